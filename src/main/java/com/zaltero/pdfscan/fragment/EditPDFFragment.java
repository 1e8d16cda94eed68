/*
 * Hosts the page-editing screen of a scanning flow. It shows a thumbnail grid of the pages in a
 * DocumentEditingSession taken from the activity intent, and offers a normal mode, a multi-select
 * mode for deleting or retaking pages, a rename dialog and a save-as flow. Thumbnails are rebuilt
 * by ThumbnailLoadTask on resume, and page edits come back through the EditListener callbacks.
 * Saving is a chain of asynchronous steps keyed by processingStage: each step starts one session
 * or DocumentManager operation, and the callback that follows (onFinishedAction or a
 * DocumentManagerListener method) calls in again to run the next step. The chain ends by exporting
 * a PDF, copying it to the chosen path, finishing the activity and notifying
 * IPDFScanManagerListener instances.
 */
package com.zaltero.pdfscan.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.pdfscan.IPDFScanManagerListener;
import com.zaltero.pdfscan.ListenerRegistry;
import com.zaltero.pdfscan.PDFScanManager;
import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.UIActionViewBuilder;
import com.zaltero.pdfscan.UIContentViewBuilder;
import com.zaltero.pdfscan.activity.EditImageActivity;
import com.zaltero.pdfscan.activity.EditPDFActivity;
import com.zaltero.pdfscan.activity.ScannerCameraActivity;
import com.zaltero.pdfscan.editpdf.EditPage;
import com.zaltero.pdfscan.editpdf.EditThumbAdapter;
import com.zaltero.pdfscan.editpdf.ThumbItemTouchHelper;
import com.zaltero.pdfscan.utils.AppUtils;
import com.zaltero.pdfscan.utils.DisplayUtils;
import com.zaltero.pdfscan.utils.E2EUtils;
import com.zaltero.pdfscan.utils.FileUtils;
import com.zaltero.pdfscan.utils.IResultCallback;
import com.zaltero.pdfscan.utils.SessionIntentUtils;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;
import com.zaltero.pdfscan.views.ProgressBarView;
import com.zaltero.uiextensions.controls.dialog.MatchDialog;
import com.zaltero.uiextensions.controls.dialog.UITextEditDialog;
import com.zaltero.uiextensions.controls.dialog.fileselect.UISaveAsDialog;
import com.zaltero.uiextensions.controls.dialog.saveas.UIDocSaveAsDialog;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.impl.BaseItemImpl;
import com.zaltero.uiextensions.theme.BaseThemeAdapter;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppStorageManager;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.UIToast;
import com.lorronor.mobile.scanning.DocumentEditingSession;
import com.lorronor.mobile.scanning.DocumentSession;
import com.lorronor.mobile.scanning.DocumentSessionManager;
import com.lorronor.mobile.scanning.DocumentSessionManagerFactory;
import com.pellenia.android.appframework.BitmapWithMetadata;
import com.pellenia.android.appframework.Document;
import com.pellenia.android.appframework.DocumentManager;
import com.pellenia.android.appframework.DocumentManagerListener;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for document-manager events, session progress, page edits and clicks.
 * onCreate must run before onCreateView, because the view setup reads scanManager.
 */
