/*
 * Keeps file tags in two tables, one row per path with five tag columns and one row per tag name,
 * and mirrors them in fileTags (per-path snapshots) and allTags (tags linked to those snapshots).
 * The tag screen shows allTags through visibleTags and swaps one RecyclerView between the tag list
 * and the files of one tag, with create, rename and delete in edit mode. A full-screen dialog
 * edits one file's tags as selected and usable lists. Changes show a progress dialog and post a
 * message to uiHandler, which updates the lists and tables on the main thread; search runs on a
 * single-thread executor.
 */
package com.fx.module.tags;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.zaltero.uiextensions.controls.menu.IMenuView;
import com.zaltero.uiextensions.controls.menu.action.IMenuPresenter;
import com.zaltero.uiextensions.modules.more.MoreMenuModule;
import com.zaltero.uiextensions.modules.more.MoreMenuView;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.PanelListener;
import com.fx.app.ui.FileSelectionCallback;
import com.fx.app.ui.ToolbarCallback;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.module.cloud.CloudModule;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.uicontrol.filelist.imp.FmFocusExitRecyclerView;
import com.fx.uicontrol.filelist.imp.FmRecyclerFileListAdapter;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.theme.UIThemeRelativeLayout;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;

import app.menu.IndentedMenuItem;
import app.menu.ItemClickListener;
import app.menu.MenuItem2;
import app.module.AppController;
import app.module.AppModule;
import app.files.FileRecord;
import app.localfiles.LocalFileModule;
import app.fileselect.UIFileSelectDialog2;
import app.share2.KeyboardUtil;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.dispatch.ActionHandler;
import app.ui.support.CommonUtil;
import app.ui.support.FocusNavUtils;
import ui.DisplayUtil;
import toast.ToastUtil;
import dialog.InputDialog;
import dialog.ProgressDialogs;
import analytics.Analytics;
import dialog.BaseDialog;
import theme.ThemeUtil2;
import filelist.FileListCallback;
import app.features.FileSupportChecker;
import db.ColumnDef;
import bars.BottomBar;
import toolbar.DefaultToolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * loadModule builds the executor, views and listeners that the other methods rely on, and
 * unloadModule shuts the executor down and detaches the listeners.
 */
public class TagsModule extends AppModule.ModuleBase {
 @Override
 public String getName() {
  return "TagsModule";
 }

 // file tag table
 private final String fileTableName				       = "Table_library_files";
 /**
  * Key column of the file table; each row also has tag1 to tag5, so one path holds at most five
  * tags.
  */
 private final String pathColumn				          = "path";
 /**
  * In-memory mirror of the file table: one TagSnapshot per path, whose name is the path and whose
  * tags are its tag names in column order.
  */
 private List fileTags			 				= new ArrayList<>();

 // all tag table
 private final String tagTableName              = "Table_library_tags";
 /**
  * Columns of the tag table that createTablesIfNeeded creates.
  */
 private final String tagColumn                 = "tag";
 private final String tagEnabledColumn          = "tag_enabled";
 /**
  * Holds the tag_enabled value of the last row read by loadTags; each row overwrites it and no
  * TagItem stores it.
  */
 int tagEnabled;

 /**
  * Each TagItem's tags list holds the TagSnapshot objects from fileTags that carry its name, so a
  * change to a snapshot is seen both from the tag and from fileTags.
  */
 List allTags         = new ArrayList(); // table all tags
 /**
  * Backing list of tagsAdapter: it equals allTags unless a search is active, when it holds only
  * the matches.
  */
 private List visibleTags   = new ArrayList(); // visible tags
 /**
  * Kept so updateTheme and docOpenListener can reach the picker while it is open.
  */
 UIFileSelectDialog2  fileSelectDialog;
 private BaseDialog tagDialog;
 private View tagEditView;
 private View usableEmptyView;
 private ListView selectedList;
 private ListView usableList;
 /**
  * Working lists of the tag edit dialog: the names chosen for currentFile (capped at five by
  * moveTag and the add button) and the remaining names from allTags.
  */
 private List selectedTagNames = new ArrayList();
 private List usableTagNames   = new ArrayList();
 private TagListAdapter selectedTagsAdapter;
 private TagListAdapter usableTagsAdapter;
 /**
  * Activity passed in by the SaveTagsItem action; when set, it hosts the edit, add and progress
  * dialogs instead of the app's current activity, and it is cleared once a save or cancel
  * finishes.
  */
 private Activity activity;
 private View cancelView;
 private View doneView;
 private View addTagView;
 private DefaultToolbar tagEditBottomBar;
 private UIBaseBar tagEditBar;
 private ToolbarItem cancelItem;
 private ToolbarItem doneEditItem;
 private ToolbarItem addTagItem;

 View titleBar;
 ViewGroup contentContainer;
 ViewGroup searchBar;
 ViewGroup bottomBarContainer;

 UIThemeTextView editTitleButton;
 /**
  * True while the tag list shows checkboxes and the rename/delete bar; refreshViews applies it to
  * every view that depends on it.
  */
 boolean editMode;
 /**
  * Single RecyclerView that shows either tagsAdapter or fileListAdapter; showTagFiles and
  * hideTagFiles swap the adapter.
  */
 RecyclerView tagList;
 ImageView titleBackView;
 private TagsAdapter tagsAdapter;

 View   emptyView;
 private View   searchEmptyView;
 /**
  * Root of the tag screen, which moduleListener attaches to the files tab.
  */
 View   detailView;

 TagSearchView searchController;
 /**
  * Latest search started; SearchTagsTask compares itself with this field to drop stale results,
  * and uiHandler ignores search messages while it is null.
  */
 private SearchTagsTask    searchTask;
 ExecutorService executor;

 UIBaseBar                   selectionBar;
 ViewGroup                   editTitleBarContainer;
 ToolbarItem                 selectAllItem;
 ToolbarItem                 selectedCountItem;
 ToolbarItem                 doneItem;
 BottomBar colorBottomBar;
 ToolbarItem                 createItem;
 ToolbarItem                 renameItem;
 ToolbarItem                 deleteItem;

 View    recordEmptyView;
 ViewGroup               fileListTitleBarContainer;
 DefaultToolbar          fileListToolbar;
 ToolbarItem             backItem;
 ToolbarItem             titleItem;
 ToolbarItem             addFileItem;
 FmRecyclerFileListAdapter fileListAdapter;
 /**
  * FileRecord rows for currentTag, rebuilt by loadTagFiles and read by the file list adapter.
  */
 List fileItems = new ArrayList();
 /**
  * Tag whose files are shown; showTagFiles sets it, and addCurrentTagToFiles and removeTagFromFile
  * use it.
  */
 private TagItem currentTag;

 /**
  * Number of tags scanned between progress messages in SearchTagsTask.
  */
 private final int batchSize = 50;
 /**
  * Message codes for uiHandler; every sender except search shows the progress dialog first, and
  * the handler case dismisses it.
  */
 private final int msgSearchDone         = 1;
 private final int msgSearchProgress     = 2;
 private final int msgAddTag             = 3;
 private final int msgRenameTag          = 4;
 private final int msgDeleteTags         = 5;
 private final int msgAddFiles           = 6;
 private final int msgCreateTagWithFile  = 7;
 private final int msgSaveTags           = 8;
 private final int msgRemoveFile         = 9;
 private final int msgPendingSave        = 10;

 /**
  * At most one progress dialog exists, because showProgress dismisses the previous one first.
  */
 private ProgressDialog progressDialog;
 /**
  * Set by the SaveTagsItem action and cleared by the file option and the reader menu entry; when
  * non-null, Done returns the chosen names to it instead of writing the tables.
  */
 private ResultCallback pendingCallback;
 private IMenuItem menuItem;
 private com.fx.app.ui.ToolbarItem tagOption;
 /**
  * File whose tags the edit dialog works on, built from the stored snapshot through its
  * constructor or as a new snapshot holding only the path; the stored snapshot is changed only by
  * saveSelectedTags.
  */
 private TagSnapshot currentFile;

 // default tag names
 public static String favoriteTag;
 /**
  * Assigned in loadTags from string resources; removeEmptyDefaultTags deletes these three names
  * from the tag table when no file carries them.
  */
 public static String workTag;
 public static String learningTag;

 private com.fx.app.ui.ToolbarItem deleteOption;
 /**
  * Character class handed to the create, rename and add input dialogs through setInvalidChars.
  */
 private final String invalidNameChars =
           "[/\\\\:*?<>%'|\"\n\t]";

