/*
 * Shows a multi-select screen over a list of file records. A top bar holds select-all, a title and
 * done; a bottom bar holds share, merge, remove-record and delete actions. setDataSource copies
 * the caller's rows into items and resets the selection. The list and grid adapters read items
 * through dataHost and report each check through onItemChecked. selectedItems, cloudSelectedItems
 * and allSelected are kept in step by checks, select-all and removals, and each of these ends in
 * updateUi, which refreshes the visible adapter, action enablement, title and empty state. Results
 * go out through SelectionListener and the app controller's managers.
 */
package app.files;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.WindowListener;
import com.fx.base.BasePageAdapter;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.module.cloud.CloudModule;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.uicontrol.filelist.imp.FmFileThumbAdapter;
import com.fx.uicontrol.filelist.imp.FmRecyclerFileListAdapter;
import com.fx.uicontrol.tab.UIViewPager;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;

import app.module.AppController;
import app.file.FileUtils2;
import app.share2.ShareHelper;
import theme.ThemeUtil2;
import filelist.FileListCallback;
import bars.BottomBar;
import ui.DisplayUtil;
import dialog.InputDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeFileSelectView {

    /**
     * These tags are the case labels in itemClickListener: the first four belong to bottom-bar
     * buttons, the last two to top-bar buttons.
     */
    private final int shareTag = 1;
    private final int mergeTag = 2;
    private final int recentDeleteTag = 3;
    private final int deleteTag = 4;
    private final int selectAllTag = 11;
    private final int doneTag = 12;

    private View contentView;
    private SelectionListener callback;
    /**
     * Rows shown by both adapters, header rows included; headerCount counts those headers so the
     * other code can work with file rows only.
     */
    private List items;
    private int listType;
    /**
     * Every selected record, local or cloud.
     */
    private List selectedItems;
    /**
     * The subset of selectedItems whose path CloudModule reports as a cloud file. While it is
     * non-empty, share, merge and delete stay disabled.
     */
    private List cloudSelectedItems;
    private boolean allSelected;
    private int headerCount;
    private IUIBaseBarItem.ItemClickListener itemClickListener = new IUIBaseBarItem.ItemClickListener() {

        @Override
        public void onItemClick(IUIBaseBarItem item, View clickedView) {
            int tag = item.getTag();
            switch (tag) {
                case shareTag:
                    // Only paths are shared. Since share is enabled only when no cloud file is
                    // selected, these are all non-cloud paths.
                    List shareFiles = new ArrayList<>();
                    for (FileRecord item1 : (List<FileRecord>) selectedItems) {
                        shareFiles.add(item1.path);
                    }
                    ShareHelper.shareFiles(AppController.getInstance().getContext(), shareFiles);
                    break;
                case mergeTag:
                    List cloudItems = new ArrayList<>();
                    for (FileRecord item1 : (List<FileRecord>) selectedItems) {
                        // The merge action gets copies, so later changes to the selection flags or
                        // list rows here do not reach the records passed on.
                        FileRecord itemCopy = new FileRecord(item1);
                        cloudItems.add(itemCopy);
                    }
                    FmParams params = new FmParams();
                    // The merge action reads its record list from slot 0 of the parameters. Its
                    // result is ignored here, so the selection stays as it was.
                    params.setValue(0, cloudItems);
                    AppController.getInstance().getBookmarkMgr().execute("MergePdfsItem", params, new ResultCallback() {
                        @Override
                        public void onResult(boolean success, Object t, Object ret, Object extra) {
                        }
                    });
                    break;
                // Asks for confirmation first. Then removeSelectedItems drops the rows and hands
                // the selection to the listener; no file is deleted in this view.
                case recentDeleteTag:
                    InputDialog inputDialog = new InputDialog(AppController.getInstance().getActivity());
                    inputDialog.setTitle(com.zaltero.uiextensions.R.string.fx_string_warning);
                    inputDialog.showButtons();
                    inputDialog.getInputView().setVisibility(View.GONE);
                    inputDialog.getPromptView().setVisibility(View.VISIBLE);
                    inputDialog.getPromptView().setText(FmResource.getString(R.string.recent_delete_tips));
                    inputDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inputDialog.dismiss();
                            removeSelectedItems();
                        }
                    });
                    inputDialog.show();
                    break;
                case deleteTag:
                    InputDialog inputDialogConfirm = new InputDialog(AppController.getInstance().getActivity());
                    inputDialogConfirm.setTitle(com.zaltero.uiextensions.R.string.menu_more_confirm);
                    inputDialogConfirm.showButtons();
                    inputDialogConfirm.getInputView().setVisibility(View.GONE);
                    inputDialogConfirm.getPromptView().setVisibility(View.VISIBLE);
                    inputDialogConfirm.getPromptView().setText(FmResource.getString(R.string.cloud_delete_tips));
                    inputDialogConfirm.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inputDialogConfirm.dismiss();
                            // Deletes each selected file on disk and drops its row.
                            // cloudSelectedItems is not cleared here, because updateUi enables
                            // this button only while it is empty.
                            for (FileRecord item1 : (List<FileRecord>) selectedItems) {
                                FileUtils2.deleteFile(item1.path);
                                items.remove(item1);
                            }
                            selectedItems.clear();
                            allSelected = false;
                            updateUi();
                        }
                    });
                    inputDialogConfirm.show();
                    break;
                case selectAllTag:
                    // Toggles the state, then rebuilds both selection lists from scratch, so
                    // toggling twice leaves nothing selected. Header rows are skipped, so after
                    // selecting all, selectedItems holds exactly items.size() - headerCount
                    // records.
                    allSelected = !allSelected;
                    selectedItems.clear();
                    cloudSelectedItems.clear();
                    for (Object ele : items) {
                        FileRecord data = (FileRecord) ele;
                        if (data.type == FileRecord.TYPE_HEADER) {
                            continue;// skip header
                        }
                        data.selected = allSelected;
                        if (allSelected) {
                            selectedItems.add(data);
                            if (CloudModule.isCloudFile(data.path)) {
                                cloudSelectedItems.add(data);
                            }
                        }
                    }
                    updateUi();
                    break;
                case doneTag:
                    if (callback != null) {
                        callback.onDone();
                    }
                    break;
            }
        }
    };
    /**
     * Bridge the adapters use to read rows and report checks. Edit mode is always on and the row
     * list is items itself.
     */
    FileListCallback dataHost = new FileListCallback() {
        @Override
        public boolean isEditMode() {
            return true;
        }

        public boolean isItemDisabled(int position) {
            return false;
        }

        @Override
        public List getDataSource() {
            return items;
        }

        // Updates both selection lists, then recomputes allSelected. With 5 rows of which 1 is a
        // header, checking the 4th file gives 4 == 5 - 1, so allSelected becomes true. The size >
        // 0 test keeps a list of headers only from counting as all selected.
        @Override
        public boolean onItemChecked(boolean b, int position, FileRecord e) {
            if (b) {
                selectedItems.add(e);
                if (CloudModule.isCloudFile(e.path)) {
                    cloudSelectedItems.add(e);
                }
            } else {
                selectedItems.remove(e);
                if (CloudModule.isCloudFile(e.path)) {
                    cloudSelectedItems.remove(e);
                }
            }
            allSelected = selectedItems.size() == items.size() - headerCount && selectedItems.size() > 0;
            updateUi();
            return true;
        }

        @Override
        public void onPathChanged(String path) {

        }

        @Override
        public int getIconRes(String path) {
            return 0;
        }

        @Override
        public boolean isMultiSelect() {
            return false;
        }

        @Override
        public int getSortMode() {
            return 0;
        }

        @Override
        public int getColumnCount() {
            // Two columns on tablets, one on phones.
            return DisplayUtil.isPad() ? 2 : 1;
        }

        @Override
        public View getItemView(int section) {
            return null;
        }
    };
    FmRecyclerFileListAdapter listAdapter;
    FmFileThumbAdapter thumbAdapter;
    View emptyContainer;
    ImageView emptyImage;
    TextView emptyText;
    RecyclerView thumbRecycler;
    RecyclerView recyclerList;
    BasePageAdapter pageAdapter;
    UIViewPager viewPager;
    BottomBar bottomBar;
    ToolbarItem shareItem;
    ToolbarItem mergeItem;
    ToolbarItem deleteRecordItem;
    ToolbarItem deleteItem;
    UIBaseBar topBar;
    UIBaseBar titleBar;
    RelativeLayout titleLayout;
    CoordinatorLayout coordLayout;
    View appBar;
    ToolbarItem selectAllItem;
    ToolbarItem titleItem;
    ToolbarItem doneItem;
    View rootView;
    float alphaRatio;
    View alphaBehaviorView;
    ToolbarItem countItem;

    /**
     * The selection lists and items must exist before setupViews and updateUi run, because
     * updateUi reads their sizes. The adapters must exist before setupViews attaches them to the
     * recyclers.
     */
    public HomeFileSelectView(int listType, SelectionListener callback) {
        selectedItems = new ArrayList();
        cloudSelectedItems = new ArrayList();
        allSelected = false;
        headerCount = 0;
        contentView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_home_file_select, null);
        this.listType = listType;
        this.callback = callback;
        items = new ArrayList();
        listAdapter = new FmRecyclerFileListAdapter(dataHost);
        thumbAdapter = new FmFileThumbAdapter(dataHost);
        setupViews();
        updateUi();
    }

    /**
     * The listener is called before any row is removed. It receives the live selectedItems list,
     * which is cleared right after, so it must copy anything it keeps.
     */
    private void removeSelectedItems() {
        if (callback != null) {
            callback.onDeleteItems(selectedItems);
        }
        for (FileRecord item : (List<FileRecord>) selectedItems) {
            items.remove(item);
        }

        selectedItems.clear();
        cloudSelectedItems.clear();
        allSelected = false;
        updateUi();
    }


    /**
     * Builds the top bar, bottom bar, one-page pager, title bar and title-alpha wiring. Tablets
     * and phones differ in item placement, the app bar height and the initial title alpha.
     */
    private void setupViews() {
        topBar = new UIBaseBar(AppController.getInstance().getContext());
        selectAllItem = new ToolbarItem(AppController.getInstance().getContext());
        titleItem = new ToolbarItem(AppController.getInstance().getContext());
        doneItem = new ToolbarItem(AppController.getInstance().getContext());
        selectAllItem.setSubtitle(FmResource.getString(R.string.fx_string_select_all));
        selectAllItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        selectAllItem.setTag(selectAllTag);
        selectAllItem.setTextResId(R.attr.theme_color_primary_text);
        selectAllItem.setItemClickListener(itemClickListener);
        titleItem.setTypeface(Typeface.DEFAULT_BOLD);
        titleItem.setTextResId(R.attr.theme_color_text_t4_text);
        if (DisplayUtil.isPad()) {
            titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_20sp)));
        } else {
            titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_18sp)));
        }
        doneItem.setSubtitle(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_done));
        doneItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        doneItem.setTag(doneTag);
        doneItem.setTextResId(R.attr.theme_color_primary_text);
        doneItem.setItemClickListener(itemClickListener);
        if (DisplayUtil.isPad()) {
            // On tablets, select-all and done sit together at the right with a fixed gap and the
            // title sits at the left. Phones center the title between them.
            topBar.insertItem(selectAllItem, IUIBaseBar.ItemPosition.Position_RB);
            topBar.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_LT);
            topBar.insertItem(doneItem, IUIBaseBar.ItemPosition.Position_RB);
            topBar.setItemInterval(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        } else {
            topBar.insertItem(selectAllItem, IUIBaseBar.ItemPosition.Position_LT);
            topBar.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_CENTER);
            topBar.insertItem(doneItem, IUIBaseBar.ItemPosition.Position_RB);
        }
        topBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        topBar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        if (DisplayUtil.isPad()) {
            topBar.setBackgroundColorAttr(R.attr.theme_color_background_b1_white);
        }
        ((ViewGroup) contentView.findViewById(R.id.home_select_topbar)).addView(topBar.getContentView());

        ViewGroup bottomFrame = (ViewGroup) contentView.findViewById(R.id.home_select_bottombar);
        bottomBar = new BottomBar(AppController.getInstance().getContext());
        shareItem = new ToolbarItem(AppController.getInstance().getContext());
        deleteRecordItem = new ToolbarItem(AppController.getInstance().getContext());
        mergeItem = new ToolbarItem(AppController.getInstance().getContext());
        deleteItem = new ToolbarItem(AppController.getInstance().getContext());
        mergeItem.setImageResource(R.drawable.nui_ic_bar_mergepdf);
        mergeItem.setTag(mergeTag);
        mergeItem.setItemClickListener(itemClickListener);
        shareItem.setImageResource(R.drawable.nui_home_more_share);
        shareItem.setTag(shareTag);
        shareItem.setItemClickListener(itemClickListener);
        deleteRecordItem.setImageResource(R.drawable.nui_ic_file_delete_record);
        deleteRecordItem.setTag(recentDeleteTag);
        deleteRecordItem.setItemClickListener(itemClickListener);
        deleteItem.setImageResource(R.drawable.nui_ic_file_delete);
        deleteItem.setTag(deleteTag);
        deleteItem.setItemClickListener(itemClickListener);
        bottomBar.insertItem(shareItem, IUIBaseBar.ItemPosition.Position_CENTER);
        bottomBar.insertItem(mergeItem, IUIBaseBar.ItemPosition.Position_CENTER);
        // the "delete record" action is only offered for list type 0
        if (listType == 0) {
            bottomBar.insertItem(deleteRecordItem, IUIBaseBar.ItemPosition.Position_CENTER);
        }
        bottomBar.insertItem(deleteItem, IUIBaseBar.ItemPosition.Position_CENTER);
        if (DisplayUtil.isPad()) {
            bottomBar.setItemInterval(FmResource.getDimensionPixelSize(R.dimen.ui_bottombar_button_margin_pad));
        } else {
            bottomBar.setItemInterval(FmResource.getDimensionPixelSize(R.dimen.ui_bottombar_button_margin_phone));
        }
        bottomFrame.addView(bottomBar.getContentView());

        // One page holds both recyclers. Only one of them is visible at a time, chosen in
        // setDataSource, and updateUi notifies only that one.
        rootView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_recycler_root, null);
        emptyContainer = rootView.findViewById(R.id.empty_container);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_iv);
        emptyText = (TextView) rootView.findViewById(R.id.empty_tv);
        recyclerList = (RecyclerView) rootView.findViewById(R.id.root_recycler_view);
        recyclerList.setAdapter(listAdapter);
        FmLinearLayoutManager layoutManager = new FmLinearLayoutManager(AppController.getInstance().getContext());
        recyclerList.setLayoutManager(layoutManager);
        recyclerList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        thumbRecycler = (RecyclerView) rootView.findViewById(R.id.root_recycler_view_thumb);
        thumbRecycler.setAdapter(thumbAdapter);
        // The grid starts with 2 columns; setDataSource and setColumnCount change the span later.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppController.getInstance().getContext(), 2);
        thumbRecycler.setLayoutManager(gridLayoutManager);
        // The pager always has exactly one page, and scrolling is disabled below, so it only
        // serves as a host.
        pageAdapter = new BasePageAdapter(new BasePageAdapter.PageSource() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public View viewAt(int index) {
                return rootView;
            }
        });
        viewPager = (UIViewPager) contentView.findViewById(R.id.home_select_vp);
        viewPager.setAdapter(pageAdapter);
        viewPager.setScrollable(false);
        appBar = contentView.findViewById(R.id.home_select_app_bar);
        if (DisplayUtil.isPad()) {
            // A height of 0 hides the collapsing app bar on tablets.
            appBar.getLayoutParams().height = 0;
        }
        coordLayout = (CoordinatorLayout) contentView.findViewById(R.id.home_select_coord_layout);
        titleLayout = (RelativeLayout) contentView.findViewById(R.id.home_select_title_rl);
        // This bar holds the large count title created lazily in updateTitle; applyTitleAlpha
        // fades it against titleItem.
        titleBar = new UIBaseBar(AppController.getInstance().getContext(), 0, 0, FmResource.getDimensionPixelSize("", R.dimen.ui_hm_title_bar_height), false);
        titleBar.setBackgroundColorAttr(R.attr.theme_color_background_b1_white);
        titleBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
        titleLayout.addView(titleBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        alphaBehaviorView = contentView.findViewById(R.id.home_select_alpha_behavior);
        alphaBehaviorView.setTag(this);

        // Reapplies the last stored alphaRatio on each view event so the title crossfade and
        // background survive window changes.
        AppController.getInstance().getEventMgr().addWindowAttachListener(new WindowListener() {

            @Override
            public void onViewEvent() {
                applyTitleAlpha(alphaRatio);
            }

            @Override
            public boolean isAttachedToWindow() {
                return true;
            }
        });

        // Tablets start with the small title fully shown; phones start with the large title shown.
        if (DisplayUtil.isPad()) {
            applyTitleAlpha(1);
        } else {
            applyTitleAlpha(0);
        }
    }

    /**
     * The rules use the selection counts. Share and delete need at least 1 selected file, merge
     * needs at least 2, and all three need no cloud file in the selection. Remove-record needs
     * only 1 selected file. For example, with 2 local files and 1 cloud file selected, only
     * remove-record is enabled.
     */
    private void updateUi() {
        if (recyclerList.getVisibility() == View.VISIBLE) {
            listAdapter.notifyDataSetChanged();
        } else {
            thumbAdapter.notifyDataSetChanged();
        }
        shareItem.setEnabled(selectedItems.size() >= 1 && cloudSelectedItems.size() == 0);
        mergeItem.setEnabled(selectedItems.size() >= 2 && cloudSelectedItems.size() == 0);
        deleteRecordItem.setEnabled(selectedItems.size() >= 1);
        deleteItem.setEnabled(selectedItems.size() >= 1 && cloudSelectedItems.size() == 0);
        // Enabled when items is non-empty even if every row is a header.
        selectAllItem.setEnabled(items.size() > 0);
        if (allSelected) {
            selectAllItem.setTextAndRole(R.string.nui_deselect_all);
        } else {
            selectAllItem.setTextAndRole(R.string.fx_string_select_all);
        }
        int selectedCount = selectedItems.size();
        String subtitle;
        if(selectedCount > 0){
            // Locale.ROOT keeps the count formatting the same whatever the device locale is.
            subtitle = String.format(Locale.ROOT, FmResource.getString(com.zaltero.uiextensions.R.string.fx_selected_count), selectedCount);
        }else{
            subtitle = FmResource.getString(com.zaltero.uiextensions.R.string.fx_select_file);
        }
        titleItem.setSubtitle(subtitle);
        updateTitle(subtitle);
        // The empty state shows when the list has no file rows, even if it has headers.
        if (items.size() - headerCount == 0) {
            emptyContainer.setVisibility(View.VISIBLE);
            if (ThemeUtil2.isDarkMode()) {
                emptyImage.setImageResource(R.drawable.nui_ic_no_recently_purple_dark);
            } else {
                emptyImage.setImageResource(R.drawable.nui_ic_no_recently_purple);
            }
            if (listType == 1) {
                emptyText.setText(R.string.nui_allpdfs_empty);
            } else {
                emptyText.setText(R.string.nui_recent_empty_prompt);
            }
        } else {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Affects only the thumbnail grid; the linear list keeps its own layout.
     */
    public void setColumnCount(int count) {
        ((GridLayoutManager) thumbRecycler.getLayoutManager()).setSpanCount(count);
    }

    /**
     * A null list returns at once, keeping the old rows and selection and skipping updateUi. The
     * listType parameter here only picks the layout; the field set in the constructor still
     * decides the remove-record button and the empty text.
     */
    public void setDataSource(List items, int scrollPosition, int listType, int thumbCount) {
        headerCount = 0;
        if (items == null)
            return;
        // The caller's records themselves are stored, not copies, so clearing their selected flag
        // below also changes them for the caller.
        this.items.clear();
        for (Object ele : items) {
            FileRecord data = (FileRecord) ele;
            this.items.add(data);
            data.selected = false;
            if (data.type == FileRecord.TYPE_HEADER) {
                headerCount++;
            }
        }
        selectedItems.clear();
        allSelected = false;
        cloudSelectedItems.clear();
        // list type 1 shows the linear list, anything else the thumbnail grid
        if (listType == 1) {
            recyclerList.setVisibility(View.VISIBLE);
            thumbRecycler.setVisibility(View.GONE);
            recyclerList.scrollToPosition(scrollPosition);
        } else {
            ((GridLayoutManager) thumbRecycler.getLayoutManager()).setSpanCount(thumbCount);
            recyclerList.setVisibility(View.GONE);
            thumbRecycler.setVisibility(View.VISIBLE);
            thumbRecycler.scrollToPosition(scrollPosition);
        }
        updateUi();
    }

    /**
     * The first call comes from the constructor's updateUi and creates the large count item once.
     * Later calls only change its text, so it is never inserted twice.
     */
    void updateTitle(String title) {
        if (countItem == null) {
            countItem = new ToolbarItem(AppController.getInstance().getContext(), title);
            countItem.applyTextPadding(R.attr.theme_color_text_t_2_3, R.attr.theme_color_text_t4_text);
            countItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_title_34sp)));
            countItem.getTextView().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            countItem.getTextView().setGravity(Gravity.CENTER_VERTICAL);
            countItem.getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            countItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
                @Override
                public void onItemClick(IUIBaseBarItem item, View attachedView) {
                }
            });
            countItem.setSelected(true);
            countItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_title_34sp)));
            countItem.getTextView().setPadding(0, 0, 0, 0);
            titleBar.insertItem(countItem, IUIBaseBar.ItemPosition.Position_LT);
        } else {
            countItem.setSubtitle(title);
        }
        titleItem.setSubtitle(title);
    }

    /**
     * Crossfades the two titles: titleItem takes ratio as its alpha and the large title bar takes
     * 1 - ratio. titleItem's background also moves from the b1 to the b2 color. Each channel is
     * start + (end - start) * ratio, cut to an int; for example, 255 to 240 at 0.5 gives 247. On
     * tablets ratio is forced to 1 and both colors are equal, so nothing changes.
     */
    public void applyTitleAlpha(float ratio) {
        if (DisplayUtil.isPad()) {
            ratio = 1;
        }
        alphaRatio = ratio;
        titleItem.getContentView().setAlpha(ratio);
        titleBar.getContentView().setAlpha(1 - ratio);
        int startColor = ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white);
        int endColor = ThemeUtil2.getAttrColor(R.attr.theme_color_background_b2_grey);
        if (DisplayUtil.isPad()) {
            endColor = startColor;
        }
        int startR = Color.red(startColor);
        int startG = Color.green(startColor);
        int startB = Color.blue(startColor);
        int endR = Color.red(endColor);
        int endG = Color.green(endColor);
        int endB = Color.blue(endColor);
        int newR = (int) (startR + (endR - startR) * ratio);
        int newG = (int) (startG + (endG - startG) * ratio);
        int newB = (int) (startB + (endB - startB) * ratio);
        int newColor = Color.rgb(newR, newG, newB);
        titleItem.getContentView().setBackgroundColor(newColor);
    }

    /**
     * onDone fires from the done button and onDeleteItems from a confirmed remove-record. Plain
     * delete does not notify the listener.
     */
    public static interface SelectionListener {
        public void onDone();

        public void onDeleteItems(List items);
    }
}