public class EditPDFFragment extends Fragment implements DocumentManagerListener, DocumentSessionManager.ProgressListener,
        DocumentEditingSession.EditListener, View.OnClickListener{

    /**
     * Themed context from ThemeConfig, set in onCreateView and used for most resource, colour and
     * dimension lookups.
     */
    private Context context;
    /**
     * Shared scanning manager set in onCreate. It supplies the optional custom toolbar, the dialog
     * content and action views, and the document-name callback.
     */
    private PDFScanManager scanManager;
    /**
     * First save dialog (name and format), rebuilt by each showFileNameDialog call; its right
     * button opens fileSaveDialog, where the target path is picked. Both are dismissed and set to
     * null when night mode changes.
     */
    private UIDocSaveAsDialog docSaveAsDialog;
    private UISaveAsDialog fileSaveDialog;
    private Intent intent;
    private UITextEditDialog renameDialog;
    private GridLayoutManager gridLayoutManager;
    private EditThumbAdapter thumbnailAdapter;
    /**
     * Pages being edited. It is first read from the activity intent, and replaced in
     * onFinishedAction when a viewing session for the saved document comes back (operMode 3).
     */
    private DocumentEditingSession editingSession;
    /**
     * Compared by name with fileName in taskProcessor and renamed to fileName at stage 3.0. A null
     * value sends an unchanged session straight to the PDF export.
     */
    private Document document;
    /**
     * Bundle given to onCreateView; its OPER_MODE value is re-applied after thumbnails load.
     */
    private Bundle savedState;
    /**
     * Destination chosen in fileSaveDialog; the exported PDF is copied here, and this path is
     * reported to listeners.
     */
    private String saveFilePath;
    private String fileName;
    /**
     * Name the screen was opened with. Stage 1.2 deletes the document of this name once the
     * session has been saved under a different name. taskProcessor clears it when the save name
     * equals it and already exists, so the original document is kept beside the renamed copy.
     */
    private String oldFileName;
    /**
     * Name passed in the intent for an edited photo. It becomes the title when FILENAME is empty,
     * and is set to fileName when leaving through add page.
     */
    private String photoFileName;
    private RecyclerView recyclerView;
    private ImageView saveButton;
    private ImageView saveSettingView;
    private ImageView backButton;
    private ImageView deleteButton;
    private ImageView remakeButton;
    private ProgressBarView progressBar;
    private TextView promptTextView;
    private TextView selectedCountText;
    private TextView editDoneButton;
    private TextView selectAllButton;
    private TextView editButton;
    private TextView titleTextView;
    private View rootView;
    private View divider;
    private View topBarBottomDivider;
    private View bottomBarTopDivider;
    private RelativeLayout contentNormal;
    private RelativeLayout toolbarNormal;
    private RelativeLayout editTopBar;
    private RelativeLayout bottomBarNormal;
    private LinearLayout bottomBarEdit;
    private LinearLayout customBottomBar;
    private LinearLayout normalBottomBar;
    private RelativeLayout progressLayout;

    /**
     * Selected pages. This list is handed to EditThumbAdapter together with pagesList, and the
     * handlers here read the selection from it. findSelectedIndex matches pages by reference.
     */
    private List<EditPage> selectedPagesList = new ArrayList<>();
    private List<EditPage> pagesList = new ArrayList<>();

    /**
     * Becomes SAVE_TO_LOCAL once a target path is confirmed; only then do onDocumentReady and
     * onFinishedAction forward callbacks to continueTask.
     */
    private SingleTaskMode singleTaskMode = SingleTaskMode.NONE;
    /**
     * Set to 1 when a save-as is confirmed. onUpdateProgress then shows the page counter only
     * during the PDF export (operMode 5) and a plain saving text during the other steps.
     */
    private int pendingDataMode = 0;
    /**
     * Checked first by onDocumentReady and onFinishedAction; while it is true they route callbacks
     * to advanceSaveFlow instead of continueTask.
     */
    private boolean isProcessing = false;
    // Current stage of the save flow; every finished action advances it.
    private String processingStage = "0";
    // Result of the copy to saveFilePath, read by stage "a.4".
    private boolean copySucceeded = false;
    /**
     * Night-mode bits of the configuration. Only a change in these bits takes the re-theme branch
     * in onConfigurationChanged.
     */
    private int uiMode = -1;
    /**
     * 0 normal, 1 selecting pages, 2 rename dialog open, 3 waiting for a viewing session, 4 saving
     * an image series, 5 exporting the PDF. onSaveInstanceState saves it, and onLoadFinished turns
     * a saved 1 or 2 back into its mode.
     */
    private int operMode = 0;
    /**
     * Reported as the isUpdate extra when leaving. It is set after deletes and drag reorders, and
     * taken from the data of result code 1010.
     */
    private boolean isDocChange = false;
    private boolean isReorderMode = false;
    /**
     * Minimum time in ms between Enter down and Enter up that toggles keyboard reorder mode.
     */
    private long longPressTime = 500;
    /**
     * Horizontal space in pixels given to each gap around the thumbnail columns;
     * GridMarginDecorator shares it out.
     */
    private int insertPageOffset;
    /**
     * Column count of the grid, at least 1.
     */
    private int gridColumnCount;
    /**
     * Adapter index of the page being retaken, or -1 when no retake has been started;
     * cancelAllEdits reports an update once it is 0 or more.
     */
    private int insertPageIndex;

    /**
     * Picks the first save stage once a target path is confirmed, and runs on the calling thread.
     * With no pages or no changes, the image series is not saved: the flow goes to the PDF export
     * (a.0) when there is no document or its name is unchanged, and to a rename (3.0) otherwise.
     * With changes it saves at stage 1.0, first making fileName unique when a document of that
     * name exists; for example, with "Scan" present the name becomes "Scan(1)".
     */
    Runnable taskProcessor = new Runnable() {
        @Override
        public void run() {
            if(editingSession.getPageCount() == 0 || !editingSession.hasChanges()){
                if(document == null || AppUtils.isEqual(document.getDocumentName(),fileName)){
                    processingStage = "a.0";
                    continueTask(null,null);
                } else {
                    document.getDocumentName();
                    processingStage = "3.0";
                    continueTask(null,null);
                }
            } else {
                Document existDoc = DocumentManager.get().findDocument(fileName);
                if(existDoc != null){
                    // When the name clashes with the document being edited, clearing oldFileName
                    // stops stage 1.2 from deleting that document after the copy is saved.
                    if(AppUtils.isEqual(fileName, oldFileName)){
                        oldFileName = "";
                    }
                    fileName = generateUniqueName(fileName);
                    processingStage = "1.0";
                    continueTask(null,null);
                }else {
                    processingStage = "1.0";
                    continueTask(null,null);
                }
            }
        }
    };
    /**
     * True when scanManager provides toolbar 1; applyTheme and updateNormalBottomBar then use that
     * bar instead of the built-in bottom bar.
     */
    private boolean isTopBarReady = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with this themed context, not with the inflater passed in, so its
        // resources and theme come from ThemeConfig.
        context = ThemeConfig.getContext();
        uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        savedState = savedInstanceState;
        // The session id stored in the activity intent identifies the editing session. Registering
        // as its edit listener and as the DocumentManager listener routes page edits and document
        // events to this fragment.
        editingSession = (DocumentEditingSession) SessionIntentUtils.tryGetSession(getActivity().getIntent());
        editingSession.setEditListener(this);
        DocumentManager.get().setDocumentManagerListener(this);
        intent = getActivity().getIntent();
        // fileName and oldFileName both start as the intent's FILENAME; they differ only after a
        // rename or generateUniqueName.
        fileName = oldFileName = intent.getStringExtra("FILENAME");
        photoFileName = intent.getStringExtra("mFileNameForEditPhoto");
        ((EditPDFActivity) getActivity()).setFragment(this);
        rootView = View.inflate(ThemeConfig.getContext(), R.layout.fx_photo2pdf_fragment_editpdf, null);
        E2EUtils.apply(rootView);

        // Columns are the activity width minus 4 dp, divided by a 100 dp thumbnail plus 4 dp and 2
        // px, floored, with a minimum of 1. At 1 px per dp and a width of 360: (360 − 4) / 106 = 3
        // columns, and the gap is (360 − 300) / 4 = 15 px, one share for each of the 4 spaces
        // around 3 columns.
        gridColumnCount = Math.max(1, (DisplayUtils.getInstance(context).getActivityWidth(getActivity()) - DisplayUtils.getInstance(context).dp2px(4)) / (DisplayUtils.getInstance(context).dp2px(4) + DisplayUtils.getInstance(context).dp2px(100) + 2));
        insertPageOffset = (DisplayUtils.getInstance(context).getActivityWidth(getActivity()) - DisplayUtils.getInstance(context).dp2px(100) * gridColumnCount) / (gridColumnCount + 1);
        thumbnailAdapter = new EditThumbAdapter(context, pagesList, selectedPagesList);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.scanner_edit_grid_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(thumbnailAdapter);
        gridLayoutManager = new GridLayoutManager(context, gridColumnCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Called by the drag helper when a drag ends. The refresh is posted to the main thread,
        // and the drag counts as a change to the document.
        ThumbItemTouchHelper.OnClearListener onClearListener = new ThumbItemTouchHelper.OnClearListener(){
            @Override
            public void onClear() {
                AppThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        isDocChange = true;
                        thumbnailAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        // Key events go to handleKeyEvent, which acts only in select mode.
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                return handleKeyEvent(keyCode, keyEvent);
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ThumbItemTouchHelper(thumbnailAdapter).setOnClearListener(onClearListener));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        GridMarginDecorator gridMarginDecorator = new GridMarginDecorator();
        recyclerView.addItemDecoration(gridMarginDecorator);
        thumbnailAdapter.setOnItemClickListener(new EditThumbAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
                // In normal mode a tap opens the page in EditImageActivity with request code 0,
                // and isFastDoubleClick drops a second tap that follows too quickly. In select
                // mode this handler only reads selectedPagesList and updates the buttons and
                // counter from its size.
                if(operMode == 0){
                    if(AppUtils.isFastDoubleClick()){
                        return;
                    }
                    Intent editIntent = new Intent(getActivity(), EditImageActivity.class);
                    SessionIntentUtils.saveSessionId(editIntent, editingSession);
                    editIntent.putExtra("page", position);
                    startActivityForResult(editIntent, 0);
                    return;
                }
                // Delete needs at least one selected page and retake needs exactly one, because
                // findSelectedIndex looks only at the first selected page.
                deleteButton.setEnabled(selectedPagesList.size() > 0);
                if(deleteButton.isEnabled()){
                    deleteButton.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
                }
                remakeButton.setEnabled(selectedPagesList.size() == 1);
                if(remakeButton.isEnabled()){
                    remakeButton.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
                }
                // When every page is selected, the select-all button offers to deselect. For
                // example, 3 of 3 selected shows deselect-all with a count of 3, and 2 of 3 shows
                // select-all with a count of 2.
                if(selectedPagesList.size() > 0 && selectedPagesList.size() == editingSession.getPageCount()){
                    thumbnailAdapter.setEditable(true);
                    selectAllButton.setText(R.string.scan_string_deselect_all);
                    selectedCountText.setText(AppResource.getString(context, com.zaltero.uiextensions.R.string.fx_selected_count, editingSession.getPageCount()));
                    selectedCountText.setContentDescription(String.format(AppResource.getString(context, R.string.atb_filecount_tips), selectedPagesList.size()));
                } else {
                    if (selectedPagesList.size() == 0) {
                        thumbnailAdapter.setEditable(false);
                        selectAllButton.setText(R.string.scan_string_select_all);
                        selectedCountText.setText(AppResource.getString(context, com.zaltero.uiextensions.R.string.fx_selected_count, 0));
                        selectedCountText.setContentDescription(String.format(AppResource.getString(context, R.string.atb_filecount_tips), 0));
                    } else {
                        thumbnailAdapter.setEditable(false);
                        selectAllButton.setText(R.string.scan_string_select_all);
                        selectedCountText.setText(AppResource.getString(context, com.zaltero.uiextensions.R.string.fx_selected_count, selectedPagesList.size()));
                        selectedCountText.setContentDescription(String.format(AppResource.getString(context, R.string.atb_filecount_tips), selectedPagesList.size()));
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
                // A long press enters select mode only from normal mode; the 70 ms vibration
                // happens in every mode.
                if(operMode == 0){
                    enterSelectMode();
                    thumbnailAdapter.setSelectMode(true);
                }
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }
        });

        toolbarNormal = (RelativeLayout) rootView.findViewById(R.id.scanner_edit_tool_bar_normal);
        toolbarNormal.setVisibility(View.VISIBLE);
        normalBottomBar = (LinearLayout) rootView.findViewById(R.id.scanner_normal_bottom_bar);
        customBottomBar = (LinearLayout) rootView.findViewById(R.id.scanner_custom_bottom_bar);

        saveButton = (ImageView) rootView.findViewById(R.id.scan_edit_add_page_button);
        saveButton.setOnClickListener(this);
        saveButton.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
        saveSettingView = (ImageView) rootView.findViewById(R.id.scanner_edit_save_button);
        saveSettingView.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
        saveSettingView.setOnClickListener(this);
        // normalBottomBar and customBottomBar must be looked up before this call, because it sets
        // their visibility and puts the custom toolbar into customBottomBar.
        initTopBarWithContent();

        backButton = (ImageView) rootView.findViewById(R.id.scan_edit_back_button_normal);
        backButton.setOnClickListener(this);
        ThemeUtil.setTintList(backButton, ThemeUtil.getItemIconColor(getContext()));
        titleTextView = (TextView) rootView.findViewById(R.id.scanner_edit_top_bar_title_normal);
        titleTextView.setOnClickListener(this);

        // An empty FILENAME gets a name only when the session has pages: the photo name if one was
        // given, otherwise a generated one. With no pages, fileName is left as it is and may be
        // null.
        if (fileName != null && !fileName.equals("")) {
            titleTextView.setText(fileName);
            titleTextView.setContentDescription(AppResource.getString(context, com.zaltero.uiextensions.R.string.hm_comparison_file_name) + fileName);
        } else {
            if (editingSession.getPageCount() != 0) {
                if (photoFileName == null || photoFileName.equals("")) {
                    String newName = FileUtils.generateNewDocName();
                    titleTextView.setText(newName);
                    fileName = newName;
                } else {
                    titleTextView.setText(photoFileName);
                    fileName = photoFileName;
                }
            }
        }

        // scanManager was set in onCreate. The document-name callback receives the current name,
        // which can be null or empty when there are no pages.
        if(scanManager.mObtainDocumentNameCallBackListener != null){
            scanManager.mObtainDocumentNameCallBackListener.onDocumentName(fileName);
        }

        editButton = (TextView) rootView.findViewById(R.id.scanner_edit_edit_button_normal);
        editButton.setOnClickListener(this);
        ThemeUtil.setTintList(editButton, ThemeUtil.getPrimaryTextColor(context));
        if (DisplayUtils.getInstance(context).isPad()) {
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) saveButton.getLayoutParams();
            layoutParam.rightMargin = AppResource.getDimensionPixelSize(context, R.dimen.scan_bottombar_button_space_pad);
        }
        // With no pages, rename, select and save are disabled; updateEmptyState and onResume apply
        // the same rule again.
        if (editingSession.getPageCount() == 0) {
            titleTextView.setEnabled(false);
            editButton.setEnabled(false);
            saveSettingView.setEnabled(false);
        }

        editTopBar = (RelativeLayout) rootView.findViewById(R.id.scanner_edit_top_bar_edit);
        editTopBar.setVisibility(View.INVISIBLE);
        bottomBarEdit = (LinearLayout) rootView.findViewById(R.id.scanner_edit_bottom_bar);
        bottomBarEdit.setVisibility(View.INVISIBLE);
        selectedCountText = (TextView) rootView.findViewById(R.id.scanner_edit_select_photo_count);
        selectedCountText.setContentDescription(String.format(AppResource.getString(context, R.string.atb_filecount_tips), 0));
        selectedCountText.setText(AppResource.getString(context, com.zaltero.uiextensions.R.string.fx_selected_count, 0));
        editDoneButton = (TextView) rootView.findViewById(R.id.scanner_edit_edit_done_button);
        editDoneButton.setContentDescription(AppResource.getString(context, R.string.scan_string_done));
        editDoneButton.setOnClickListener(this);
        ThemeUtil.setTintList(editDoneButton, ThemeUtil.getPrimaryTextColor(context));
        selectAllButton = (TextView) rootView.findViewById(R.id.scanner_edit_select_all_button);
        selectAllButton.setMaxWidth(AppDisplay.getActivityWidth() / 3 - AppDisplay.dp2px(16));
        selectAllButton.setOnClickListener(this);
        ThemeUtil.setTintList(selectAllButton, ThemeUtil.getPrimaryTextColor(context));
        deleteButton = (ImageView) rootView.findViewById(R.id.scanner_edit_delete_button);
        deleteButton.setOnClickListener(this);
        // Both buttons follow the same rule as in the item click handler: delete needs one or more
        // selected pages, retake exactly one.
        deleteButton.setEnabled(selectedPagesList.size() > 0);
        if(deleteButton.isEnabled()){
            deleteButton.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
        }
        ThemeUtil.setTintList(deleteButton, ThemeUtil.getPrimaryIconColor(getContext()));
        remakeButton = (ImageView) rootView.findViewById(R.id.scanner_edit_remake_button);
        remakeButton.setOnClickListener(this);
        remakeButton.setEnabled(selectedPagesList.size() == 1);
        if(remakeButton.isEnabled()){
            remakeButton.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
        }
        ThemeUtil.setTintList(remakeButton, ThemeUtil.getPrimaryIconColor(getContext()));

        // No retake has been started yet.
        insertPageIndex = -1;
        progressBar = (ProgressBarView) rootView.findViewById(R.id.scanner_edit_progress_bar_view);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.photo2pdf_edit_progress_background);
        progressLayout.setVisibility(View.INVISIBLE);
        promptTextView = (TextView) rootView.findViewById(R.id.scanner_edit_prompt_add_document);
        contentNormal = (RelativeLayout) rootView.findViewById(R.id.scanner_edit_content_normal);
        divider = rootView.findViewById(R.id.scanner_view_title_divider);
        bottomBarNormal = (RelativeLayout) rootView.findViewById(R.id.scanner_edit_bottom_bar_normal);
        topBarBottomDivider = rootView.findViewById(R.id.scanner_view_edit_top_bar_divider);
        bottomBarTopDivider = rootView.findViewById(R.id.scanner_view_edit_bottom_bar);
        // applyTheme runs last because it touches every view looked up above; it also clears the
        // selection.
        applyTheme();
        return rootView;
    }

    /**
     * Reapplies theme colours to the views and to the custom toolbar items. It also serves as the
     * night-mode handler, so it resets the selection to none and recomputes the delete and retake
     * buttons.
     */
    private void applyTheme() {
        rootView.setBackgroundColor(ThemeConfig.getContext().getResources().getColor(R.color.b1));
        contentNormal.setBackgroundColor(ThemeConfig.getContext().getResources().getColor(R.color.b1));
        toolbarNormal.setBackgroundColor(ThemeConfig.getContext().getResources().getColor(R.color.b2));
        titleTextView.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t4));
        ThemeUtil.setTintList(editButton, ThemeUtil.getPrimaryTextColor(context));
        divider.setBackgroundColor(ThemeConfig.getContext().getResources().getColor(R.color.p1));
        editTopBar.setBackgroundColor(ThemeConfig.getContext().getResources().getColor(R.color.b2));
        selectedCountText.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t4));
        promptTextView.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t_2_3));
        bottomBarNormal.setBackgroundColor(ThemeConfig.getContext().getResources().getColor(R.color.b2));
        topBarBottomDivider.setBackgroundColor(ThemeConfig.getContext().getResources().getColor(R.color.p1));

        thumbnailAdapter.notifyDataSetChanged();
        selectedPagesList.clear();
        selectedCountText.setText(AppResource.getString(context, com.zaltero.uiextensions.R.string.fx_selected_count, 0));
        deleteButton.setEnabled(selectedPagesList.size() > 0);
        if(deleteButton.isEnabled()){
            deleteButton.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
        }
        remakeButton.setEnabled(selectedPagesList.size() == 1);
        if(remakeButton.isEnabled()){
            remakeButton.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
        }
        // Items 1 and 2 in the centre of custom toolbar 1 are the same items wired in
        // initTopBarWithContent; either one may be missing.
        if(isTopBarReady){
            BaseBar topBar = scanManager.getToolBarManager(getContext()).getToolBar(1);
            topBar.getContentView().setBackgroundColor(ThemeConfig.getContext().getResources().getColor(R.color.b2));
            IBaseItem addPageItem = topBar.getItem(BaseBar.TB_Position.Position_CENTER, 1);
            if(addPageItem != null){
                addPageItem.setImageTintList(ThemeUtil.getPrimaryIconColor(context));
            }
            BaseItemImpl saveItem = (BaseItemImpl) topBar.getItem(BaseBar.TB_Position.Position_CENTER, 2);
            if(saveItem != null){
                saveItem.setImageTintList(ThemeUtil.getPrimaryIconColor(context));
            }
        }
        saveButton.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
        saveSettingView.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
        bottomBarTopDivider.setBackgroundColor(ThemeConfig.getContext().getResources().getColor(R.color.p1));
        ThemeUtil.setTintList(editDoneButton, ThemeUtil.getPrimaryTextColor(context));
        ThemeUtil.setTintList(selectAllButton, ThemeUtil.getPrimaryTextColor(context));
        ThemeUtil.setTintList(backButton, ThemeUtil.getItemIconColor(context));
        ThemeUtil.setTintList(deleteButton, ThemeUtil.getPrimaryIconColor(context));
        ThemeUtil.setTintList(remakeButton, ThemeUtil.getPrimaryIconColor(context));
    }

    /**
     * Must run after docSaveAsDialog is created. If scanManager has content view 2, that view
     * replaces the dialog body and closing it dismisses the dialog. Otherwise the dialog gets a
     * centred save-as title and cancel and save buttons, plus action view 1 when scanManager has
     * one, with the same dismiss-on-close.
     */
    private void initCustomBottomBar() {
        if (scanManager != null) {
            if (scanManager.getContentView(2) != null) {
                docSaveAsDialog.setView(scanManager.getContentView(2).getViewBuilder().getContentView(), 2);
                scanManager.getContentView(2).getViewBuilder().addCloseViewCallback(new UIContentViewBuilder.ContentViewCloseListener() {
                    @Override
                    public void onClosed() {
                        docSaveAsDialog.dismiss();
                    }
                });
            } else {
                docSaveAsDialog.setTitle(context.getApplicationContext().getString(com.zaltero.uiextensions.R.string.fx_string_saveas));
                docSaveAsDialog.setTitlePosition(BaseBar.TB_Position.Position_CENTER);
                docSaveAsDialog.setTitleTextSize(0, AppResource.getDimensionPixelSize(context, com.zaltero.uiextensions.R.dimen.ux_text_size_16sp));
                docSaveAsDialog.setBackButtonText(context.getApplicationContext().getString(com.zaltero.uiextensions.R.string.fx_string_cancel));
                docSaveAsDialog.setBackButtonStyle(0);
                docSaveAsDialog.setRightButtonText(context.getApplicationContext().getString(com.zaltero.uiextensions.R.string.fx_string_save));
                docSaveAsDialog.setRightButtonVisible(0);
                docSaveAsDialog.setBackgroundColor(AppResource.getColor(ThemeConfig.getContext(), com.zaltero.uiextensions.R.color.b2));
                if (scanManager.getActionView(1) != null) {
                    docSaveAsDialog.setView(scanManager.getActionView(1).getViewBuilder().getActionView(), 1);
                    scanManager.getActionView(1).getViewBuilder().addCloseViewCallback(new UIActionViewBuilder.ActionViewCloseListener() {
                        @Override
                        public void onClosed() {
                            docSaveAsDialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * Wires custom toolbar 1 when scanManager provides it: item 1 leaves to add pages, and item 2
     * opens the save dialog unless the session is empty. The toolbar's content view is moved into
     * customBottomBar; without the toolbar, the built-in bottom bar is shown. onDestroy detaches
     * that view again, because a view that already has a parent cannot be added to another.
     */
    private void initTopBarWithContent() {
        boolean noCustomBar = scanManager == null || scanManager.getToolBarManager(getContext()).getToolBar(1) == null;
        isTopBarReady = !noCustomBar;

        if(isTopBarReady){
            BaseBar topBar = scanManager.getToolBarManager(getContext()).getToolBar(1);
            IBaseItem addPageItem = topBar.getItem(BaseBar.TB_Position.Position_CENTER, 1);
            if(addPageItem != null)
                addPageItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishWithAddPage();
                    }
                });
            BaseItemImpl saveItem = (BaseItemImpl) topBar.getItem(BaseBar.TB_Position.Position_CENTER, 2);
            if(saveItem != null){
                saveItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (editingSession.getPageCount() == 0) {
                            return;
                        }
                        showFileNameDialog();
                    }
                });
            }

            topBar.getContentView().setBackgroundColor(ThemeConfig.getContext().getResources().getColor(R.color.b2));
            customBottomBar.setVisibility(View.VISIBLE);
            normalBottomBar.setVisibility(View.INVISIBLE);
            customBottomBar.addView(topBar.getContentView());
        } else {
            normalBottomBar.setVisibility(View.VISIBLE);
            customBottomBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change of night mode re-themes. Open dialogs are dismissed and dropped first, and
        // the next show builds new ones. Any other change, such as rotation, recomputes the grid
        // and re-shows open save dialogs at the new size.
        if(uiMode != (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK)){
            uiMode = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK);
            if(fileSaveDialog != null){
                fileSaveDialog.dismiss();
                fileSaveDialog = null;
            }
            if(docSaveAsDialog != null){
                docSaveAsDialog.dismiss();
                docSaveAsDialog = null;
            }
            if(renameDialog != null){
                renameDialog.dismiss();
                renameDialog = null;
            }
            applyTheme();
        } else {
            // Same grid formula as in onCreateView, applied to the new width; the span count is
            // updated in place.
            gridColumnCount = Math.max(1, (DisplayUtils.getInstance(context).getActivityWidth(getActivity()) - DisplayUtils.getInstance(context).dp2px(4)) / (DisplayUtils.getInstance(context).dp2px(4) + DisplayUtils.getInstance(context).dp2px(100) + 2));
            insertPageOffset = (DisplayUtils.getInstance(context).getActivityWidth(getActivity()) - DisplayUtils.getInstance(context).dp2px(100) * gridColumnCount) / (gridColumnCount + 1);
            if(gridLayoutManager != null){
                gridLayoutManager.setSpanCount(gridColumnCount);
                gridLayoutManager.requestLayout();
            }
            // fileSaveDialog is re-shown with the name currently typed in docSaveAsDialog.
            if(fileSaveDialog != null && fileSaveDialog.isShowing()){
                fileSaveDialog.resetWH();
                fileSaveDialog.showDialog(true, docSaveAsDialog.getFileName());
            }
            if(docSaveAsDialog != null && docSaveAsDialog.isShowing()){
                docSaveAsDialog.resetWH();
                docSaveAsDialog.showDialog();
                // The dialog's own file name is set again 200 ms after it is re-shown.
                AppThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        docSaveAsDialog.setFileName(docSaveAsDialog.getFileName());
                    }
                }, 200);
            }
        }
    }

    /**
     * operMode 1 replaces the normal toolbar and both bottom bars with the edit bars. The counter
     * shows the full page count only when every page is already selected; otherwise it shows 0.
     */
    private void enterSelectMode(){
        operMode = 1;
        thumbnailAdapter.setSelectMode(true);

        if(selectedPagesList.size() > 0 && selectedPagesList.size() == editingSession.getPageCount()){
            selectedCountText.setText(AppResource.getString(context, com.zaltero.uiextensions.R.string.fx_selected_count, editingSession.getPageCount()));
            thumbnailAdapter.setEditable(true);
        } else {
            selectedCountText.setText(AppResource.getString(context, com.zaltero.uiextensions.R.string.fx_selected_count, 0));
            thumbnailAdapter.setEditable(false);
        }

        thumbnailAdapter.notifyDataSetChanged();
        toolbarNormal.setVisibility(View.INVISIBLE);
        normalBottomBar.setVisibility(View.INVISIBLE);
        customBottomBar.setVisibility(View.INVISIBLE);
        editTopBar.setVisibility(View.VISIBLE);
        bottomBarEdit.setVisibility(View.VISIBLE);
        deleteButton.setEnabled(selectedPagesList.size() > 0);
        if(deleteButton.isEnabled()){
            deleteButton.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
        }
        remakeButton.setEnabled(selectedPagesList.size() == 1);
        if(remakeButton.isEnabled()){
            remakeButton.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
        }
    }

    /**
     * Shows the custom bottom bar when toolbar 1 was provided, otherwise the built-in one.
     */
    private void updateNormalBottomBar(){
        if(isTopBarReady){
            customBottomBar.setVisibility(View.VISIBLE);
            normalBottomBar.setVisibility(View.INVISIBLE);
        } else {
            normalBottomBar.setVisibility(View.VISIBLE);
            customBottomBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shared by the add, update and remove callbacks from DocumentManager. These events move the
     * save forward only while one is running: isProcessing routes them to advanceSaveFlow,
     * SAVE_TO_LOCAL routes them to continueTask, and otherwise they are ignored. Nothing happens
     * once the fragment is detached.
     */
    void onDocumentReady(Document doc) {
        if (getActivity() != null) {
            if(isProcessing){
                advanceSaveFlow(null, doc);
                return;
            }
            if(singleTaskMode == SingleTaskMode.SAVE_TO_LOCAL){
                continueTask(null, doc);
            }
        }
    }

    /**
     * Each call builds a new docSaveAsDialog with the current name and one format item. Its right
     * button opens UISaveAsDialog for a pdf target, and confirming there records the path,
     * switches to SAVE_TO_LOCAL and starts taskProcessor. docSaveAsDialog is dismissed 300 ms
     * after the second dialog is shown.
     */
    private void showFileNameDialog(){
        docSaveAsDialog = new UIDocSaveAsDialog(getActivity());
        initCustomBottomBar();
        docSaveAsDialog.setFileName(fileName);
        docSaveAsDialog.setFormatItems(1);
        docSaveAsDialog.showDialog();
        docSaveAsDialog.setListener(new MatchDialog.DialogListener() {
            @Override
            public void onBackClick() {

            }

            @Override
            public void onResult(long l) {

            }

            @Override
            public void onTitleRightButtonClick() {
                // This local fileName is the text in the dialog and hides the field of the same
                // name. The save flow still names the stored document after the field; the dialog
                // text is only passed to UISaveAsDialog.
                String fileName = docSaveAsDialog.getFileName();
                fileSaveDialog = new UISaveAsDialog(getActivity(), fileName, "pdf", new UISaveAsDialog.ISaveAsOnOKClickCallBack() {

                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onOkClick(String newPath) {
                        // These must be set before taskProcessor runs, because the callbacks it
                        // triggers check them.
                        pendingDataMode = 1;
                        singleTaskMode = SingleTaskMode.SAVE_TO_LOCAL;
                        saveFilePath = newPath;
                        taskProcessor.run();
                    }
                });
                fileSaveDialog.setHeight(fileSaveDialog.getDialogHeight());
                fileSaveDialog.showDialog(true, fileName);
                AppThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        docSaveAsDialog.dismiss();
                    }
                }, 300);
            }
        });
    }

    /**
     * Returns result 1011 with the session id, current name and change flag, so the caller can add
     * more pages to the same session; REORDER_TO_FRONT is set on the returned intent.
     * photoFileName takes the current name first.
     */
    private void finishWithAddPage() {
        photoFileName = fileName;
        if (getActivity() != null) {
            SessionIntentUtils.saveSessionId(intent, editingSession);
            intent.putExtra("EXTRA_FILE_NAME", fileName);
            intent.putExtra("isUpdate", isDocChange);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            getActivity().setResult(1011, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.scan_edit_back_button_normal){
            cancelAllEdits();
            return;
        } else if (id == R.id.scanner_edit_save_button) {
            showFileNameDialog();
            return;
        } else if (id == R.id.scanner_edit_top_bar_title_normal) {
            showRenameDialog();
            return;
        } else if (id == R.id.scanner_edit_edit_button_normal) {
            enterSelectMode();
            return;
        } else if (id == R.id.scan_edit_add_page_button) {
            finishWithAddPage();
            return;
        } else if(id == R.id.scanner_edit_select_all_button){
            if(thumbnailAdapter.isEditable()){
                thumbnailAdapter.setEditable(false);
                selectAllButton.setText(R.string.scan_string_select_all);
                selectedCountText.setText(AppResource.getString(context, com.zaltero.uiextensions.R.string.fx_selected_count, 0));
                selectedCountText.setContentDescription(String.format(AppResource.getString(context, R.string.atb_filecount_tips), 0));
                selectedPagesList.clear();
            } else {
                thumbnailAdapter.setEditable(true);
                selectAllButton.setText(R.string.scan_string_deselect_all);
                selectedCountText.setText(AppResource.getString(context, com.zaltero.uiextensions.R.string.fx_selected_count, editingSession.getPageCount()));
                selectedCountText.setContentDescription(String.format(AppResource.getString(context, R.string.atb_filecount_tips), editingSession.getPageCount()));
                selectedPagesList.clear();
                for(int i = 0; i < thumbnailAdapter.getItems().size(); i++){
                    EditPage item = (EditPage) thumbnailAdapter.getItems().get(i);
                    selectedPagesList.add(item);
                }
            }
            deleteButton.setEnabled(selectedPagesList.size() > 0);
            if(deleteButton.isEnabled()){
                deleteButton.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
            }
            remakeButton.setEnabled(selectedPagesList.size() == 1);
            if(remakeButton.isEnabled()){
                remakeButton.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
            }
            thumbnailAdapter.notifyDataSetChanged();
            return;
        } else if(id == R.id.scanner_edit_delete_button){

            // The confirm dialog reuses UITextEditDialog with its input field hidden.
            final UITextEditDialog dialog = new UITextEditDialog(getActivity());
            dialog.setTitle(AppResource.getString(context, com.zaltero.uiextensions.R.string.menu_more_confirm));
            EditText dialogInputEdit = dialog.getInputEditText();
            dialogInputEdit.setVisibility(View.GONE);
            dialog.getPromptTextView().setText(R.string.scan_delete_file_prompt);
            dialog.getOKButton().setEnabled(true);
            dialog.getOKButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    int selectedCount = selectedPagesList.size();
                    // Removes pages from the last selected to the first, looking up each page's
                    // current adapter index just before removing it, so earlier removals cannot
                    // leave an outdated index. The same index is removed from the session and the
                    // adapter, which keeps the two in step.
                    for(int i = selectedCount - 1; i >= 0; i--){
                        int selectedIndex = thumbnailAdapter.getItems().indexOf(selectedPagesList.get(i));
                        editingSession.removePage(selectedIndex);
                        thumbnailAdapter.removeItem(selectedIndex);
                    }
                    selectedCountText.setText(AppResource.getString(context, com.zaltero.uiextensions.R.string.fx_selected_count, 0));
                    selectedCountText.setContentDescription(String.format(AppResource.getString(context, R.string.atb_filecount_tips), 0));
                    thumbnailAdapter.setEditable(false);
                    thumbnailAdapter.notifyDataSetChanged();
                    isDocChange = true;
                    selectedPagesList.clear();
                    // Select mode stays on while pages remain. When none remain the screen returns
                    // to normal mode, and operMode is set to 0 before updateEmptyState because
                    // that method acts only in mode 0.
                    if(thumbnailAdapter.getItemCount() > 0){
                        operMode = 1;
                    } else {
                        operMode = 0;
                        editTopBar.setVisibility(View.INVISIBLE);
                        bottomBarEdit.setVisibility(View.INVISIBLE);
                        toolbarNormal.setVisibility(View.VISIBLE);
                        updateNormalBottomBar();
                        editButton.setEnabled(false);
                        saveSettingView.setEnabled(false);
                        titleTextView.setEnabled(false);
                        updateEmptyState();
                    }
                    deleteButton.setEnabled(selectedPagesList.size() > 0);
                    if(deleteButton.isEnabled()){
                        deleteButton.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
                    }
                    remakeButton.setEnabled(selectedPagesList.size() == 1);
                    if(remakeButton.isEnabled()){
                        remakeButton.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
                    }
                }
            });
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        } else if(id == R.id.scanner_edit_remake_button){

            // findSelectedIndex gives the adapter index of the first selected page. The camera
            // activity retakes that page under request code 107, and select mode is left at once.
            insertPageIndex = findSelectedIndex();
            if (insertPageIndex >= 0) {
                Intent cameraIntent = new Intent(context, ScannerCameraActivity.class);
                SessionIntentUtils.saveSessionId(cameraIntent, editingSession);
                cameraIntent.putExtra("EXTRA_REMAKE_INDEX", insertPageIndex);
                startActivityForResult(cameraIntent, 107);
                exitSelectMode();
            }
        } else if(id == R.id.scanner_edit_edit_done_button){
            // Done leaves select mode and resets the selection, the counter and the select-all
            // text.
            thumbnailAdapter.setSelectMode(false);
            thumbnailAdapter.notifyDataSetChanged();
            operMode = 0;
            editTopBar.setVisibility(View.INVISIBLE);
            bottomBarEdit.setVisibility(View.INVISIBLE);
            toolbarNormal.setVisibility(View.VISIBLE);
            updateNormalBottomBar();
            if (editingSession.getPageCount() == 0) {
                editButton.setEnabled(false);
                saveSettingView.setEnabled(false);
                titleTextView.setEnabled(false);
            }

            selectedPagesList.clear();
            selectedCountText.setText(AppResource.getString(context, com.zaltero.uiextensions.R.string.fx_selected_count, 0));
            deleteButton.setEnabled(selectedPagesList.size() > 0);
            if(deleteButton.isEnabled()){
                deleteButton.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
            }
            remakeButton.setEnabled(selectedPagesList.size() == 1);
            if(remakeButton.isEnabled()){
                remakeButton.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
            }
            selectedCountText.setContentDescription(String.format(AppResource.getString(context, R.string.atb_filecount_tips), 0));
            selectAllButton.setText(R.string.scan_string_select_all);
        }
    }


    /**
     * Acts only in normal mode (operMode 0). It shows the grid when pages exist; otherwise it
     * hides the grid, shows the prompt and disables rename, select and save. The session edit
     * callbacks and the thumbnail loader call it after each change.
     */
    private void updateEmptyState() {
        if (operMode == 0) {
            thumbnailAdapter.notifyDataSetChanged();
            if (editingSession.getPageCount() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                promptTextView.setVisibility(View.GONE);
            } else {
                editButton.setEnabled(false);
                saveSettingView.setEnabled(false);
                titleTextView.setEnabled(false);
                recyclerView.setVisibility(View.GONE);
                promptTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs before onCreateView and sets scanManager, which the view setup reads. A
     * BaseThemeAdapter is installed only when no theme adapter is set. The close callback lets the
     * scan manager end this screen with result 1001.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        scanManager = PDFScanManager.instance();
        if (ThemeConfig.getInstance().getAdapter() == null) {
            ThemeConfig.getInstance().setAdapter(new BaseThemeAdapter());
        }
        scanManager.setOnCloseEditPDFCallBack(new PDFScanManager.CloseEditPDFCallBack() {
            @Override
            public void closeEditPDFActivity() {
                if (getActivity() != null) {
                    getActivity().setResult(1001);
                    getActivity().finish();
                }
            }

            @Override
            public Activity getEditPDFActivity() {
                return getActivity();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 adds a picked image as a new page, turned upright from its EXIF orientation;
        // any failure while reading it is swallowed and no page is added. The tree request keeps
        // the granted read and write access across restarts. Result code 1010, for any request,
        // carries an isUpdate flag.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                try {
                    if (getActivity() != null && data != null && data.getData() != null) {
                        Uri imageUri = data.getData();
                        ContentResolver contentResolver = getActivity().getContentResolver();
                        // The MIME type chooses the extension of the temporary copy that the EXIF
                        // data is read from.
                        int imgRotation = getRotationForUri(imageUri, contentResolver, getFileExtension(MAMContentResolverManagement.getType(contentResolver, imageUri)));
                        Bitmap rotatedBitmap = loadRotatedBitmap(imageUri, contentResolver, imgRotation);
                        BitmapWithMetadata documentPage = new BitmapWithMetadata();
                        documentPage.setBitmap(rotatedBitmap);
                        editingSession.addPage(documentPage);
                        rotatedBitmap.recycle();
                    }
                } catch (Exception e){
                    e.getMessage();
                }
            } else if(requestCode == AppStorageManager.getOpenTreeRequestCode()){
                if(getActivity() != null && data != null && data.getData() != null){
                    Uri treeUri = data.getData();
                    int takeFlags = data.getFlags();
                    // Only the read and write grant bits can be persisted, so all other flags are
                    // masked off.
                    takeFlags = takeFlags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getActivity().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                }
            }
        }
        if(resultCode == 1010){
            isDocChange = data.getBooleanExtra("isUpdate", false);
        }
    }

    /**
     * Returns the adapter index of the first selected page, compared by reference, or -1 if that
     * page is no longer listed. It needs a non-empty selection; the retake button that calls it is
     * enabled only with exactly one page selected.
     */
    private int findSelectedIndex() {
        int length = thumbnailAdapter.getItems().size();
        for (int i = 0; i < length; i++) {
            if (selectedPagesList.get(0) == thumbnailAdapter.getItems().get(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * EXIF is read from a copy of the content stored in internal storage, named "tempfile."
     * followed by the value from getFileExtension, because ExifInterface is given a file path
     * here.
     */
    private int getRotationForUri(Uri uri, ContentResolver resolver, String type) throws IOException {
        InputStream inputStream = MAMContentResolverManagement.openInputStream(resolver, uri);
        String path = FileUtils.storeFileToInternalStorage(getActivity(), inputStream, "tempfile." + type).getAbsolutePath();
        return getImageRotation(resolver, uri, path);
    }

    /**
     * Maps the EXIF orientation to degrees: ROTATE_90, ROTATE_180 and ROTATE_270 give 90, 180 and
     * 270. Every other value, including mirrored orientations, and any read failure give 0.
     */
    private int getImageRotation(ContentResolver contentResolver, Uri uri, String path) {
        int rotation = 0;
        try {
            contentResolver.notifyChange(uri, null);
            File file = new File(path);
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Extension from a MIME type: "image/png" gives ".png", a type with no slash is returned
     * unchanged, and null gives "".
     */
    private String getFileExtension(String type) {
        String extension;
        if (type == null) {
            extension = "";
        } else {
            int slashIndex = type.lastIndexOf("/");
            extension = slashIndex != -1 ? "." + type.substring(slashIndex + 1) : type;
        }
        return extension;
    }

    /**
     * Decodes the full image and returns a rotated copy; with angle 0 the matrix stays identity. A
     * rotation of 90 or 270 swaps width and height, so 4000×3000 becomes 3000×4000, and filtering
     * is on for the transform.
     */
    private Bitmap loadRotatedBitmap(Uri uri, ContentResolver contentResolver, int angle) throws IOException {
        Matrix matrix = new Matrix();
        if (angle != 0) {
            matrix.preRotate(angle);
        }
        InputStream inputStream = MAMContentResolverManagement.openInputStream(contentResolver, uri);
        Bitmap original = BitmapFactory.decodeStream(inputStream);
        inputStream.close();
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    /**
     * Detaches the custom toolbar's content view so it can be given a parent again later; if there
     * is no toolbar the call throws and the error is only printed. The DocumentManager listener is
     * removed here.
     */
    @Override
    public void onDestroy() {
        View toolbarContent;
        try {
            toolbarContent = scanManager.getToolBarManager(getContext()).getToolBar(1).getContentView();
            AppUtil.removeViewFromParent(toolbarContent);
        } catch (Exception e){
            e.printStackTrace();
        }
        DocumentManager.get().removeDocumentManagerListener(this);
        super.onDestroy();
    }

    /**
     * Page edits from the session only refresh the empty state; a replaced page leaves the count
     * unchanged and is ignored.
     */
    @Override
    public void onPageAdded(DocumentEditingSession session, int pageIndex) {
        updateEmptyState();
    }

    @Override
    public void onDidReplacePage(DocumentEditingSession session, int pageIndex) {

    }

    @Override
    public void onDidMovePage(DocumentEditingSession session, int oldIndex, int newIndex) {
        updateEmptyState();
    }

    @Override
    public void onDidRemovePage(DocumentEditingSession session, int pageIndex) {
        updateEmptyState();
    }

    /**
     * With pendingDataMode 1, the formatted saving text with pageIndex and totalPages appears only
     * during the PDF export (operMode 5), and a fixed saving text appears during the other steps.
     * Without a confirmed save-as, the counter text is always shown.
     */
    @Override
    public void onUpdateProgress(DocumentSession session, int pageIndex, int totalPages) {
        if (getActivity() != null) {
            if(pendingDataMode == 1){
                if(operMode == 5){
                    progressBar.setMessage(context.getApplicationContext().getString(R.string.editpdf_saving,
                            pageIndex, totalPages));
                    return;
                }
                progressBar.setMessage(AppResource.getString(context, R.string.scan_string_saving));
                return;
            }
            progressBar.setMessage(context.getApplicationContext().getString(R.string.editpdf_saving,
                    pageIndex, totalPages));
        }
    }

    /**
     * Add, update and remove all go through onDocumentReady, because the save stages wait on these
     * events.
     */
    @Override
    public void onDocumentAdded(Document doc) {
        onDocumentReady(doc);
    }

    @Override
    public void onThumbnailGenerated(Document document) {

    }

    @Override
    public void onDocumentUpdated(Document doc) {
        onDocumentReady(doc);
    }

    @Override
    public void onDocumentRemoved(Document doc) {
        onDocumentReady(doc);
    }

    /**
     * Runs one step of the save per call and returns; the next callback calls in again. Stages 1.x
     * save the session as an image series under fileName, add it to DocumentManager, and delete
     * the oldFileName document when the name changed. Stages 2.x save under a fixed temporary
     * name, delete the oldFileName document and rename the temporary one to oldFileName. Stages
     * 3.x rename this.document. Cases that break out of the switch, and the last stage of each
     * chain, close the progress dialog and finish the activity 500 ms later.
     */
    void advanceSaveFlow(final DocumentSession session, final Document document){
        switch (processingStage){
            case "1.0":
                processingStage = "1.1";
                operMode = 4;
                // The saved document comes back through onFinishedAction, which runs stage 1.1.
                DocumentSessionManagerFactory.getInstance().saveSessionAsDocument(editingSession, fileName, Document.DocumentType.ImageSeries, this);
                return;
            case "1.1":
                processingStage = "1.2";
                // Adding the saved document leads to onDocumentAdded, which runs stage 1.2.
                DocumentManager.get().addDocument(document);
                return;
            case "1.2":
                if (!AppUtils.isEmpty(oldFileName) && !AppUtils.isEqual(oldFileName, fileName)) {
                    Document doc = DocumentManager.get().findDocument(oldFileName);
                    if (doc != null) {
                        processingStage = "1.3";
                        DocumentManager.get().deleteDocument(doc);
                        return;
                    }
                }
                break;
            case "1.3":
                break;
            case "2.0":
                processingStage = "2.1";
                operMode = 4;
                // The fixed name marks a temporary document; stage 2.3 finds it by this name and
                // renames it to oldFileName.
                DocumentSessionManagerFactory.getInstance().saveSessionAsDocument(editingSession, "21A58E89_B44D_4A94_5441_B3E1269A5021", Document.DocumentType.ImageSeries, this);
                return;
            case "2.1":
                processingStage = "2.2";
                DocumentManager.get().addDocument(document);
                return;
            case "2.2": {
                // When no old document is found, control falls into 2.3, and when the temporary
                // document is missing it falls further into 2.4, which ends the chain.
                Document doc = DocumentManager.get().findDocument(oldFileName);
                if (doc != null) {
                    processingStage = "2.3";
                    DocumentManager.get().deleteDocument(doc);
                    return;
                }
            }
            case "2.3": {
                Document sessionDoc = DocumentManager.get().findDocument("21A58E89_B44D_4A94_5441_B3E1269A5021");
                if (sessionDoc != null) {
                    processingStage = "2.4";
                    DocumentManager.get().renameDocument(sessionDoc, oldFileName);
                    return;
                }
            }
            case "2.4":
                // 2.4 is reached after the rename callback or by falling through, and it ends this
                // chain.
                progressBar.dismissDialogs();
                finishActivityDelayed();
                return;
            case "3.0":
                processingStage = "3.1";
                // The next stage runs from the DocumentManager callback that follows the rename.
                DocumentManager.get().renameDocument(this.document, fileName);
                return;
            case "3.1":
                progressBar.dismissDialogs();
                finishActivityDelayed();
                return;
            default:
                return;
        }
        progressBar.dismissDialogs();
        finishActivityDelayed();
    }

    /**
     * Step runner used while singleTaskMode is SAVE_TO_LOCAL. Stages 1.0, 1.1, 2.0 to 2.3 and 3.0
     * are handed to advanceSaveFlow, and 1.2 is handled here. The stages that end a chain (1.3,
     * 2.4, 3.1) instead reopen the saved document as a viewing session, whose onFinishedAction
     * comes back here at a.0. From a.0 the path is export, then copy to saveFilePath at a.1, then
     * finish and notify at a.4.
     */
    void continueTask(final DocumentSession session, final Document document){
        switch (processingStage){
            case "1.0":
            case "1.1":
            case "2.0":
            case "2.1":
            case "2.2":
            case "2.3":
            case "3.0":
                advanceSaveFlow(session, document);
                break;
            case "1.2":
                // Stage 1.2 deletes the oldFileName document when the session was saved under a
                // new name. Otherwise, or when no such document exists, control falls into the
                // next case.
                if (!AppUtils.isEmpty(oldFileName) && !AppUtils.isEqual(oldFileName, fileName)) {
                    Document doc = DocumentManager.get().findDocument(oldFileName);
                    if (doc != null) {
                        processingStage = "1.3";
                        DocumentManager.get().deleteDocument(doc);
                        return;
                    }
                }
            case "1.3":
            case "2.4":
            case "3.1": {
                // If no document named fileName is found, or opening the viewing session throws,
                // the stage stays at a.0 and no further step is started here.
                processingStage = "a.0";
                Document fileDoc = DocumentManager.get().findDocument(fileName);
                if (fileDoc != null) {
                    try {
                        // operMode 3 tells onFinishedAction to take the editing session from this
                        // viewing session before continuing.
                        operMode = 3;
                        DocumentSessionManagerFactory.getInstance().getViewingSessionForDocument(fileDoc, this);
                        return;
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            }
            case "a.0":
                // operMode 5 makes onUpdateProgress show the page counter during the export.
                processingStage = "a.1";
                operMode = 5;
                // Exports the pages as a PDF under a fixed temporary name. The "a.1" step copies
                // that file to saveFilePath and deletes it once the copy succeeds. The toast is
                // shown when the export starts, not when it finishes.
                DocumentSessionManagerFactory.getInstance().saveSessionAsDocument(editingSession, "C8E9AF0A_2056_0076_3F2A_E54D05334DAC", Document.DocumentType.PDF, this);
                UIToast.getInstance(context).show(getString(R.string.scan_save_successfully));
                break;
            case "a.1":
                if (singleTaskMode == SingleTaskMode.SAVE_TO_LOCAL) {
                    processingStage = "a.2";
                    // The copy callback moves straight to "a.4" and calls onDocumentReady itself,
                    // because the temporary file is removed with FileUtils and no DocumentManager
                    // callback will arrive. "a.4" then runs through onDocumentReady →
                    // continueTask. The temporary file is deleted only when the copy
                    // succeeded.
                    FileUtils.copyFile(document.getFilename(), saveFilePath, true, new IResultCallback() {
                        @Override
                        public void onResult(boolean success) {
                            progressBar.dismissDialogs();
                            processingStage = "a.4";
                            copySucceeded = success;
                            if (success) {
                                FileUtils.deleteFile(document.getFilename());
                            }
                            onDocumentReady(document);
                        }
                    });
                } else {
                    // Without SAVE_TO_LOCAL only the progress dialog closes; the exported document
                    // is neither copied nor deleted.
                    progressBar.dismissDialogs();
                }
                break;
            case "a.3":
                // a.3 deletes the given document and moves to a.4; the remove callback from
                // DocumentManager then runs a.4.
                processingStage = "a.4";
                DocumentManager.get().deleteDocument(document);
                break;
            case "a.4":
                // a.4 blocks further clicks, returns result 1001 and finishes the activity. The
                // listeners below are notified even when the fragment is already detached.
                saveButton.setClickable(false);
                saveSettingView.setClickable(false);
                backButton.setClickable(false);
                titleTextView.setClickable(false);
                editButton.setClickable(false);
                if (getActivity() != null) {
                    getActivity().setResult(1001);
                    getActivity().finish();
                }
                if (singleTaskMode == SingleTaskMode.SAVE_TO_LOCAL) {
                    // Listeners get level 0 when the copy succeeded and the target file exists
                    // after it, and 1 otherwise.
                    int alarmLevel = (copySucceeded && FileUtils.isFileExist(saveFilePath) ? 0 : 1);
                    // Every registered listener gets the result level and the target path.
                    for (IPDFScanManagerListener listener : (List<IPDFScanManagerListener>) ListenerRegistry.getInstance().getListeners()) {
                        listener.onDocumentAdded(alarmLevel, saveFilePath);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Completion of a session action, either a save or opening a viewing session. With operMode 3,
     * the loading viewing session is cancelled and the editing session obtained from it replaces
     * editingSession before the save continues, so the export at a.0 works on that session.
     */
    @Override
    public void onFinishedAction(final DocumentSession session, final Document document) {
        if (getActivity() != null) {
            if(operMode == 3){
                DocumentSessionManagerFactory.getInstance().cancelLoading(document);
                editingSession = DocumentSessionManagerFactory.getInstance().getEditingSession(session);
                operMode = 0;
            }
            if(isProcessing){
                advanceSaveFlow(session, document);
                return;
            }
            if(singleTaskMode == SingleTaskMode.SAVE_TO_LOCAL){
                continueTask(session, document);
            }
        }
    }

    /**
     * A cancelled action closes the progress dialog and finishes the activity without setting a
     * result here.
     */
    @Override
    public void onCanceledAction(DocumentSession session) {
        if (getActivity() != null) {
            progressBar.dismissDialogs();

            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * The progress dialog is shown once, on the first action that starts, and stays up across the
     * following steps until a step dismisses it.
     */
    @Override
    public void onStartedAction(DocumentSession session, String prompt) {
        if(!progressBar.isShowing()){
            progressBar.show(this.getActivity(), true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only operMode is saved; onLoadFinished turns 1 back into select mode and 2 into the
        // rename dialog.
        super.onSaveInstanceState(outState);
        outState.putInt("OPER_MODE", operMode);
    }

    @Override
    public void onResume() {
        // Thumbnails are rebuilt from the session on each resume unless pages are selected, which
        // keeps an existing selection and its items. The title and the name callback are refreshed
        // as in onCreateView.
        super.onResume();
        if (editingSession.getPageCount() == 0) {
            editButton.setEnabled(false);
            saveSettingView.setEnabled(false);
            titleTextView.setEnabled(false);
        }
        if (selectedPagesList.size() == 0) {
            thumbnailAdapter.clearItems();
            new ThumbnailLoadTask().execute();
        }
        if (fileName != null && !fileName.equals("")) {
            titleTextView.setText(fileName);
        } else if (editingSession.getPageCount() != 0) {
            if (photoFileName == null || photoFileName.equals("")) {
                String newName = FileUtils.generateNewDocName();
                titleTextView.setText(newName);
                fileName = newName;
            } else {
                titleTextView.setText(photoFileName);
                fileName = photoFileName;
            }
        }
        if(scanManager.mObtainDocumentNameCallBackListener != null){
            scanManager.mObtainDocumentNameCallBackListener.onDocumentName(fileName);
        }
    }

    /**
     * NONE until a save-as path is confirmed in fileSaveDialog.
     */
    enum SingleTaskMode {NONE, SAVE_TO_LOCAL}

    /**
     * Builds one EditPage per session page in the background, in page order, and publishes each
     * one so that onProgressUpdate adds it to the adapter on the main thread. Any exception ends
     * the load with false; pages already published stay in the adapter.
     */
    private class ThumbnailLoadTask extends AsyncTask<Document, EditPage, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Document... params) {
            try {
                for (int i = 0; i < editingSession.getPageCount(); i++) {
                    Bitmap thumbnail = editingSession.getThumbnailForPage(i);
                    EditPage newItem = new EditPage();
                    newItem.setSession(editingSession);
                    newItem.setThumbnail(thumbnail);
                    // Titles use 1-based numbers: the page at index 0 is titled with 1.
                    String title = getActivity().getString(R.string.editpdf_onclick_text, i + 1);
                    newItem.setTitle(title);
                    publishProgress(newItem);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onProgressUpdate(EditPage... itemlist) {
            onThumbLoaded(itemlist);
        }

        protected void onThumbLoaded(EditPage... itemlist) {
            EditPage loadedItem = itemlist[0];
            thumbnailAdapter.addItem(loadedItem);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onLoadFinished(result);
        }

        protected void onLoadFinished(Boolean loaded) {
            // The saved mode is restored only after a successful load. savedState is not cleared,
            // so each later successful reload applies it again.
            if ((loaded != null) && (loaded) && (savedState != null)) {
                Integer savedMode = savedState.getInt("OPER_MODE", 0);
                if (savedMode == 1) {
                    enterSelectMode();
                } else if (savedMode == 2) {
                    showRenameDialog();
                }
            }
            thumbnailAdapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    /**
     * Changes only fileName, the title and the name callback; the stored document keeps its name
     * until a save runs stage 3.0 or the 1.x stages. operMode 2 is saved with the instance state,
     * so the dialog can be reopened after recreation.
     */
    private void showRenameDialog(){
        operMode = 2;
        renameDialog = new UITextEditDialog(getActivity());
        renameDialog.getPromptTextView().setVisibility(View.GONE);
        renameDialog.setTitle(AppResource.getString(context, R.string.hm_photo2pdf_rename));
        final EditText inputEdit = renameDialog.getInputEditText();
        // setPattern is given a regex character class covering / : * ? < > | and the quote,
        // newline and tab characters.
        renameDialog.setPattern("[/\\:*?<>|\"\n\t]");
        inputEdit.setText(fileName);
        inputEdit.selectAll();
        renameDialog.getOKButton().setEnabled(false);
        AppUtils.showSoftInput(inputEdit);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // OK stays disabled for blank text or the unchanged name. For example, with the
                // current name "Scan", the text "Scan" disables it, while " Scan2 " enables it and
                // is trimmed when OK is pressed.
                boolean enabled = !TextUtils.isEmpty(editable.toString().trim()) && !editable.toString().equals(fileName);
                renameDialog.getOKButton().setEnabled(enabled);
            }
        });
        renameDialog.getOKButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newName = inputEdit.getText().toString().trim();
                if (AppUtils.isEmpty(newName) || AppUtils.isEqual(newName, fileName)) {
                    operMode = 0;
                    AppUtils.dismissInputSoft(inputEdit);
                    renameDialog.dismiss();
                    return;
                }

                // A clash with another document only shows a warning and leaves the rename dialog
                // open. Taking oldFileName is allowed even when a document of that name exists.
                Document existingDoc = DocumentManager.get().findDocument(newName);
                if (!AppUtils.isEqual(newName, oldFileName) && existingDoc != null) {
                    UITextEditDialog confirmDialog = new UITextEditDialog(getActivity(), 0);
                    confirmDialog.setTitle(AppResource.getString(context, R.string.scan_string_warning));
                    confirmDialog.getPromptTextView().setText(AppResource.getString(context, R.string.scaner_prompt_file_exist));
                    confirmDialog.getCancelButton().setVisibility(View.GONE);
                    confirmDialog.show();
                    confirmDialog.getOKButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                } else {
                    titleTextView.setText(newName);
                    fileName = newName;
                    if(scanManager.mObtainDocumentNameCallBackListener != null){
                        scanManager.mObtainDocumentNameCallBackListener.onDocumentName(fileName);
                    }
                    operMode = 0;
                    AppUtils.dismissInputSoft(inputEdit);
                    renameDialog.dismiss();
                }
            }
        });
        renameDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operMode = 0;
                AppUtils.dismissInputSoft(inputEdit);
                renameDialog.dismiss();
            }
        });
        renameDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                operMode = 0;
                AppUtils.dismissInputSoft(inputEdit);
                dialog.dismiss();
            }
        });
        renameDialog.show();
    }

    /**
     * Leaves select mode. If the edit bar is already hidden, meaning no selection is in progress,
     * it leaves the screen through cancelAllEdits instead.
     */
    public void exitSelectMode() {
        operMode = 0;
        thumbnailAdapter.setSelectMode(false);
        if (editTopBar.getVisibility() == View.INVISIBLE) {
            cancelAllEdits();
            return;
        }

        if ((editingSession != null) && (editingSession.getPageCount() == 0)) {
            editButton.setEnabled(false);
            saveSettingView.setEnabled(false);
            titleTextView.setEnabled(false);
        }

        editTopBar.setVisibility(View.INVISIBLE);
        bottomBarEdit.setVisibility(View.INVISIBLE);
        toolbarNormal.setVisibility(View.VISIBLE);
        updateNormalBottomBar();
        selectedPagesList.clear();
        selectedCountText.setText(AppResource.getString(context, com.zaltero.uiextensions.R.string.fx_selected_count, 0));
        selectedCountText.setContentDescription(String.format(AppResource.getString(context, R.string.atb_filecount_tips), 0));
        deleteButton.setEnabled(selectedPagesList.size() > 0);
        if(deleteButton.isEnabled()){
            deleteButton.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
        }
        remakeButton.setEnabled(selectedPagesList.size() == 1);
        if(remakeButton.isEnabled()){
            remakeButton.setColorFilter(ThemeConfig.getContext().getResources().getColor(R.color.i3));
        }
        updateEmptyState();
    }

    /**
     * Leaves with result 1011 like finishWithAddPage, but forces isUpdate to true once a retake
     * has been started (insertPageIndex of 0 or more).
     */
    public void cancelAllEdits() {
        SessionIntentUtils.saveSessionId(intent, editingSession);
        intent.putExtra("EXTRA_FILE_NAME", fileName);
        intent.putExtra("isUpdate", isDocChange);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (insertPageIndex >= 0) {
            this.intent.putExtra("isUpdate", true);
        }
        getActivity().setResult(1011, intent);
        getActivity().finish();
    }

    /**
     * Finishes the activity 500 ms later if the fragment is still attached, after the progress
     * dialog has been dismissed.
     */
    private void finishActivityDelayed() {
        Handler handler = AppThreadManager.getInstance().getMainThreadHandler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, 500);
    }

    /**
     * Bumps a trailing "(n)" until no document has the name. "Scan" becomes "Scan(1)" and
     * "Scan(1)" becomes "Scan(2)". "Scan(a)" becomes "Scan(a)(1)". "(3)", whose "(" is at index 0,
     * becomes "(3)(1)". "Scan()" fails to parse and becomes "Scan()(1)". The loop checks each
     * candidate against DocumentManager again.
     */
    private String generateUniqueName(String name) {
        while (DocumentManager.get().findDocument(name) != null) {
            int index = name.length();
            int letter = index - 1;

            char curChar = name.charAt(letter);
            if (curChar == ')') {
                // Starts just left of ")" and walks back over digits to "(". A non-digit on the
                // way, or running past the start, leaves index at 0 or -1, which means there is no
                // counter.
                index -= 2;
                for (; index >= 0; index--) {
                    curChar = name.charAt(index);
                    if (curChar == '(') {
                        break;
                    }
                    if ((curChar < '0') || (curChar > '9')) {
                        index = 0;
                        break;
                    }
                }
            } else {
                index = 0;
            }
            // Bracket groups of 32 or more characters, and numbers Integer.parseInt cannot read,
            // are treated as non-numeric and get a new "(1)".
            if ((index <= 0) || (letter - index >= 32)) {
                name = name + "(1)";
            } else {
                try {
                    // For "Scan(12)", index is 4 and letter is 7, so "12" is parsed and the name
                    // becomes "Scan(13)".
                    int copyNumber = Integer.parseInt(name.substring(index + 1, letter), 10);
                    name = name.substring(0, index) + "(" + (copyNumber + 1) + ")";
                } catch (NumberFormatException e) {
                    name = name + "(1)";
                }
            }
        }
        return name;
    }

    /**
     * Time of the last Enter key down, used to detect a long press when the key comes up.
     */
    private long lastKeyDownTime;
    /**
     * Keyboard control in select mode. Holding Enter for at least longPressTime toggles reorder
     * mode, and in reorder mode Up and Down on key up move the focused thumbnail one position back
     * or forward in adapter order, not one grid row. Key-down events are never consumed, and a
     * short Enter or any other key is left to the default handling.
     */
    private boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        if(!thumbnailAdapter.isSelectMode()){
            return false;
        }
        if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
            if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER){
                lastKeyDownTime = System.currentTimeMillis();
            }
        } else if(keyEvent.getAction() == KeyEvent.ACTION_UP){
            if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER){
                if(System.currentTimeMillis() - lastKeyDownTime >= longPressTime){
                    toggleMoveMode();
                    return true;
                }
            } else if(isReorderMode){
                if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                    return moveSelectedItem(-1);
                } else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                    return moveSelectedItem(1);
                }
            }
        }
        return false;
    }

    /**
     * Flips reorder mode on the adapter and redraws; leaving the mode is announced for
     * accessibility.
     */
    private void toggleMoveMode() {
        isReorderMode = !isReorderMode;
        thumbnailAdapter.setReorderMode(isReorderMode);
        thumbnailAdapter.notifyDataSetChanged();
        if(!isReorderMode) {
            recyclerView.announceForAccessibility(AppResource.getString(context, R.string.atb_scan_move_done));
        }
    }

    /**
     * 上下移动
     */
    private boolean moveSelectedItem(int direction) {
        // Needs a focused item. For example, with 6 items, focus at 5 and Down, the new position 6
        // is out of range, so nothing moves and the key is not consumed.
        int selectedIndex = thumbnailAdapter.getFocusedPosition();
        if (selectedIndex == -1) return false;
        int itemCount = thumbnailAdapter.getItemCount();
        int newPos = selectedIndex + direction;
        if (newPos < 0 || newPos >= itemCount) return false;
        thumbnailAdapter.onMove(selectedIndex, newPos);
        // The announced position is 1-based: a move to index 2 announces 3.
        recyclerView.announceForAccessibility(AppResource.getString(context, R.string.atb_scan_move_to) + (newPos + 1));
        // Posted so that the focus request runs after the current event, once the holder at the
        // new position can be found; if none is found, focus is left as it is.
        recyclerView.post(() -> {
            RecyclerView.ViewHolder focused = recyclerView.findViewHolderForAdapterPosition(newPos);
            if (focused != null) {
                focused.itemView.requestFocus();
            }
        });
        return true;
    }

    /**
     * Shares insertPageOffset among the columns so that every gap, including the two edges, gets
     * one full offset. With 3 columns and an offset of 15, the columns get left/right insets of
     * 15/5, 10/10 and 5/15, so each space between columns is 5 + 10 = 15 and each edge is 15. The
     * integer division is done after the multiplication.
     */
    private class GridMarginDecorator extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(Rect rect,  View view,  RecyclerView parent,  RecyclerView.State state) {
            if(gridColumnCount > 0){
                int position = parent.getChildAdapterPosition(view);
                int column = position % gridColumnCount;
                rect.left = insertPageOffset - column * insertPageOffset / gridColumnCount;
                rect.right = (column + 1) * insertPageOffset / gridColumnCount;
                // 4 dp above and below each thumbnail.
                rect.top = rect.bottom = DisplayUtils.getInstance(context).dp2px(4);
            } else {
                rect.setEmpty();
            }
        }
    }
}