 // entry in the file manager menu
 IndentedMenuItem moduleButton;
 private final String sortKey = "SP_KEY_SORT";
 private final String prefsName = "SP_NAME_TAGS";
 /**
  * Opens the tag screen from the file manager menu: it stores subtab 6, which onKeyDown checks
  * before handling Back, attaches detailView to the files tab, and hides navigation on phones
  * before setting the initial focus.
  */
 ItemClickListener moduleListener = new ItemClickListener() {
  @Override
  public void onItemClick(MenuItem2 item) {
   AppController.getInstance().getSettings().setFilesSubtab(6);
   ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2))
      .onItemChecked(5);
   ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2)).onPageAttached(detailView);
   Analytics.logEvent("DocMgr_Files_TagList");
   if (!DisplayUtil.isPad()) {
    AppController.getInstance().getHomeView().setNavigationVisible(false);
   }
   // After 200 ms, with tags present, the first laid-out row gets focus, and getChildAt(0) may be
   // null if no row is laid out yet; with no tags, the Create button gets focus only if it is
   // enabled and visible.
   AppController.getInstance().getToolbar().runOnMainDelayed(new Runnable(){

    @Override
    public void run() {
     updateListVisibility();
     if (allTags.size() > 0) {
      // Has tags, keep default focus on first tag item
      if (tagList.getLayoutManager() != null) {
       View firstItem = tagList.getLayoutManager().getChildAt(0);
       if (firstItem != null) {
        firstItem.requestFocus();
       }
      }
     } else if (createItem.getContentView().isEnabled() && createItem.getContentView().getVisibility() == View.VISIBLE) {
      // No tags, focus the Create button
      createItem.getContentView().requestFocus();
     }
    }
   }, 200);
  }
 };

 /**
  * Read only by the Done button, where a non-empty list makes it send msgPendingSave instead of
  * msgSaveTags.
  */
 private List pendingList = new ArrayList();
 @Override
 public boolean loadModule() {
  // Single worker for SearchTagsTask, so searches run one at a time in submission order.
  executor = Executors.newSingleThreadExecutor();

  ImageView button = new ImageView(AppController.getInstance().getContext());
  button.setImageResource(R.drawable.nui_ic_tag);

  // Menu entry for the tag screen; its icon drawable is taken from a throwaway ImageView.
  moduleButton = new IndentedMenuItem(AppController.getInstance().getContext(), 6,
          FmResource.getString(R.string.nui_tag_list),
          button.getDrawable(), moduleListener);
  moduleButton.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
  moduleButton.setText(FmResource.getString(R.string.fx_string_tags));

  UIThemeImageView imageButton = new UIThemeImageView(AppController.getInstance().getContext());
  imageButton.setImageResource(R.drawable.nui_ic_nextlevel);
  imageButton.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
  moduleButton.setThirdView(imageButton);
  moduleButton.getView().setFocusable(true);
  moduleButton.getView().setFocusableInTouchMode(false);
  moduleButton.setContentDescription(FmResource.getString(R.string.nui_tag_list)
          + FmResource.getString(com.zaltero.uiextensions.R.string.atb_connector_char)
          + FmResource.getString(R.string.fx_string_tags));
  ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2)).onFileDeselected(moduleButton);

  // The tables must exist before any query below reads them.
  createTablesIfNeeded();

  // Tags load first because loadTags is where favoriteTag is assigned, which the migrated
  // entries use.
  loadTags();
  // Migrates starred files into fileTags under the favorite tag and writes them to the file table.
  loadStarredFiles();

  // loadFileTags clears fileTags first, so the migrated snapshots are replaced by what was just
  // written to the file table.
  loadFileTags(fileTags);
  // This also links every tag to its files, which the tag screen and every later edit need, so it
  // must follow both loads.
  removeEmptyDefaultTags();

  AppController.getInstance().getEventMgr().addAnalyticsListener(eventListener);
  AppController.getInstance().getEventMgr().addDocEventListener(docOpenListener);
  AppController.getInstance().getEventMgr().addActivityResultListener(lifecycleListener);

  // Views are built after the data because initTagView fills visibleTags from allTags.
  initTagView();

  registerFileOptions();

  return true;
 }

 @Override
 public boolean unloadModule() {
  // shutdownNow stops the search worker; loadModule creates a new executor if the module loads
  // again.
  executor.shutdownNow();
  AppController.getInstance().getEventMgr().removeAnalyticsListener(eventListener);
  AppController.getInstance().getEventMgr().removeDocEventListener(docOpenListener);
  AppController.getInstance().getEventMgr().removeActivityResultListener(lifecycleListener);

  ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2))
     .onFileSelected(moduleButton);

  return true;
 }

 @Override
 public void onAppReady() {
  // Two actions other modules can call: SaveTagsItem opens the edit dialog for a nameless draft
  // and reports the chosen names through the callback, and SaveTagsDone stores a finished path and
  // tag list.
  AppController.getInstance().getBookmarkMgr().register("SaveTagsItem", new ActionHandler() {
   @Override
   public int handle(FmParams params, ResultCallback callback) {
    pendingCallback = callback;

    // An empty name marks a draft with no stored row; parameter 0 is the initial tag list and
    // parameter 1 the host activity.
    currentFile = new TagSnapshot();
    currentFile.name = "";
    currentFile.tags.addAll((List)params.getValue(0));

    activity = (Activity)params.getValue(1);
    showTagEditDialog();

    return 0;
   }
  });

  AppController.getInstance().getBookmarkMgr().register("SaveTagsDone", new ActionHandler() {
   @Override
   public int handle(FmParams params, ResultCallback callback) {
    TagSnapshot file = new TagSnapshot();
    file.name = (String)params.getValue(0);
    file.tags.addAll((List) params.getValue(1));
    // onSaveTagsDone replaces any stored tags for this path and reports success to the callback.
    onSaveTagsDone(file, callback);
    return 0;
   }
  });
 }

 @Override
 public void updateTheme() {
  // setEditEnabled touches editTitleButton, so this needs initTagView to have run.
  setEditEnabled(allTags.size() > 0);
  if (recordEmptyView != null) {
   ImageView imageView;
   if (ThemeUtil2.isDarkMode()) {
    // Empty-state images depend on dark mode and on whether the primary theme color equals the
    // orange resource; any other color uses the purple set. Views still null are skipped.
    if (ThemeUtil2.getAttrColor(R.attr.theme_color_primary) == FmResource.getColor(R.color.ui_color_primary_orange)) {
     imageView = ((ImageView)recordEmptyView.findViewById(R.id.tas_record_empty_iv));
     imageView.setImageResource(R.drawable.nui_tags_empty_orange_dark);
    } else {
     imageView = ((ImageView)recordEmptyView.findViewById(R.id.tas_record_empty_iv));
     imageView.setImageResource(R.drawable.nui_tags_empty_purple_dark);
    }
   } else {
    if (ThemeUtil2.getAttrColor(R.attr.theme_color_primary) == FmResource.getColor(R.color.ui_color_primary_orange)) {
     imageView = ((ImageView)recordEmptyView.findViewById(R.id.tas_record_empty_iv));
     imageView.setImageResource(R.drawable.nui_tags_empty_orange);
    } else {
     imageView = ((ImageView)recordEmptyView.findViewById(R.id.tas_record_empty_iv));
     imageView.setImageResource(R.drawable.nui_tags_empty_purple);
    }
   }
  }
  if (emptyView != null) {
   ImageView imageView;
   if (ThemeUtil2.isDarkMode()) {
    if (ThemeUtil2.getAttrColor(R.attr.theme_color_primary) == FmResource.getColor(R.color.ui_color_primary_orange)) {
     imageView = ((ImageView)emptyView.findViewById(R.id.tas_empty_iv));
     imageView.setImageResource(R.drawable.tas_list_empty_orange_dark);
    } else {
     imageView = ((ImageView)emptyView.findViewById(R.id.tas_empty_iv));
     imageView.setImageResource(R.drawable.tas_list_empty_purple_dark);
    }
   } else {
    if (ThemeUtil2.getAttrColor(R.attr.theme_color_primary) == FmResource.getColor(R.color.ui_color_primary_orange)) {
     imageView = ((ImageView)emptyView.findViewById(R.id.tas_empty_iv));
     imageView.setImageResource(R.drawable.tas_list_empty_orange);
    } else {
     imageView = ((ImageView)emptyView.findViewById(R.id.tas_empty_iv));
     imageView.setImageResource(R.drawable.tas_list_empty_purple);
    }
   }
  }
  // The no-match image depends only on dark mode.
  if (searchEmptyView != null) {
   ImageView imageView;
   if (ThemeUtil2.isDarkMode()) {
    imageView = ((ImageView)searchEmptyView.findViewById(R.id.tas_search_empty_iv));
    imageView.setImageResource(R.drawable.nui_tags_search_nomatch_dark);
   } else {
    imageView = ((ImageView)searchEmptyView.findViewById(R.id.tas_search_empty_iv));
    imageView.setImageResource(R.drawable.nui_tags_search_nomatch);
   }
  }
  if (fileSelectDialog != null) {
   fileSelectDialog.updateTheme();
  }
 }

 //initialize
 private void createTablesIfNeeded() {
  // Each table is created only when missing, and existing tables are left as they are; the five
  // tag columns set the five-tag limit enforced elsewhere.
  if (!AppController.getInstance().getDocument().tableExists(fileTableName)) {
   ArrayList columns = new ArrayList<>();
   columns.add(new ColumnDef("path", "VARCHAR"));
   columns.add(new ColumnDef("tag1", "VARCHAR"));
   columns.add(new ColumnDef("tag2", "VARCHAR"));
   columns.add(new ColumnDef("tag3", "VARCHAR"));
   columns.add(new ColumnDef("tag4", "VARCHAR"));
   columns.add(new ColumnDef("tag5", "VARCHAR"));
   AppController.getInstance().getDocument().createTable(fileTableName, columns);
  }
  if (!AppController.getInstance().getDocument().tableExists(tagTableName)) {
   ArrayList columns = new ArrayList<>();
   columns.add(new ColumnDef("tag", "VARCHAR"));
   columns.add(new ColumnDef("tag_enabled", "INTEGER"));
   AppController.getInstance().getDocument().createTable(tagTableName, columns);
  }
 }

 /**
  * Rebuilds the given list from the file table: each row becomes a snapshot holding its non-empty
  * tag columns in order tag1 to tag5. A null argument gets a local list that is then discarded,
  * and a row that throws, for example on a missing column, is skipped.
  */
 private void loadFileTags(List tags) {
  if (tags == null) {
   tags = new ArrayList();
  } else {
   tags.clear();
  }
  
  Cursor query = AppController.getInstance().getDocument().query(fileTableName, null, null, null, null, null, null);
  if (query != null) {
   while(query.moveToNext()) {
    try {
      TagSnapshot file = new TagSnapshot();
      file.name = query.getString(
                 query.getColumnIndexOrThrow(pathColumn)
      );

      String tag;
      // insertFileTags and updateFileTags fill unused columns with empty strings, so empty values
      // are dropped here.
      String col = "tag" + 1;
      tag = query.getString(query.getColumnIndexOrThrow(col));
      if (!CommonUtil.isEmpty(tag)) {
        file.tags.add(tag);
      }

      col = "tag" + 2;
      tag = query.getString(query.getColumnIndexOrThrow(col));
      if (!CommonUtil.isEmpty(tag)) {
        file.tags.add(tag);
      }
      
      col = "tag" + 3;
      tag = query.getString(query.getColumnIndexOrThrow(col));
      if (!CommonUtil.isEmpty(tag)) {
        file.tags.add(tag);
      }
      
      col = "tag" + 4;
      tag = query.getString(query.getColumnIndexOrThrow(col));
      if (!CommonUtil.isEmpty(tag)) {
        file.tags.add(tag);
      }
      
      col = "tag" + 5;
      tag = query.getString(query.getColumnIndexOrThrow(col));
      if (!CommonUtil.isEmpty(tag)) {
        file.tags.add(tag);
      }
      
      // Inserting at index 0 reverses the row order, so the last row read comes first.
      tags.add(0, file);
    } catch (Exception e) {
     e.printStackTrace();
    }
   }
   query.close();
  }
 }

 /**
  * Reads every tag name into allTags in the reverse of the query's row order; a row that throws is
  * skipped.
  */
 private void loadTags() {
  List tags = new ArrayList();
  allTags.clear();
  TagItem tag;
  Cursor query = AppController.getInstance().getDocument().query(tagTableName, null, null, null, null, null, null);
  if (query != null) {
   while (query.moveToNext()) {
    try {
     tag = new TagItem();
     tag.name = query.getString(
             query.getColumnIndexOrThrow(tagColumn)
     );
     tagEnabled = query.getInt(
        query.getColumnIndexOrThrow(tagEnabledColumn)
     );
     tags.add(tag);
    } catch (Exception e) {
     e.printStackTrace();
    }
   }
   query.close();
  }
  
  // Reverse the stored order
  for (int i = tags.size() - 1; i >= 0; i--) {
   allTags.add((TagItem)tags.get(i));
  }

  // The default names are also used by removeEmptyDefaultTags.
  favoriteTag = FmResource.getString("", R.string.hm_library_tag_favorites);
  workTag = FmResource.getString("", R.string.hm_library_tag_work);
  learningTag = FmResource.getString("", R.string.hm_library_tag_learning);
 }

 //main view
 private void initTitleBar() {
  // Builds three bars whose items other methods reuse: the selection bar for edit mode, the
  // toolbar over a tag's file list, and the bottom bar whose items updateBottomBar swaps. On pads
  // the count sits left with both buttons right; on phones Select All is left, the count centered
  // and Done right.
  selectionBar = new UIBaseBar(AppController.getInstance().getContext());
  selectionBar.setAvoidTitleOverlap(true);

  selectAllItem = new ToolbarItem(AppController.getInstance().getContext(), "");
  selectedCountItem = new ToolbarItem(AppController.getInstance().getContext(), "");
  doneItem = new ToolbarItem(AppController.getInstance().getContext(), "");

  selectAllItem.setSubtitle(FmResource.getString(R.string.fx_string_select_all));
  selectAllItem.setContentDescription2(selectAllItem.getText());
  selectAllItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
  selectAllItem.setTextResId(R.attr.theme_color_primary_text);
  selectAllItem.setId(R.id.tag_edit_selectall_btn);

  selectedCountItem.setTypeface(Typeface.DEFAULT_BOLD);
  selectedCountItem.setTextResId(R.attr.theme_color_text_t4_text);
  if (DisplayUtil.isPad()) {
   selectedCountItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_20sp)));
  } else {
   selectedCountItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
  }

  doneItem.setSubtitle(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_done));
  doneItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
  doneItem.setTextResId(R.attr.theme_color_primary_text);

  if (DisplayUtil.isPad()) {
   selectionBar.insertItem(selectAllItem, IUIBaseBar.ItemPosition.Position_RB);
   selectionBar.insertItem(selectedCountItem, IUIBaseBar.ItemPosition.Position_LT);
   selectionBar.insertItem(doneItem, IUIBaseBar.ItemPosition.Position_RB);
   selectionBar.setItemInterval(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
   selectionBar.setBackgroundColorAttr(R.attr.theme_color_background_b1_white);
  } else {
   selectionBar.insertItem(selectAllItem, IUIBaseBar.ItemPosition.Position_LT);
   selectionBar.insertItem(selectedCountItem, IUIBaseBar.ItemPosition.Position_CENTER);
   selectionBar.insertItem(doneItem, IUIBaseBar.ItemPosition.Position_RB);
   selectionBar.setBackgroundColorAttr(R.attr.theme_color_background_b2_grey);
  }

  selectionBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
  selectionBar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));

  selectAllItem.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    // toggleSelectAll changes the adapter's selection, and the count label, Select All text and
    // rename/delete state are then refreshed from it.
    tagsAdapter.toggleSelectAll();
    updateSelectionCount(tagsAdapter.getSelectedTags().size());
   }
  });

  doneItem.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    // Leaves edit mode; refreshViews restores the title bar, the search bar and the Create button.
    editMode = false;
    refreshViews();
   }
  });

  fileListToolbar = new DefaultToolbar(AppController.getInstance().getContext());
  if (DisplayUtil.isPad()) {
   fileListToolbar.setBackgroundColorAttr(R.attr.theme_color_background_b1_white);
   fileListToolbar.setDividerVisible(false);
  } else {
   fileListToolbar.setBackgroundColorAttr(R.attr.theme_color_background_b2_grey);
   fileListToolbar.setDividerVisible(true);
  }

  backItem = new ToolbarItem(AppController.getInstance().getContext());
  backItem.setId(R.id.files_title_back);
  backItem.setImageResource(R.drawable.nui_ic_title_back);
  backItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
  titleItem = new ToolbarItem(AppController.getInstance().getContext(), "");
  titleItem.setTypeface(Typeface.DEFAULT_BOLD);
  titleItem.setTextResId(R.attr.theme_color_text_t4_text);
  if (DisplayUtil.isPad()) {
   titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_20sp)));
  } else {
   titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
  }

  addFileItem = new ToolbarItem(AppController.getInstance().getContext());
  addFileItem.setImageResource(R.drawable.nui_tags_add_file);
  addFileItem.setId(R.id.id_tags_add_file);
  fileListToolbar.insertItem(backItem, IUIBaseBar.ItemPosition.Position_LT);
  fileListToolbar.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_CENTER);
  fileListToolbar.insertItem(addFileItem, IUIBaseBar.ItemPosition.Position_RB);

  backItem.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    hideTagFiles();
   }
  });
  addFileItem.setOnClickListener(new View.OnClickListener() {
   // Opens a picker for files to add to currentTag; a path that already has five tags is refused
   // with a toast, files must pass FileSupportChecker, and folders are always accepted.
   @Override
   public void onClick(View v) {
    // A second tap that comes too soon is ignored, so only one picker opens.
    if (CommonUtil.isFastDoubleClick()) {
     return;
    }
    fileSelectDialog = new UIFileSelectDialog2(AppController.getInstance().getActivity(), 4, false, false, new UIFileSelectDialog2.FileSelectCallback() {
     @Override
     public boolean acceptEntry(FileRecord entry) {
      // Five is the number of tag columns, so a path at the limit cannot take currentTag.
      if (countFileTags(entry.path) >= 5) {
       AppController.getInstance().getResources();
       ToastUtil.show(R.string.hm_library_file_tags_max);
       return false;
      }
      return true;
     }

     @Override
     public void onSelected(List selPath) {
      // An empty selection does nothing and shows no progress dialog.
      if (selPath == null || selPath.size() < 1) {
       return;
      }
      // The work runs in uiHandler after the progress dialog appears; msgAddFiles calls
      // addCurrentTagToFiles and then dismisses it.
      Message msg = new Message();
      msg.what = msgAddFiles;
      msg.obj = selPath;
      showProgress();
      uiHandler.sendMessage(msg);
     }

     @Override
     public boolean acceptPath(String path) {
      if (FileUtils2.isFilePath(path)) {
       return FileSupportChecker.isSupported(path);
      }
      return true;
     }
    });
    fileSelectDialog.setFullScreenWithStatusBar();
    fileSelectDialog.show();
   }
  });

  colorBottomBar = new BottomBar(AppController.getInstance().getContext());
  createItem = new ToolbarItem(AppController.getInstance().getContext());
  createItem.setId(R.id.id_tags_create);
  createItem.setImageResource(R.drawable.nui_tags_create);
  renameItem = new ToolbarItem(AppController.getInstance().getContext());
  renameItem.setId(R.id.id_tags_record_rename);
  renameItem.setImageResource(R.drawable.nui_ic_file_rename);
  deleteItem = new ToolbarItem(AppController.getInstance().getContext());
  deleteItem.setId(R.id.id_tags_record_delete);
  deleteItem.setImageResource(R.drawable.nui_ic_file_delete);
  colorBottomBar.setItemInterval(FmResource.getDimensionPixelSize(com.zaltero.uiextensions.R.dimen.ux_bottombar_button_space_pad));

  selectedCountItem.setContentDescription2(FmResource.getString(R.string.atb_convert_select_files));
  doneItem.setContentDescription2(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_done));
  createItem.setContentDescription2(FmResource.getString(R.string.nui_tag_create));
  renameItem.setContentDescription2(FmResource.getString(R.string.atb_rename_tag));
  deleteItem.setContentDescription2(FmResource.getString(R.string.atb_delete_tag));
  backItem.setContentDescription2(FmResource.getString(R.string.atb_back));
  addFileItem.setContentDescription2(FmResource.getString(R.string.atb_tag_add_file));

  createItem.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    showCreateTagDialog(null);
   }
  });

  // Renames the first selected tag; updateSelectionCount enables the button only when exactly one
  // tag is checked. The name is trimmed, limited to 20 characters and must not match any tag, so
  // an unchanged name also counts as existing and keeps the dialog open.
  renameItem.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    if (tagsAdapter.getSelectedTags().size() >= 1) {
     final TagItem tag = (TagItem) tagsAdapter.getSelectedTags().get(0); 
     if (tag != null) {
      final InputDialog dlg = new InputDialog(AppController.getInstance().getActivity());
      dlg.setInvalidChars(invalidNameChars);
      dlg.setMaxLength(20);
      dlg.getPromptView().setVisibility(View.GONE);
      dlg.setTitle(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_rename));

      dlg.getInputView().setText(tag.name);
      dlg.show();
      dlg.getInputView().setSelectAllOnFocus(true);
      KeyboardUtil.showKeyboard(dlg.getInputView());
      dlg.getOkButton().setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
        String name = dlg.getInputView().getText().toString().trim();
        if (tagExists(name)) {
         dlg.getInputView().setSelected(true);
         AppController.getInstance().getResources();
         ToastUtil.show(FmResource.getString(R.string.hm_library_tag_input_exist));
        } else {
         Message msg = new Message();
         msg.what = msgRenameTag;
         // The handler reads the new name at index 0 and the TagItem at index 1.
         msg.obj = new ArrayList();
         ((List)msg.obj).add(name);
         ((List)msg.obj).add(tag);
         showProgress();
         uiHandler.sendMessage(msg);
         dlg.dismiss();
        }
       }
      });
     }
    }
   }
  });

  deleteItem.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    // Asks for confirmation, then msgDeleteTags removes every checked tag.
    final InputDialog dlg = new InputDialog(AppController.getInstance().getActivity());
    dlg.setTitle(com.zaltero.uiextensions.R.string.menu_more_confirm);
    dlg.getInputView().setVisibility(View.GONE);
    dlg.getPromptView().setVisibility(View.VISIBLE);
    dlg.getPromptView().setText(FmResource.getString(R.string.tag_delete_tips));
    dlg.setConfirmMode();
    dlg.getOkButton().setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View v) {
      Message msg = new Message();
      msg.what = msgDeleteTags;
      showProgress();
      uiHandler.sendMessage(msg);
      dlg.dismiss();
     }
    });
    dlg.show();
   }
  });
 }

 private void initTagView() {
  // Builds the tag screen: the pad or phone layout, the shared bars in their containers, the
  // search view, the tag adapter over visibleTags, the file list and the edit dialog bar. The
  // update calls near the end read views and adapters made above, so the order matters.
  initTitleBar();

  if (DisplayUtil.isPad()) {
   detailView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_tag_detail_pad, null);
  } else {
   detailView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_tag_detail, null);
  }

  titleBar = detailView.findViewById(R.id.tags_title_bar);
  emptyView = detailView.findViewById(R.id.tags_empty);
  searchEmptyView = detailView.findViewById(R.id.tags_search_empty);

  editTitleBarContainer = (ViewGroup)detailView.findViewById(R.id.tags_edit_title_bar);
  editTitleBarContainer.addView(selectionBar.getContentView());

  fileListTitleBarContainer = (ViewGroup)detailView.findViewById(R.id.tags_filelist_title_bar);
  fileListTitleBarContainer.addView(fileListToolbar.getContentView());

  contentContainer = (ViewGroup)detailView.findViewById(R.id.tags_content);
  tagList = (RecyclerView)detailView.findViewById(R.id.tags_list);
  FmLinearLayoutManager lm = new FmLinearLayoutManager(AppController.getInstance().getContext());
  tagList.setLayoutManager(lm);

  titleBackView = (ImageView)detailView.findViewById(R.id.tags_title_back);
  editTitleButton = (UIThemeTextView)detailView.findViewById(R.id.tag_title_edit);
  searchBar = (ViewGroup)detailView.findViewById(R.id.tags_search_bar);

  bottomBarContainer = (ViewGroup)detailView.findViewById(R.id.tags_bottombar);
  bottomBarContainer.addView(colorBottomBar.getContentView());

  // On phones the title is laid out again after each layout pass, so the back button, title and
  // Edit button do not overlap.
  if (!AppDisplay.isPad()) {
   final TextView titleTextView = (TextView)detailView.findViewById(R.id.tags_title_title);

   ((UIThemeRelativeLayout)titleBar).setOnLayoutListener(new UIThemeRelativeLayout.OnLayoutListener() {
    @Override
    public void onLayout2(boolean changed, int left, int top, int right, int bottom) {
     UIAcrRoleUtil.layoutTitleAvoidOverlap(titleBar, titleBackView, titleTextView, editTitleButton);
    }
   });
  }

  editMode = false;
  editTitleButton.setThemeTextColorAttr(R.attr.theme_color_primary_text);
  UIAcrRoleUtil.setButtonRole(editTitleButton);
  editTitleButton.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    editMode = true;
    refreshViews();
   }
  });

  searchController = new TagSearchView(new TagSearchView.TagSearchListener() {
   @Override
   public void onSearchToggled(boolean isSearching) {
    // Search disables Edit and Create while active; leaving it sets searchTask to null, so
    // uiHandler drops late results, and restores the full list.
    setEditEnabled(!isSearching);
    createItem.setEnabled(!isSearching);
    if (!isSearching) {
     searchTask = null;
     visibleTags.clear();
     visibleTags.addAll(allTags);
     tagsAdapter.notifyDataSetChanged();
     updateEmptySearch();
    }
   }

   @Override
   public void onQueryChanged(String query) {
    // An empty query shows all tags at once without a task; a non-empty one replaces searchTask
    // before it is submitted, which makes any older task stale.
    if (CommonUtil.isEmpty(query)) {
     visibleTags.clear();
     visibleTags.addAll(allTags);
     tagsAdapter.notifyDataSetChanged();
     updateEmptySearch();
    } else {
     searchTask = new SearchTagsTask(query);
     executor.submit(searchTask);
    }
   }
  });
  searchBar.addView(searchController.getView());

  titleBackView.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    exitTagView();
   }
  });

  // The adapter is given visibleTags, and every later change to that list is followed by
  // notifyDataSetChanged.
  visibleTags.clear();
  visibleTags.addAll(allTags);
  tagsAdapter = new TagsAdapter(visibleTags, new TagsAdapter.TagsListener() {
   @Override
   public void onTagClick(TagItem tag) {
    // Tapping a tag swaps the RecyclerView to that tag's files.
    showTagFiles(tag);
   }

   @Override
   public void onTagChecked(boolean checked, int position) {
    updateSelectionCount(tagsAdapter.getSelectedTags().size());
   }

   @Override
   public void onTagRemoved(int position) {
   }
  });
  tagList.setAdapter(tagsAdapter);

  updateSelectionCount(tagsAdapter.getSelectedTags().size());
  updateListVisibility();
  updateBottomBar();
  updateExitAnchors();

  initFileList();
  initTagEditBar();

  updateTheme();
 }

 /**
  * Runs on the executor thread and collects matches in its own list; visibleTags, the adapter's
  * backing list, is only refilled on the UI thread when the posted messages arrive.
  */
 class SearchTagsTask implements Runnable {
  /**
   * Counts tags scanned since the last progress message, not matches.
   */
  int matchCount;
  String searchText;

  public SearchTagsTask(String searchText) {
   this.searchText = searchText;
  }

  @Override
  public void run() {
   if (!CommonUtil.isEmpty(searchText)) {
    List matches = new ArrayList();
    for (TagItem tag : (List<TagItem>) allTags) {
     // Both the tag name and the query are lowercased, so matching ignores case.
     if (tag.name.toLowerCase().contains(searchText.toLowerCase())) {
      matches.add(tag);
     }

     // Every 50 scanned tags a copy of the matches so far is posted; for 120 tags, progress goes
     // out after 50 and 100 and a done message at the end. The copy keeps the posted list fixed
     // while this thread keeps adding.
     matchCount++;
     if (batchSize == matchCount) {
      // Stop early if newer search task has started
      if (searchTask != this) {
       return;
      }
      matchCount = 0;
      Message msg = new Message();
      msg.what = msgSearchProgress;
      msg.obj = new ArrayList(matches);
      uiHandler.sendMessage(msg);
     }
    }

    // Skip stale task results
    if (searchTask != this) {
     return;
    }

    Message msg = new Message();
    msg.what = msgSearchDone;
    // The final list is posted without a copy because this thread no longer touches it.
    msg.obj = matches;
    uiHandler.sendMessage(msg);
   }
  }
 }

 /**
  * Main-thread handler that does the work behind each progress dialog, and every case except
  * search dismisses it when done. Search results are applied only while searchTask is non-null, so
  * results that arrive after leaving search are dropped.
  */
 private Handler uiHandler = new Handler(Looper.getMainLooper()) {
 @Override
 public void handleMessage(Message msg) {
  switch(msg.what) {
  case msgSearchProgress:
  case msgSearchDone:
   if (searchTask != null) {
    visibleTags.clear();
    visibleTags.addAll((List) msg.obj);
    tagsAdapter.notifyDataSetChanged();
    updateEmptySearch();
   }
   break;
  case msgAddTag:
   String name = (String)msg.obj;
   addTag(name);
   dismissProgress();
   break;
  case msgRenameTag:
   name = (String)((List)msg.obj).get(0);
   TagItem tag = (TagItem)((List)msg.obj).get(1);
   renameTag(tag, name);
   dismissProgress();
   break;
  case msgDeleteTags:
   removeSelectedTags();
   dismissProgress();
   break;
  case msgAddFiles:
   List selPath = (List)msg.obj;
   addCurrentTagToFiles(selPath);
   dismissProgress();
   break;
  case msgCreateTagWithFile:
   List data = (List) msg.obj;
   addTagToFile((String)data.get(0), (String)data.get(1));
   dismissProgress();
   break;
  case msgSaveTags:
   // With a waiting caller, the chosen names go back through the callback and nothing is written;
   // otherwise saveSelectedTags stores them for currentFile. activity is cleared in both cases, so
   // later dialogs use the app's activity.
   if (pendingCallback != null) {
    FmParams resultParams = new FmParams();
    resultParams.setValue(0, selectedTagNames);
    pendingCallback.onResult(true, resultParams, null, null);
   } else {
    saveSelectedTags();
   }
   dismissProgress();
   activity = null;
   break;
  case msgRemoveFile:
   removeTagFromFile((String)msg.obj);
   dismissProgress();
   break;
  }
 }
 };

 /**
  * Builds the edit dialog's top bar, body, add button and both list adapters. showTagEditDialog
  * calls it on every open, so each dialog gets fresh views and listeners over the same
  * selectedTagNames and usableTagNames lists.
  */
 private void initTagEditBar() {
  tagEditBottomBar = new DefaultToolbar(AppController.getInstance().getContext());

  cancelItem = new ToolbarItem(AppController.getInstance().getContext(), "");
  doneEditItem = new ToolbarItem(AppController.getInstance().getContext(), "");

  cancelItem.setSubtitle(FmResource.getString(R.string.fx_string_cancel));
  cancelItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
  cancelItem.setTextResId(R.attr.theme_color_primary_text);
  cancelItem.setId(R.id.id_tag_edit_cancel);

  doneEditItem.setSubtitle(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_done));
  doneEditItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
  doneEditItem.setTextResId(R.attr.theme_color_primary_text);
  doneEditItem.setId(R.id.id_tag_edit_done);

  tagEditBottomBar.insertItem(cancelItem, IUIBaseBar.ItemPosition.Position_LT);
  tagEditBottomBar.insertItem(doneEditItem, IUIBaseBar.ItemPosition.Position_RB);

  cancelView = cancelItem.getContentView();
  doneView = doneEditItem.getContentView();
  makeFocusable(cancelView);
  makeFocusable(doneView);

  tagEditBottomBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
  tagEditBottomBar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
  tagEditBottomBar.setTitle(FmResource.getString(R.string.fx_string_tags));

  tagEditView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_tag_edit, null);
  usableEmptyView = tagEditView.findViewById(R.id.tag_edit_usable_empty);
  tagEditBar = new UIBaseBar(AppController.getInstance().getContext());
  tagEditBar.setBackgroundColorAttr(R.attr.theme_color_background_b2_grey);

  addTagItem = new ToolbarItem(AppController.getInstance().getContext(), R.drawable.nui_tags_create);
  tagEditBar.insertItem(addTagItem, IUIBaseBar.ItemPosition.Position_CENTER);
  addTagItem.setId(R.id.id_tag_edit_add);
  addTagItem.setContentDescription2(FmResource.getString(R.string.nui_tag_create));
  addTagView = addTagItem.getContentView();
  makeFocusable(addTagView);

  selectedTagsAdapter = new TagListAdapter(true, selectedTagNames, new TagsAdapter.TagsListener() {
   @Override
   public void onTagClick(TagItem tag) {
   }

   @Override
   public void onTagChecked(boolean checked, int position) {
   }

   // Removing a selected name moves it back to the top of the usable list.
   @Override
   public void onTagRemoved(int position) {
    String name = (String) selectedTagNames.get(position);
    moveTag(1, name);
   }
  });
  selectedTagsAdapter.setTabType("selectedTags");
  // Key navigation past the list edges: down from the selected list goes to the first usable row
  // or the add button, and up goes to Done.
  selectedTagsAdapter.setListener(new TagListAdapter.MoveListener() {
   @Override
   public boolean onEdgeReached(boolean movingDown) {
    if (movingDown) {
     return selectFirstUsable(false) || focusAddButton();
    } else {
     return focusDoneButton();
    }
   }
  });

  usableTagsAdapter = new TagListAdapter(false, usableTagNames, new TagsAdapter.TagsListener() {
   @Override
   public void onTagClick(TagItem tag) {
   }

   @Override
   public void onTagChecked(boolean checked, int position) {
   }

   // Picking a usable name moves it into the selected list; moveTag refuses when five are already
   // selected.
   @Override
   public void onTagRemoved(int position) {
    String name = (String) usableTagNames.get(position);
    moveTag(0, name);
   }
  });
  usableTagsAdapter.setTabType("usableTags");
  // Down from the usable list reaches the add button; up lands on the last selected row or on
  // Done.
  usableTagsAdapter.setListener(new TagListAdapter.MoveListener() {
   @Override
   public boolean onEdgeReached(boolean movingDown) {
    if (movingDown) {
     return focusAddButton();
    } else {
     return selectFirstSelected(true) || focusDoneButton();
    }
   }
  });

  selectedList = (ListView)tagEditView.findViewById(R.id.tag_edit_selected_list);
  usableList = (ListView)tagEditView.findViewById(R.id.tag_edit_usable_list);

  // Make list items focusable for D-pad
  setupListFocus(selectedList);
  setupListFocus(usableList);

  selectedList.setAdapter(selectedTagsAdapter);
  usableList.setAdapter(usableTagsAdapter);

  bindKeyListeners();

  cancelItem.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    // Cancel reports failure to a waiting caller and clears activity; with no caller the dialog
    // just closes and nothing is saved.
    tagDialog.dismiss();

    if (pendingCallback != null) {
     pendingCallback.onResult(false, null, null, null);
     activity = null;
    }
   }
  });

  doneEditItem.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    // Done closes the dialog and leaves the save to uiHandler behind a progress dialog.
    tagDialog.dismiss();

    Message msg = new Message();
    if (pendingList.size() > 0) {
     msg.what = msgPendingSave;
    } else {
     msg.what = msgSaveTags;
    }

    showProgress();
    uiHandler.sendMessage(msg);
   }
  });
  addTagItem.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    if (CommonUtil.isFastDoubleClick()) {
     return;
    }

    // The add button refuses a new name once five are selected, the same limit moveTag checks.
    if (selectedTagNames.size() == 5) {
     AppController.getInstance().getResources();
     ToastUtil.show(R.string.hm_library_file_tags_max, 0);
    } else {
     showAddTagDialog();
    }
   }
  });

  updateTheme();
 }

 private void initFileList() {
  recordEmptyView = detailView.findViewById(R.id.tags_record_empty);
  // Adapter for one tag's files, reading the fileItems that loadTagFiles fills; it shows three
  // columns on pads and one on phones, with no selection or edit mode.
  fileListAdapter = new FmRecyclerFileListAdapter(new FileListCallback() {
   @Override
   public int getColumnCount() {
    return DisplayUtil.isPad() ? 3 : 1;
   }

   @Override
   public List getDataSource() {
    return fileItems;
   }

   @Override
   public View getItemView(int position) {
    return null;
   }

   @Override
   public boolean isEditMode() {
    return false;
   }

   @Override
   public int getSortMode() {
    return 0;
   }

   @Override
   public boolean isMultiSelect() {
    return false;
   }

   @Override
   public boolean onItemClick(int position) {
    // A file with a zip extension is extracted next to itself instead of opened, and other files
    // open in the reader.
    String path = ((FileRecord) fileItems.get(position)).path;
    if (FileUtils2.isFilePath(path)) {
     String type = FileUtils2.getExtension(path);
     if (type.equalsIgnoreCase("zip")) {
      // Strips the four characters of .zip; for /docs/a.zip the target is derived by getUniquePath
      // from /docs/a.
      String folder = FileUtils2.getUniquePath(path.substring(0, path.length() - 4));
      try {
       FileUtils2.unzip(new File(path), folder);

       AppController.getInstance().getResources();
       ToastUtil.show(String.format(FmResource.getString(R.string.nui_unzip_result_toast), folder));

       AppController.getInstance().getEventMgr().logSessionEvent(path);
      } catch (Exception e) {
       AppController.getInstance().getResources();
       ToastUtil.show(FmResource.getString(R.string.nui_failed_unzip));
       e.printStackTrace();
      }
     } else {
      AppController.getInstance().getReader().openDocument(path, null);
     }
    } else {
     hideTagFiles();

     // Open folder
     AppModule localFileModule = AppController.getInstance().findModule("LocalFile");
     if (localFileModule != null) {
      ((LocalFileModule)localFileModule).openFolder(path);
     }
    }
    return true;
   }

   @Override
   public int getIconRes(String path) {
    return 0;
   }

   @Override
   public boolean onItemChecked(boolean isCheck, int position, FileRecord item) {
    return false;
   }

   @Override
   public void onPathChanged(String path) { }
  });
 }

 /**
  * Linear search by exact path that returns the snapshot held in fileTags itself, so callers edit
  * the stored state.
  */
 private TagSnapshot findFileTags(String name) {
  for (TagSnapshot item : (List<TagSnapshot>) fileTags) {
   if (item.name.equals(name)) {
    return item;
   }
  }
  return null;
 }

 /**
  * Like tagExists but without the empty-name check.
  */
 private boolean hasTagName(String name) {
  for (TagItem tag : (List<TagItem>) allTags) {
   if (tag.name.equals(name)) {
    return true;
   }
  }
  return false;
 }

 /**
  * Creates a tag and puts it first on the file at path, creating the snapshot if needed, then
  * writes both tables. The name is assumed absent from allTags, which showCreateTagDialog checks
  * with tagExists.
  */
 private void addTagToFile(String name, String path) {
  TagSnapshot file = findFileTags(path);
  if (file == null) {
   file = new TagSnapshot();
   file.name = path;
   fileTags.add(file);
  }
  file.tags.add(0, name);
  // insertFileTags updates the row instead when the path already has one.
  insertFileTags(file);

  insertTag(name);
  TagItem tag = new TagItem();
  tag.name = name;
  tag.tags.add(file);
  allTags.add(0, tag);
  visibleTags.add(0, tag);

  tagsAdapter.notifyDataSetChanged();
  updateListVisibility();

  AppController.getInstance().getEventMgr().logSessionEvent(path);
 }

 /**
  * Drops a path entirely: its snapshot is unlinked from every tag, its row deleted and its entry
  * removed from fileTags; unknown paths are ignored. Tag rows stay even when a tag is left with no
  * files.
  */
 private void removeFileTags(String path) {
  TagSnapshot file = findFileTags(path);
  if (file == null) {
   return;
  }

  for (TagItem tag : (List<TagItem>) allTags) {
   if (tag.tags.contains(file)) {
    tag.tags.remove(file);
   }
  }

  deleteFileTags(file.name);
  fileTags.remove(file);
 }

 /**
  * Adds a tag with no files at the top of both lists; insertTag skips the table insert if the name
  * is already stored, and empty names are ignored.
  */
 private void addTag(String name) {
  if (CommonUtil.isEmpty(name)) {
   return;
  }

  insertTag(name);
  TagItem tag = new TagItem();
  tag.name = name;
  allTags.add(0, tag);
  visibleTags.add(0, tag);

  updateListVisibility();
  setEditEnabled(allTags.size() > 0);
  tagsAdapter.notifyDataSetChanged();
 }

 /**
  * Adds two items to the home view's file options. Their isVisible callbacks run the action and
  * return true, while isEnabled decides where each applies: Tags on local paths outside the app's
  * files and cache directories, Delete only on type 15 records, the type loadTagFiles gives the
  * rows of a tag's file list.
  */
 void registerFileOptions() {
  tagOption = new com.fx.app.ui.ToolbarItem.ToolbarItemBase() {
   @Override public int getTag() {
    return 8;
   }

   @Override public int getIcon() {
    return R.drawable.nui_tag_fileoption;
   }

   @Override public String getText() {
    return FmResource.getString(R.string.fx_string_tags);
   }

   @Override public MenuItem2 getState() {
    return null;
   }

   @Override
   public boolean isVisible(com.fx.app.ui.ToolbarItem.ToolbarItemState target) {
    // Opens the edit dialog for target.label, seeding currentFile from its stored snapshot when
    // one exists; pendingCallback is cleared so Done writes the tables.
    TagSnapshot file = findFileTags(target.label);
    if (file != null) {
     currentFile = new TagSnapshot(file);
    } else {
     currentFile = new TagSnapshot();
     currentFile.name = target.label;
    }

    pendingCallback = null;
    showTagEditDialog();

    Analytics.logEvent("DocMgr_DocOp_Tags");
    return true;
   }

   @Override
   public boolean isEnabled(com.fx.app.ui.ToolbarItem.ToolbarItemState target) {
    // For a local path of a type other than 6 or 7 outside the app's files and cache paths, it is
    // enabled on tab 1 only when that tab counts zero or one item, and on tab 2 for any type
    // except 15.
    boolean cloud = CloudModule.isCloudDocPath(target.label);
    if (!cloud) {
     int type = target.data.type;
     if (type != 6 && type != 7
                && !target.label.startsWith(StoragePaths.getFilesPath())
                && !target.label.startsWith(StoragePaths.getCachePath())) {
      ToolbarCallback selection = AppController.getInstance().getHomeView().getTabAt(1);
      if (AppController.getInstance().getHomeView().getCurrentTab() == 1
                  && (selection.getItemCount() == 0
                          || selection.getItemCount() == 1)) {
       return true;
      }
      if (AppController.getInstance().getHomeView().getCurrentTab() == 2
                  && target.data.type != 15) {
       return true;
      }
     }
    }
    return false;
   }
  };

  deleteOption = new com.fx.app.ui.ToolbarItem.ToolbarItemBase() {
   @Override public MenuItem2 getState() {
    return null;
   }

   @Override public int getTag() {
    return 13;
   }

   @Override public int getIcon() {
    return R.drawable.nui_ic_file_delete;
   }

   @Override
   public String getText() {
    return FmResource.getString(R.string.fx_string_delete);
   }

   @Override
   public boolean isVisible(com.fx.app.ui.ToolbarItem.ToolbarItemState target) {
    // The message is built first, so the OK handler only shows progress and sends it;
    // msgRemoveFile removes currentTag from the path.
    final Message msg = new Message();
    msg.what = msgRemoveFile;
    msg.obj = target.label;
    final InputDialog dlg = new InputDialog(AppController.getInstance().getActivity());
    dlg.setTitle(R.string.fx_string_delete);
    dlg.setConfirmMode();
    dlg.getInputView().setVisibility(View.GONE);
    dlg.getPromptView().setVisibility(View.VISIBLE);
    // The prompt wording depends on whether the path is a file or a folder.
    if (FileUtils2.isFilePath(target.label)) {
     dlg.getPromptView().setText(FmResource.getString(R.string.delete_file_from_tags));
    } else {
     dlg.getPromptView().setText(FmResource.getString(R.string.delete_folder_from_tags));
    }

    dlg.getOkButton().setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View v) {
      dlg.dismiss();
      showProgress();
      uiHandler.sendMessage(msg);
     }
    });
    dlg.show();
    return true;
   }

   @Override
   public boolean isEnabled(com.fx.app.ui.ToolbarItem.ToolbarItemState target) {
    return target.data.type == 15;
   }
  };
  
  AppController.getInstance().getHomeView().addTab(tagOption);
  AppController.getInstance().getHomeView().addTab(deleteOption);
 }

 /**
  * Leaves the tag screen: it ends edit mode and search, clears the stored subtab so onKeyDown
  * stops handling Back, detaches the page and restores navigation on phones.
  */
 private void exitTagView() {
  editMode = false;
  refreshViews();
  searchController.reset();

  AppController.getInstance().getSettings().setFilesSubtab(-1);
  ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2)).onPageAttached(null);
  if (!DisplayUtil.isPad()) {
   AppController.getInstance().getHomeView().setNavigationVisible(true);
  }
 }

 /**
  * Switches the shared RecyclerView to the tag's file list: it hides the tag title, search and
  * bottom bars, shows the file toolbar and loads the records. Other methods test whether
  * fileListTitleBarContainer is visible to tell that this view is showing.
  */
 private void showTagFiles(TagItem tag) {
  searchController.reset();
  setEditEnabled(true);
  currentTag = tag;
  loadTagFiles(tag);

  titleItem.setText(currentTag.name);
  titleItem.setContentDescription2(currentTag.name);
  recordEmptyView.setVisibility(fileItems.size() > 0 ? View.GONE : View.VISIBLE);

  searchBar.setVisibility(View.GONE);
  colorBottomBar.setContentVisible(false);
  titleBar.setVisibility(View.GONE);
  editTitleBarContainer.setVisibility(View.GONE);
  fileListTitleBarContainer.setVisibility(View.VISIBLE);
  tagList.setAdapter(fileListAdapter);
  fileListAdapter.notifyDataSetChanged();
  updateListFocus();
  updateExitAnchors();
 }

 /**
  * Returns to the tag list; refreshViews then restores whichever title bar, search bar and bottom
  * bar items apply.
  */
 private void hideTagFiles() {
  fileListTitleBarContainer.setVisibility(View.GONE);

  recordEmptyView.setVisibility(View.GONE);
  tagList.setAdapter(tagsAdapter);
  updateListVisibility();

  editMode = false;
  refreshViews();
  updateExitAnchors();
 }

 /**
  * Rebuilds fileItems from the tag's snapshots in list order and skips local paths that no longer
  * exist. Cloud paths are kept, and File gives them 0 for time and size when no such local file
  * exists. Each record gets type 15 and a tagName joined from all the file's tags.
  */
 private void loadTagFiles(TagItem tag) {
  fileItems.clear();
  TagSnapshot item;
  FileRecord record;
  File file;
  for (int i = 0; i < tag.tags.size(); i++) {
   item = (TagSnapshot) tag.tags.get(i);

   file = new File(item.name);

   if (!CloudModule.isCloudDocPath(item.name) && !file.exists()) {
    continue;
   }

   record = new FileRecord();
   record.type = 15;
   record.name = AppUtil.getFileName(record.path = item.name);

   record.folder = AppUtil.getFileFolder(file.getPath());

   record.modifiedTime = file.lastModified();
   record.size = file.length();
   record.tagName = joinTags(item.tags);
   fileItems.add(record);
  }
 }

 /**
  * Refreshes what depends on the number of checked tags. With 3 tags all checked, the button reads
  * Deselect All and delete is on while rename is off; with 1 checked, rename is on too. Zero shows
  * the plain selected label.
  */
 private void updateSelectionCount(int count) {
  if (selectedCountItem != null) {
   String text = FmResource.getString(R.string.fm_selected);
   if (count > 0) {
    text = String.format(Locale.ROOT,
               FmResource.getString(com.zaltero.uiextensions.R
                          .string.fx_selected_count),
               count);
   }
   selectedCountItem.setText(text);
  }

  if (count == allTags.size() && count != 0) {
   selectAllItem.setSubtitle(FmResource.getString(R.string.nui_deselect_all));
  } else {
   selectAllItem.setSubtitle(FmResource.getString(R.string.fx_string_select_all));
  }

  selectAllItem.setContentDescription2(selectAllItem.getText());

  deleteItem.setEnabled(count > 0);
  renameItem.setEnabled(count == 1);
 }

 /**
  * Rebuilds the bottom bar: rename and delete in edit mode, Create otherwise. The focus chains
  * link Create to the back arrow and Delete to Select All for key navigation.
  */
 void updateBottomBar() {
  colorBottomBar.removeAllItems();
  colorBottomBar.setContentVisible(true);

  if (editMode) {
   colorBottomBar.insertItem(renameItem, IUIBaseBar.ItemPosition.Position_CENTER);
   colorBottomBar.insertItem(deleteItem, IUIBaseBar.ItemPosition.Position_CENTER);
  } else {
   colorBottomBar.insertItem(createItem, IUIBaseBar.ItemPosition.Position_CENTER);
  }

  FocusNavUtils.setupFocusChain(createItem.getContentView(), 0, titleBackView.getId(), 0, 0, 0, 0);
  FocusNavUtils.setupFocusChain(deleteItem.getContentView(), 0, selectAllItem.getViewId(), 0, 0, 0, 0);

  updateExitAnchors();
 }

 /**
  * Migration: each row of the starred table becomes a snapshot tagged favoriteTag, the table is
  * dropped so this runs only while it still exists, and every snapshot in fileTags is written to
  * the file table. An empty starred table is still dropped.
  */
 private void loadStarredFiles() {
  if (AppController.getInstance().getDocument().tableExists("StarredTable")) {
   Cursor result = AppController.getInstance().getDocument().query("StarredTable", null, null, null, null, null, null);
   String filePath;
   if (result != null) {
    if (result.getCount() > 0) {
     TagSnapshot fi;
     while (result.moveToNext()) {
      try {
       filePath = result.getString(
               result.getColumnIndexOrThrow("filepath")
       );
       fi = new TagSnapshot();
       fi.name = filePath;
       fi.tags.add(favoriteTag);
       fileTags.add(fi);
      } catch (Exception e) {
       e.printStackTrace();
      }
     }
    }
    result.close();
    AppController.getInstance().getDocument().execSQL("DROP TABLE IF EXISTS StarredTable");

    // Write back to FileTags table
    for (TagSnapshot fi : (List<TagSnapshot>) fileTags) {
     insertFileTags(fi);
    }
   }
  }
 }

 /**
  * Applies editMode: the search bar shows only when not editing and tags exist, then the bottom
  * bar contents, which title bar shows, the adapter's checkboxes and the selection count are set.
  */
 private void refreshViews() {
  if (!editMode && allTags.size() > 0) {
   searchBar.setVisibility(View.VISIBLE);
  } else {
   searchBar.setVisibility(View.GONE);
  }

  updateBottomBar();

  if (editMode) {
   titleBar.setVisibility(View.GONE);
   editTitleBarContainer.setVisibility(View.VISIBLE);
  } else {
   titleBar.setVisibility(View.VISIBLE);
   editTitleBarContainer.setVisibility(View.GONE);
  }

  tagsAdapter.setSelectionMode(editMode);
  updateSelectionCount(tagsAdapter.getSelectedTags().size());

  updateExitAnchors();
 }

 /**
  * Lets key navigation reach the view without a touch focusing it.
  */
 private void makeFocusable(View v) {
  if (v == null) {
   return;
  }

  v.setFocusable(true);
  v.setFocusableInTouchMode(false);
 }

 /**
  * Shift+Tab counts as left and plain Tab as right, so Tab moves through the dialog's controls
  * like the arrows.
  */
 private boolean isLeftKey(int keyCode, KeyEvent event) {
  return keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
             keyCode == KeyEvent.KEYCODE_TAB && event.isShiftPressed();
 }

 private boolean isRightKey(int keyCode, KeyEvent event) {
  return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
             keyCode == KeyEvent.KEYCODE_TAB && !event.isShiftPressed();
 }

 /**
  * Sets a fixed focus cycle for the edit dialog: Cancel, Done, the selected list, the usable list,
  * the add button, then back to Cancel. Only key-down events are handled, and each handler returns
  * whether focus moved, so unhandled keys fall through to default navigation.
  */
 private void bindKeyListeners() {
  if (cancelView != null) {
   cancelView.setOnKeyListener(new View.OnKeyListener() {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
     if (event.getAction() != KeyEvent.ACTION_DOWN) {
      return false;
     }

     if (isRightKey(keyCode, event)) {
      return focusDoneButton();
     }

     if (isLeftKey(keyCode, event)) {
      return focusAddButton();
     }

     // Down tries the first selected row, then the first usable row, then the add button, stopping
     // at the first that exists.
     if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
      return selectFirstSelected(false) ||
                 selectFirstUsable(false) ||
                 focusAddButton();
     }

     return false;
    }
   });
  }

  if (doneView != null) {
   doneView.setOnKeyListener(new View.OnKeyListener() {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
     if (event.getAction() != KeyEvent.ACTION_DOWN) {
      return false;
     }

     if (isRightKey(keyCode, event) || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
      return selectFirstSelected(false) ||
                 selectFirstUsable(false) ||
                 focusAddButton();
     }

     if (isLeftKey(keyCode, event)) {
      return focusCancelButton();
     }

     return false;
    }
   });
  }

  if (addTagView != null) {
   addTagView.setOnKeyListener(new View.OnKeyListener() {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
     if (event.getAction() != KeyEvent.ACTION_DOWN) {
      return false;
     }

     if (isRightKey(keyCode, event)) {
      return focusCancelButton();
     }

     if (isLeftKey(keyCode, event)
                        || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
      return selectFirstUsable(true) ||
                 selectFirstSelected(true) ||
                 focusDoneButton();
     }

     return false;
    }
   });
  }
 }

 /**
  * A null view counts as a failed move, so the callers' || chains go on to the next target.
  */
 private boolean requestFocusSafe(View v) {
  return v != null && v.requestFocus();
 }

 private boolean focusAddButton() {
  return requestFocusSafe(addTagView);
 }

 private boolean focusDoneButton() {
  return requestFocusSafe(doneView);
 }

 private boolean focusCancelButton() {
  return requestFocusSafe(cancelView);
 }

 /**
  * Sets where forward focus goes when it leaves the tag RecyclerView: the add-file button over a
  * tag's files, rename (if enabled) or delete in edit mode, and Create otherwise. The backward
  * anchor is always null, and nothing happens unless the layout supplied an
  * FmFocusExitRecyclerView.
  */
 private void updateExitAnchors() {
  if (!(tagList instanceof FmFocusExitRecyclerView)) {
   return;
  }

  FmFocusExitRecyclerView exit = (FmFocusExitRecyclerView)tagList;
  View forward = null;
  View backward = null;

  if (fileListTitleBarContainer != null &&
              fileListTitleBarContainer.getVisibility()
                         == View.VISIBLE) {
   forward = addFileItem != null ? addFileItem.getContentView() : null;
  } else if (editMode) {
   if (renameItem != null &&
               renameItem.getContentView().isEnabled()) {
    forward = renameItem.getContentView();
   } else if (deleteItem != null) {
    forward = deleteItem.getContentView();
   }
  } else if (createItem != null) {
   forward = createItem.getContentView();
  }

  exit.setForwardExitAnchor(forward);
  exit.setBackwardExitAnchor(backward);
 }

 /**
  * Tags each picked file with currentTag, creating snapshots for untagged paths, and writes only
  * files that changed. The inner loop stops with count below the tag count only when the name is
  * present: tags [A,B] without it end at count 2 and get it, and a new empty snapshot has count 0
  * equal to size 0. The file list is then reloaded.
  */
 void addCurrentTagToFiles(List selPath) {
  int count;
  TagSnapshot snapshot;
  for (int i = 0; i < selPath.size(); i++) {
   FileRecord file = (FileRecord)selPath.get(i);
   snapshot = findFileTags(file.path);
   if (snapshot == null) {
    snapshot = new TagSnapshot();
    fileTags.add(snapshot);
    snapshot.name = file.path;
   }

   for (count = 0; count < snapshot.tags.size(); count++) {
    if (snapshot.tags.contains(currentTag.name)) {
     break;
    }
   }

   if (count == snapshot.tags.size()) {
    snapshot.tags.add(0, currentTag.name);
    currentTag.tags.add(0, snapshot);
    insertFileTags(snapshot);
    AppController.getInstance().getEventMgr().logSessionEvent(snapshot.name);
   }
  }

  loadTagFiles(currentTag);
  fileListAdapter.notifyDataSetChanged();
  recordEmptyView.setVisibility(fileItems.size() > 0 ? View.GONE : View.VISIBLE);
  updateListFocus();

  tagsAdapter.notifyDataSetChanged();
 }

 /**
  * Deletes each checked tag: the name is stripped from its files, files left with no tag lose
  * their row and snapshot while the rest are rewritten, and then the tag row and list entries go.
  * Edit mode ends once no tags remain.
  */
 private void removeSelectedTags() {
  TagItem tag;
  TagSnapshot file;
  int sel = tagsAdapter.getSelectedTags().size();
  for (int i = sel - 1; i >= 0; i--) {
   tag = (TagItem) tagsAdapter.getSelectedTags().get(i);
   for (int j = 0; j < tag.tags.size(); j++) {
    file = (TagSnapshot) tag.tags.get(j);
    if (file.tags.contains(tag.name)) {
     file.tags.remove(tag.name);
     // A file left with no tags loses its row and its snapshot in fileTags.
     if (file.tags.size() < 1) {
      deleteFileTags(file.name);
      fileTags.remove(file);
     } else {
      updateFileTags(file);
     }
     AppController.getInstance().getEventMgr().logSessionEvent(file.name);
    }
   }

   deleteTag(tag.name);
   allTags.remove(tag);
   visibleTags.remove(tag);
  }

  tagsAdapter.notifyDataSetChanged();
  if (allTags.size() == 0) {
   editMode = false;
  }
  refreshViews();
  updateListVisibility();
  setEditEnabled(allTags.size() > 0);
 }

 /**
  * Moves the renamed tag to the top of allTags as a new TagItem and replaces the old name in each
  * linked file, rewriting that file's row. visibleTags is reset to the whole of allTags.
  */
 private void renameTag(TagItem tag, String name) {
  if (tag == null || CommonUtil.isEmpty(name)) {
   return;
  }

  String oldName = tag.name;
  deleteTag(oldName);

  tag.name = name;
  insertTag(name);

  TagItem renamedTag = new TagItem(tag.name, tag.tags);
  allTags.remove(tag);
  allTags.add(0, renamedTag);
  visibleTags.clear();
  visibleTags.addAll(allTags);

  TagSnapshot file;
  String tagName;
  for (int i = 0; i < renamedTag.tags.size(); i++) {
   file = (TagSnapshot) renamedTag.tags.get(i);
   List tagNames = file.tags;
   for (int j = 0; j < tagNames.size(); j++) {
    tagName = (String)tagNames.get(j);
    if (tagName.equals(oldName)) {
     tagNames.set(j, name);
     updateFileTags(file);
     AppController.getInstance().getEventMgr().logSessionEvent(file.name);
     // Stops at the first match, since that file's row has already been rewritten.
     break;
    }
   }
  }
  tagsAdapter.notifyDataSetChanged();
  refreshViews();
 }

 /**
  * Replaces the stored tags of file.name with file.tags: removeFileTags unlinks and deletes the
  * old snapshot, existing tags link the new one, unknown names become new tags, and the row is
  * inserted and the snapshot appended. The callback, if given, always gets success.
  */
 private void onSaveTagsDone(TagSnapshot file, ResultCallback callback) {
  removeFileTags(file.name);

  for (TagItem tag : (List<TagItem>) allTags) {
   if (file.tags.contains(tag.name)) {
    tag.tags.add(0, file);
   }
  }

  for (String name : (List<String>)file.tags) {
   if (!hasTagName(name)) {
    insertTag(name);
    TagItem tag = new TagItem();
    tag.name = name;
    tag.tags.add(file);
    allTags.add(0, tag);
    visibleTags.add(0, tag);
   }
  }

  tagsAdapter.notifyDataSetChanged();
  insertFileTags(file);
  fileTags.add(file);

  updateListVisibility();
  setEditEnabled(allTags.size() > 0);
  AppController.getInstance().getEventMgr().logSessionEvent(file.name);

  if (callback != null) {
   callback.onResult(true, null, null, null);
  }
 }

 /**
  * Writes selectedTagNames as currentFile's tags. A path with no row and no names is left alone,
  * and a stored path given no names loses its row. previousTags keeps the old names, so with old
  * [A,B] and new [B,C], A unlinks the snapshot, B is skipped as already linked and C links it.
  */
 private void saveSelectedTags() {
  TagSnapshot file = findFileTags(currentFile.name);
  if (file == null && selectedTagNames.size() == 0) {
   return;
  }

  List previousTags = new ArrayList();
  if (file == null) {
   file = new TagSnapshot();
   file.name = currentFile.name;
   file.tags.addAll(selectedTagNames);
   for (String name : (List<String>) selectedTagNames) {
    if (!hasTagName(name)) {
     insertTag(name);
     TagItem tag = new TagItem();
     tag.name = name;
     allTags.add(0, tag);
     visibleTags.add(0, tag);
     tagsAdapter.notifyDataSetChanged();
    }
   }
   for (TagItem tag : (List<TagItem>) allTags) {
    if (previousTags.contains(tag.name)) {
     if (!file.tags.contains(tag.name)) {
      tag.tags.remove(file);
     }
     continue;
    }
    if (file.tags.contains(tag.name)) {
     tag.tags.add(0, file);
    }
   }
   insertFileTags(file);
   fileTags.add(file);
  } else {
   previousTags.addAll(file.tags);
   // Clearing file.tags after removal empties the snapshot the loop below reads, so every previous
   // tag unlinks it.
   if (selectedTagNames.size() == 0) {
    deleteFileTags(file.name);
    fileTags.remove(file);
    file.tags.clear();
   } else {
    file.tags.clear();
    file.tags.addAll(selectedTagNames);
    updateFileTags(file);
   }
   for (String name : (List<String>) selectedTagNames) {
    if (!hasTagName(name)) {
     insertTag(name);
     TagItem tag = new TagItem();
     tag.name = name;
     allTags.add(0, tag);
     visibleTags.add(0, tag);
     tagsAdapter.notifyDataSetChanged();
    }
   }
   for (TagItem tag : (List<TagItem>) allTags) {
    if (previousTags.contains(tag.name)) {
     if (!file.tags.contains(tag.name)) {
      tag.tags.remove(file);
     }
     continue;
    }
    if (file.tags.contains(tag.name)) {
     tag.tags.add(0, file);
    }
   }
  }

  updateListVisibility();
  setEditEnabled(allTags.size() > 0);
  fileListAdapter.notifyDataSetChanged();
  AppController.getInstance().getEventMgr().logSessionEvent(file.name);
 }

 // file tags view
 private String joinTags(List tags) {
  String result = "";
  for (int i = 0; i < tags.size(); i++) {
   if (i == 0) {
    result += (String)tags.get(i);
   } else {
    result += ",  " + (String)tags.get(i);
   }
  }
  return result;
 }

 /**
  * Opens the edit dialog for currentFile, which must be set first because refreshSelectedLists
  * reads it. On show, focus goes to the top of the selected list, else the usable list, else the
  * add button.
  */
 private void showTagEditDialog() {
  initTagEditBar();
  refreshSelectedLists();

  tagDialog = new BaseDialog(activity == null ? AppController.getInstance().getActivity() : activity);
  tagDialog.setTitleBar(tagEditBottomBar.getContentView());
  tagDialog.setFullScreenWithStatusBar();

  tagDialog.setContentView(tagEditView);
  tagDialog.setBottomBar(tagEditBar.getContentView());

  tagDialog.setCanceledOnTouchOutside(false);
  tagDialog.setOnShowListener(new DialogInterface.OnShowListener() {
   @Override
   public void onShow(DialogInterface dialog) {
    if (!selectedTagNames.isEmpty()) {
     scrollListToTop(selectedList);
    } else if (!usableTagNames.isEmpty()) {
     scrollListToTop(usableList);
    } else {
     addTagView.requestFocus();
    }
   }
  });

  // Both lists are reset before showing, so they start at row 0 with no leftover choice.
  clearListSelections();
  tagDialog.show();
 }

 /**
  * Lets rows take focus and, whenever the list itself gains focus, passes it to row 0.
  */
 private void setupListFocus(final ListView list) {
  if (list == null) {
   return;
  }

  list.setItemsCanFocus(true);
  list.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
  list.setOnFocusChangeListener(new View.OnFocusChangeListener() {
   @Override
   public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
     scrollListToTop(list);
    }
   }
  });
 }

 private void scrollListToTop(final ListView list) {
  if (list != null && list.getAdapter() != null
             && list.getAdapter().getCount() > 0) {
   // Posts ListFocusTask so row 0 is focused after the pending layout pass; an empty list is
   // skipped.
   list.post(new ListFocusTask(this, list));
  }
 }

 /**
  * Selects the first or last row and focuses it on a later pass of the main loop. It returns true
  * as soon as the list has rows, before focus moves, so || chains stop here.
  */
 private boolean selectListItem(final ListView list, final boolean last) {
  if (list == null || list.getAdapter() == null) {
   return false;
  }

  int count = list.getAdapter().getCount();
  if (count <= 0) {
   return false;
  }

  final int target = last ? count - 1 : 0;
  list.setSelection(target);
  list.post(new Runnable() {
   @Override
   public void run() {
    focusItemAt(list, target);
   }
  });

  return true;
 }

 /**
  * Turns an adapter position into a child index: position 7 with first visible 5 is child 2.
  * Positions outside the laid-out children are ignored.
  */
 final void focusItemAt(ListView list, int position) {
  int child = position - list.getFirstVisiblePosition();
  if (child < 0 || child >= list.getChildCount()) {
   return;
  }

  View item = list.getChildAt(child);
  if (item != null) {
   item.requestFocus();
  }
 }

 private boolean selectFirstSelected(boolean last) {
  return selectListItem(selectedList, last);
 }

 private boolean selectFirstUsable(boolean last) {
  return selectListItem(usableList, last);
 }

 private void clearListSelections() {
  resetList(selectedList);
  resetList(usableList);
 }

 private void resetList(ListView lv) {
  if (lv == null) {
   return;
  }

  lv.clearChoices();
  lv.clearFocus();

  // setSelection(0) runs only on lists with rows.
  if (lv.getAdapter() != null && lv.getAdapter().getCount() > 0) {
   lv.setSelection(0);
  }
 }

 /**
  * Selected names come from currentFile in its own order, and usable names are every other tag in
  * allTags order.
  */
 private void refreshSelectedLists() {
  selectedTagNames.clear();
  usableTagNames.clear();

  for (String name : (List<String>)currentFile.tags) {
   selectedTagNames.add(name);
  }

  for (TagItem tag : (List<TagItem>) allTags) {
   if (!selectedTagNames.contains(tag.name)) {
    usableTagNames.add(tag.name);
   }
  }

  if (usableTagNames.size() == 0) {
   usableEmptyView.setVisibility(View.VISIBLE);
  } else {
   usableEmptyView.setVisibility(View.GONE);
  }

  selectedTagsAdapter.notifyDataSetChanged();
  usableTagsAdapter.notifyDataSetChanged();
 }

 /**
  * Rebuilds each tag's file list from fileTags, replacing what it held, which is how the links are
  * first made at load. Default tags that then carry no file are deleted from the table and from
  * allTags, walking backwards so removal skips no entry.
  */
 private void removeEmptyDefaultTags() {
  TagItem tag;

  for (TagItem t : (List<TagItem>) allTags) {
   t.tags = new ArrayList<>();
   for (TagSnapshot fi : (List<TagSnapshot>) fileTags) {
    if (fi.tags.contains(t.name)) {
     t.tags.add(fi);
    }
   }
  }

  for (int i = allTags.size() - 1; i >= 0; i--) {
   tag = (TagItem) allTags.get(i);
   if (tag.tags.size() == 0
              && (tag.name.equals(favoriteTag)
                         || tag.name.equals(workTag)
                         || tag.name.equals(learningTag))) {
    deleteTag(tag.name);
    allTags.remove(tag);
   }
  }
 }

 /**
  * Detaches currentTag from the path, rewrites the row or deletes it depending on whether tags
  * remain, and reloads the visible file list.
  */
 private void removeTagFromFile(String path) {
  TagSnapshot file = findFileTags(path);

  currentTag.tags.remove(file);
  String tag;
  for (int i = 0; i < file.tags.size(); i++) {
   tag = (String)file.tags.get(i);
   if (currentTag.name.equals(tag)) {
    file.tags.remove(tag);
    break;
   }
  }

  if (file.tags.size() > 0) {
   updateFileTags(file);
  } else {
   deleteFileTags(file.name);
   fileTags.remove(file);
  }

  loadTagFiles(currentTag);

  fileListAdapter.notifyDataSetChanged();
  recordEmptyView.setVisibility(fileItems.size() > 0 ? View.GONE : View.VISIBLE);
  updateListFocus();

  tagsAdapter.notifyDataSetChanged();

  AppController.getInstance().getEventMgr().logSessionEvent(path);
 }

 /**
  * Returns the joined tag names of an exact path match, or an empty string when the path has no
  * snapshot.
  */
 public String getFileTagsText(String path) {
  for (TagSnapshot item : (List<TagSnapshot>) fileTags) {
   if (item.name.equals(path)) {
    return joinTags(item.tags);
   }
  }
  return "";
 }

 /**
  * True when fileTags holds a snapshot for exactly this path.
  */
 public boolean hasFileTags(String path) {
  for (TagSnapshot item : (List<TagSnapshot>) fileTags) {
   if (item.name.equals(path)) {
    return true;
   }
  }
  return false;
 }

 // file tag utils
 public void deleteFileTags(String filePath) {
  AppController.getInstance().getDocument().delete(fileTableName, pathColumn,
             new String[]{filePath});
 }

 /**
  * Stores the tags in tag1 onward in order and blanks the rest: [A,B] puts A and B in tag1 and
  * tag2 and empty strings in tag3 to tag5. An existing row is updated instead. Callers keep to
  * five names because the table has only five tag columns.
  */
 public void insertFileTags(TagSnapshot file) {
  if (!AppController.getInstance().getDocument().exists(fileTableName, pathColumn, new String[]{file.name})) {
   ContentValues value = new ContentValues();
   int i, col;
   i = 1;
   value.put(pathColumn, file.name);
   for (String fav : (List<String>)file.tags) {
    col = i;
    value.put("tag" + col, fav);
    i++;
   }
   if (i <= 5) {
    for (; i <= 5; i++) {
     col = i;
     value.put("tag" + col, "");
    }
   }
   AppController.getInstance().getDocument().insert(fileTableName, value);
  } else {
   updateFileTags(file);
  }
 }

 /**
  * Same column layout as insertFileTags, matched on the path column.
  */
 public void updateFileTags(TagSnapshot file) {
  ContentValues value = new ContentValues();
  int i, col;
  i = 1;
  value.put(pathColumn, file.name);
  for (String fav : (List<String>)file.tags) {
   col = i;
   value.put("tag" + col, fav);
   i++;
  }
  if (i <= 5) {
   for (; i <= 5; i++) {
    col = i;
    value.put("tag" + col, "");
   }
  }

  String[] whereArgs = new String[]{file.name};
  AppController.getInstance().getDocument().update(fileTableName, value, pathColumn + "=?",
             whereArgs);
 }

 // tag utils
 public void deleteTag(String name) {
  // Removes the row by name only; files that carry the name are not touched here.
  AppController.getInstance().getDocument().delete(tagTableName, tagColumn, new String[]{name});
 }

 public void insertTag(String tag) {
  // Names already stored are skipped, so repeated calls add no duplicate row.
  if (!AppController.getInstance().getDocument().exists(tagTableName, tagColumn, new String[]{tag})) {
   ContentValues value = new ContentValues();
   value.put(tagColumn, tag);
   AppController.getInstance().getDocument().insert(tagTableName, value);
  }
 }

 /**
  * Sets focus for the tag file list: the RecyclerView is focusable only when it has records, and
  * with none, focus goes to the back button after layout while the file toolbar is showing.
  */
 private void updateListFocus() {
  if (tagList == null) {
   return;
  }

  // Prevent files list taking over keys
  if (contentContainer != null &&
              fileListTitleBarContainer != null &&
              fileListTitleBarContainer.getVisibility()
                         == View.VISIBLE) {
   contentContainer.setFocusable(false);
   contentContainer.setFocusableInTouchMode(false);
   contentContainer.clearFocus();
  }

  boolean has = fileItems != null && !fileItems.isEmpty();
  tagList.setFocusable(has);
  tagList.setFocusableInTouchMode(false);
  tagList.setDescendantFocusability(has
             ? ViewGroup.FOCUS_AFTER_DESCENDANTS
             : ViewGroup.FOCUS_BLOCK_DESCENDANTS);

  if (!has) {
   tagList.clearFocus();

   // Default focus on back button
   if (backItem != null && backItem.getContentView() != null
              && fileListTitleBarContainer != null
              && fileListTitleBarContainer.getVisibility()
                         == View.VISIBLE) {
    tagList.post(new Runnable() {
     @Override
     public void run() {
      backItem.getContentView().requestFocus();
     }
    });
   }
  }
 }

 private void setEditEnabled(boolean enable) {
  editTitleButton.setEnabled(enable);
  if (enable) {
   editTitleButton.setThemeTextColorAttr(R.attr.theme_color_primary_text);
  } else {
   editTitleButton.setThemeTextColorAttr(0);
   editTitleButton.setThemeTextColorAttr(R.attr.theme_color_text_disable);
  }
 }

 /**
  * Switches between the empty view and the list based on allTags, not visibleTags, so a search
  * with no matches keeps the list shown; it also sets whether the list and its container can take
  * focus.
  */
 private void updateListVisibility() {
  if (allTags.size() > 0) {
   setEditEnabled(true);
   emptyView.setVisibility(View.GONE);
   searchBar.setVisibility(View.VISIBLE);
   if (tagList != null) {
    tagList.setFocusable(true);
    tagList.setFocusableInTouchMode(false);
    tagList.setDescendantFocusability(
               ViewGroup.FOCUS_AFTER_DESCENDANTS
    );
   }
   if (contentContainer != null) {
    contentContainer.setFocusable(true);
    contentContainer.setFocusableInTouchMode(false);
    contentContainer.setDescendantFocusability(
               ViewGroup.FOCUS_AFTER_DESCENDANTS
    );
   }
  } else {
   setEditEnabled(false);
   emptyView.setVisibility(View.VISIBLE);
   searchBar.setVisibility(View.GONE);
   if (tagList != null) {
    tagList.setFocusable(false);
    tagList.setFocusableInTouchMode(false);
    tagList.setDescendantFocusability(
               ViewGroup.FOCUS_BLOCK_DESCENDANTS
    );
    tagList.clearFocus();
   }
   if (contentContainer != null) {
    contentContainer.setFocusable(false);
    contentContainer.setFocusableInTouchMode(false);
    contentContainer.clearFocus();
   }
  }
 }

 private void updateEmptySearch() {
  if (!searchController.isSearching()) {
   return;
  }

  if (visibleTags.size() > 0) {
   searchEmptyView.setVisibility(View.GONE);
  } else {
   searchEmptyView.setVisibility(View.VISIBLE);
  }
 }

 /**
  * Exact, case-sensitive match. Empty names count as absent, so callers pass them on, and addTag
  * and renameTag then ignore them.
  */
 private boolean tagExists(String name) {
  if (CommonUtil.isEmpty(name)) {
   return false;
  }

  for (TagItem tag : (List<TagItem>) allTags) {
   if (tag.name.equals(name)) {
    return true;
   }
  }

  return false;
 }

 void dismissProgress() {
  if (progressDialog != null && progressDialog.isShowing()) {
   progressDialog.dismiss();
  }
 }

 void showProgress() {
  dismissProgress();
  // The edit dialog's host activity is used when one was passed in.
  progressDialog = ProgressDialogs.create(activity == null ? AppController.getInstance().getActivity() : activity);
  progressDialog.setCancelable(false);
  progressDialog.setIndeterminate(false);
  progressDialog.setMessage(AppController.getInstance().getContext().getString(R.string.fm_processing));
  progressDialog.show();
 }

 /**
  * With no filePath, OK sends msgAddTag; with a path, it sends msgCreateTagWithFile carrying the
  * name then the path, the order addTagToFile expects. A duplicate name keeps the dialog open with
  * a toast.
  */
 private void showCreateTagDialog(final String filePath) {
  final InputDialog dlg = new InputDialog(AppController.getInstance().getActivity());
  dlg.setInvalidChars(invalidNameChars);
  dlg.setMaxLength(20);
  dlg.getPromptView().setVisibility(View.GONE);
  dlg.setTitle(FmResource.getString(R.string.nui_tag_create));
  dlg.show();
  KeyboardUtil.showKeyboard(dlg.getInputView());

  dlg.getOkButton().setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    String text = dlg.getInputView().getText().toString().trim();
    if (tagExists(text)) {
     dlg.getInputView().setSelected(true);
     AppController.getInstance().getResources();
     ToastUtil.show(FmResource.getString(R.string
                .hm_library_tag_input_exist));
    } else {
     Message msg = new Message();
     if (CommonUtil.isEmpty(filePath)) {
      msg.what = msgAddTag;
      msg.obj = text;
     } else {
      msg.what = msgCreateTagWithFile;
      List list = new ArrayList();
      list.add(text);
      list.add(filePath);
      msg.obj = list;
     }
     showProgress();
     uiHandler.sendMessage(msg);
     dlg.dismiss();
    }
   }
  });
 }

 /**
  * Creates the name as a tag at once and moves it into the selected list, with no progress dialog
  * and no message.
  */
 private void showAddTagDialog() {
  final InputDialog dlg = new InputDialog(activity == null ? AppController.getInstance().getActivity() : activity);
  dlg.setInvalidChars(invalidNameChars);
  dlg.setMaxLength(20);
  dlg.getPromptView().setVisibility(View.GONE);
  dlg.setTitle(FmResource.getString(R.string.nui_tag_create));
  dlg.show();
  KeyboardUtil.showKeyboard(dlg.getInputView());

  dlg.getOkButton().setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    String name = dlg.getInputView().getText().toString().trim();
    if (tagExists(name)) {
     dlg.getInputView().setSelected(true);
     AppController.getInstance().getResources();
     ToastUtil.show(FmResource.getString(R.string
                .hm_library_tag_input_exist));
    } else {
     dlg.dismiss();
     addTag(name);
     moveTag(0, name);
    }
   }
  });
 }

 /**
  * Index 0 moves a name into the selected list and any other index moves it back to usable, both
  * at the top. The selected list is capped at five, and the usable empty view follows whether any
  * name remains.
  */
 private void moveTag(int index, String name) {
  if (index == 0) {
   if (selectedTagNames.size() == 5) {
    AppController.getInstance().getResources();
    ToastUtil.show(R.string.hm_library_file_tags_max, 0);
    return;
   } else {
    selectedTagNames.add(0, name);
   }

   if (usableTagNames.contains(name)) {
    usableTagNames.remove(name);
   }
  } else {
   usableTagNames.add(0, name);

   if (selectedTagNames.contains(name)) {
    selectedTagNames.remove(name);
   }
  }

  selectedTagsAdapter.notifyDataSetChanged();
  usableTagsAdapter.notifyDataSetChanged();

  if (usableTagNames.size() == 0) {
   usableEmptyView.setVisibility(View.VISIBLE);
  } else {
   usableEmptyView.setVisibility(View.GONE);
  }
 }

 /**
  * Number of tags on the path, or 0 when it has no snapshot.
  */
 public int countFileTags(String path) {
  TagSnapshot file;
  for (int i = 0; i < fileTags.size(); i++) {
   file = (TagSnapshot)fileTags.get(i);
   if (file.name.equals(path)) {
    return file.tags.size();
   }
  }

  return 0;
 }

 /**
  * Keeps stored paths in step with file events: onSelect drops a path's tags, and onSwitch moves
  * them to a new path.
  */
 private PanelListener eventListener = new PanelListener() {
  @Override
  public void onOpen(String path) {
  }

  @Override
  public void onClose(String path) {
  }

  @Override
  public void onSelect(String path) {
   removeFileTags(path);
  }

  @Override
  public void onSwitch(boolean isFolder, String path, String oldPath) {
   TagSnapshot entry;
   String oldEntryPath;
   for (int i = 0; i < fileTags.size(); i++) {
    entry = (TagSnapshot)fileTags.get(i);
    // For a folder rename every entry under the old prefix is moved.
    if (isFolder) {
     if (entry.name.startsWith(oldPath + "/")) {
      oldEntryPath = entry.name;
      // /a/b/x.pdf with old /a/b and new /a/c becomes /a/c/x.pdf; the old row is deleted first
      // because rows are keyed by path.
      entry.name = entry.name.replaceFirst(oldPath, path);
      deleteFileTags(oldEntryPath);
      insertFileTags(entry);
     }
    } else {
     if (entry.name.equals(oldPath)) {
      entry.name = path;
      deleteFileTags(oldPath);
      insertFileTags(entry);
      // Stops at the first snapshot matching the old path.
      break;
     }
    }
   }
  }

  @Override
  public void onReset() {
  }

  @Override
  public void onUpdate(boolean isMove, String newPath, String path, String destPath) {
  }

  @Override
  public void onRename(String path) {
  }
 };

 /**
  * On a successful open, adds or removes the reader's Tags menu item and closes the file picker if
  * it is still showing.
  */
 DocEventListener2 docOpenListener = new DocEventListener2.DocEventAdapter() {
  @Override
  public void onDocOpened(PDFDoc document, int errCode) {
   if (errCode == 0) {
    updateMoreMenuItem();
    if (fileSelectDialog != null && fileSelectDialog.isShowing()) {
     fileSelectDialog.dismiss();
    }
   }
  }
 };

 ActivityListener lifecycleListener = new ActivityListener() {

  @Override
  public void onActivityAttach(Activity activity) {
  }

  @Override
  public void onConfigChanged(Activity activity, Configuration config) {
  }

  @Override
  public void onActivityResult(Activity activity, int req, int res, Intent data) {
  }

  // Back is handled only while subtab 6 is stored: it closes the file list first, otherwise leaves
  // edit mode, otherwise exits the tag screen, and it consumes the key in each case.
  @Override public boolean onKeyDown(Activity act, int keyCode, KeyEvent event) {
   if (AppController.getInstance().getSettings().getFilesSubtab() != 6) {
    return false;
   }

   if (keyCode == KeyEvent.KEYCODE_BACK) {
    if (fileListTitleBarContainer != null
               && fileListTitleBarContainer.getVisibility()
                          == View.VISIBLE) {
     hideTagFiles();
     return true;
    }

    if (editMode) {
     editMode = false;
     refreshViews();
     return true;
    }

    exitTagView();
    return true;
   }

   return false;
  }
 };

 /**
  * Shows the Tags entry in the reader's more menu for local documents and removes it for cloud
  * paths and files in the app's files or cache directories; menuItem remembers the added entry so
  * it is added only once.
  */
 private void updateMoreMenuItem() {
  IMenuPresenter presenter = AppController.getInstance().getReader().getUiManager().getMenuViewManager()
             .getMenuPresenter(3);
  if (presenter != null) {
   IMenuView view = presenter.getMenuView();
   String fileNameWithPath = AppController.getInstance().getReader().getViewCtrl().getFilePath();
   if (CloudModule.isCloudDocPath(fileNameWithPath) || fileNameWithPath.startsWith(StoragePaths.getFilesPath())
              || fileNameWithPath.startsWith(StoragePaths.getCachePath())) {
    if (menuItem != null) {
     view.getGroup(1001).removeItem(menuItem);
     menuItem = null;
    }
   } else {
    if (null == menuItem) {
     menuItem = view.getGroup(1001).addItemAt(5, R.drawable.nui_more_tag_item,
                FmResource.getString(R.string.fx_string_tags));
     menuItem.setOnMenuItemClickListener(new IMenuItem.OnMenuItemClickListener() {
      @Override
      public void onClick(IMenuItem menuItem) {
       Analytics.logEvent("Reading_More_Tags");
       MoreMenuModule module = (MoreMenuModule) AppController.getInstance().getReader().getUiManager()
                  .getModuleByName("More Menu Module");
       if (module != null) {
        MoreMenuView moreView = module.getView();
        if (moreView != null) {
         moreView.hide();
        }
       }

       // Same flow as the file option: the dialog edits the open document's tags, and Done writes
       // the tables.
       TagSnapshot file = findFileTags(AppController.getInstance().getReader().getViewCtrl().getFilePath());
       if (file != null) {
        currentFile = new TagSnapshot(file);
       } else {
        currentFile = new TagSnapshot();
        currentFile.name = AppController.getInstance().getReader().getViewCtrl().getFilePath();
       }

       pendingCallback = null;
       showTagEditDialog();
      }
     });
    }
   }
  }
 }

}
