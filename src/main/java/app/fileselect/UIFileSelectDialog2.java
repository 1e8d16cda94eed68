/*
 * A modal file picker that returns a list of FileRecord entries through a callback. Entries come
 * from the embedded FileBrowser, from the system document picker behind the "more files" row, or
 * from the image picker behind the gallery item. The callback's acceptEntry and acceptPath filter
 * what the browser shows and allows to be selected, and onSelected receives null on Cancel. The
 * constructor registers an activity-result listener and dismiss() removes it. Picker results come
 * back through that listener, keyed by request codes 502 and 210: documents are copied to cache in
 * the background under a progress dialog, while images are turned into paths directly.
 */
package app.fileselect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.ActivityListener;
import com.fx.data.ResultCallback;
import com.fx.uicontrol.filelist.imp.FileBrowser;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.module.AppController;
import dialog.BaseDialog;
import ui.DisplayUtil;
import app.files.FileRecord;
import app.share2.FileOpenHelper;
import app.features.FileSupportChecker;
import app.file.FileUtils2;
import app.log.AppLog;
import app.cloud2.CloudPermissions;
import toast.ToastUtil;
import dialog.ProgressDialogs;
import app.ui.support.CommonUtil;

public class UIFileSelectDialog2 extends BaseDialog {
    /**
     * acceptEntry and acceptPath are consulted only when a callback is set; onSelected gets null
     * on Cancel, the browser selection on Done, or the picker results.
     */
    public interface FileSelectCallback {
        boolean acceptEntry(FileRecord entry);
        boolean acceptPath(String path);
        void onSelected(List<FileRecord> list);
    }

    private FileSelectCallback listener;

    FileBrowser fileBrowser;
    UIBaseBar toolbar;
    ToolbarItem cancelButton;
    ToolbarItem doneButton;
    ToolbarItem titleView;
    /**
     * Entries are cast to String and mapped to MIME types; an empty list means PDF only for the
     * picker, and it also sets the cache-copy flag further below.
     */
    private List mimeFilters = new ArrayList();
    View moreFilesLayout;
    View galleryItemView;
    View rootView;
    private int selectMode;
    /**
     * One list reused for every picker result: it is cleared at the start of each, and this same
     * instance is handed to onSelected.
     */
    private List selectedItems = new ArrayList();

    /**
     * Registers the result listener at once; it stays registered until dismiss() removes it.
     */
    public UIFileSelectDialog2(Context activity, int mode, boolean supportFolder2, boolean supportLocalFiles, FileSelectCallback l) {
        super(activity);
        listener = l;
        selectMode = mode;
        initView(mode, supportFolder2, supportLocalFiles);
        AppController.getInstance().getEventMgr().addActivityResultListener(activityListener);
    }

    /**
     * Empty filters give {"application/pdf"}; otherwise each filter is mapped through
     * FileOpenHelper.getMimeType, in order and with duplicates kept.
     */
    private String[] getMimeTypes() {
        List<String> list = new ArrayList<String>();
        if (mimeFilters.size() == 0) {
            list.add("application/pdf");
        } else {
            for (Object f : mimeFilters) {
                String mime = FileOpenHelper.getMimeType((String) f);
                list.add(mime);
            }
        }
        String[] mimeTypes = new String[list.size()];
        list.toArray(mimeTypes);
        return mimeTypes;
    }

    void initView(int mode, boolean supportFolder2, boolean supportLocalFiles) {
        toolbar = new UIBaseBar(getContext());
        cancelButton = new ToolbarItem(getContext());
        doneButton = new ToolbarItem(getContext());
        titleView = new ToolbarItem(getContext());
        cancelButton.setSubtitle(FmResource.getString(R.string.cancel));
        cancelButton.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        cancelButton.setTextResId(R.attr.theme_color_primary_text);
        doneButton.setSubtitle(FmResource.getString(R.string.fx_string_done));
        doneButton.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        // Done starts disabled with text resource 0; onSelectionChanged switches it to the primary
        // text colour once anything is selected.
        doneButton.setEnabled(false);
        doneButton.setTextResId(0);
        titleView.setTextResId(R.attr.theme_color_text_t4_text);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_title_16sp)));
        titleView.setSubtitle(FmResource.getString(R.string.fx_select_file));
        toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        toolbar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        toolbar.insertItem(cancelButton, IUIBaseBar.ItemPosition.Position_LT);
        toolbar.insertItem(titleView, IUIBaseBar.ItemPosition.Position_CENTER);
        toolbar.insertItem(doneButton, IUIBaseBar.ItemPosition.Position_RB);
        // Mode 5 hides Cancel and Done with INVISIBLE, which keeps their space so the title stays
        // centred; the same mode passes false as the browser's second argument.
        if (selectMode == 5) {
            cancelButton.getContentView().setVisibility(View.INVISIBLE);
            doneButton.getContentView().setVisibility(View.INVISIBLE);
        }
        fileBrowser = new FileBrowser(supportLocalFiles, selectMode != 5, mode, supportFolder2, new FileBrowser.FileBrowserListener() {
            @Override
            public boolean canSelect(FileRecord entry) {
                // With no callback every entry is selectable and support falls back to
                // FileSupportChecker.
                if (listener != null) {
                    return listener.acceptEntry(entry);
                }
                return true;
            }

            @Override
            public int getDisplayMode() {
                return 0;
            }

            @Override
            public boolean isFileSupported(String path) {
                if (listener != null) {
                    return listener.acceptPath(path);
                }
                return FileSupportChecker.isSupported(path);
            }

            @Override
            public void onSelectionChanged(int selectedFile, int selectedFolder, int selectedCopy) {
                // Example: 2 files, 1 folder and 0 copies count as 3 in modes 3 and 4 and as 2
                // otherwise. A count above zero enables Done and shows the formatted count;
                // Locale.ROOT keeps the digits locale-independent.
                int count = selectedFile;
                // Modes 3 and 4 also count selected folders and copies
                if (selectMode == 3 || selectMode == 4) {
                    count += selectedFolder + selectedCopy;
                }
                if (count > 0) {
                    doneButton.setEnabled(true);
                    doneButton.setTextResId(R.attr.theme_color_primary_text);
                } else {
                    doneButton.setEnabled(false);
                    doneButton.setTextResId(0);
                }
                if (count > 0) {
                    titleView.setSubtitle(String.format(Locale.ROOT, FmResource.getString(R.string.fx_selected_count), count));
                } else {
                    titleView.setSubtitle(FmResource.getString(R.string.fx_select_file));
                }
            }

            @Override
            public void onBrowseChanged(String currentPath, String browsePath, boolean isPathChanged) {
                // fileBrowser stays null until the FileBrowser constructor returns, so this guards
                // any earlier call. Changing folder clears the selection, so a selection never
                // spans folders.
                if (fileBrowser != null) {
                    List<FileRecord> selecteditem = fileBrowser.getSelectedCopies();
                    if (selecteditem.size() > 0) {
                        fileBrowser.resetSelection();
                    }
                }
            }
        });
        setTitleBar(toolbar.getContentView());
        setButton(0L);
        setCanceledOnTouchOutside(false);
        rootView = View.inflate(getContext(), R.layout.nui_file_select, null);
        ViewGroup browserLayout = (ViewGroup) rootView.findViewById(R.id.nui_file_select_browser);
        browserLayout.addView(fileBrowser.getRootView());
        setContentView(rootView);

        galleryItemView = rootView.findViewById(R.id.create_gallery_item);
        galleryItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image picker limited to PNG and JPEG with multiple selection, started on the app
                // activity with code 210; the result arrives in activityListener.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/png", "image/jpeg"});
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                AppController.getInstance().getActivity().startActivityForResult(intent, 210);
            }
        });
        moreFilesLayout = rootView.findViewById(R.id.nui_file_select_morefiles_ly);
        // The row is forced visible only in mode 1 when storage permission is missing.
        if (!CommonUtil.hasStoragePermission() && mode == 1) {
            moreFilesLayout.setVisibility(View.VISIBLE);
        }
        moreFilesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, getMimeTypes());
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                AppController.getInstance().getActivity().startActivityForResult(intent, 502);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(null);
                }
                UIFileSelectDialog2.this.dismiss();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the browser's selected copies as they are, then closes.
                    listener.onSelected(fileBrowser.getSelectedCopies());
                }
                UIFileSelectDialog2.this.dismiss();
            }
        });

        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A key arriving too fast is not consumed; otherwise the browser's back handling
                // decides.
                if (CommonUtil.isFastDoubleClick()) {
                    return false;
                }
                return fileBrowser.handleBack(keyCode, event);
            }
        });
    }

    /**
     * GONE removes the row's space, and it also decides whether onShow focuses the gallery item.
     */
    public void setGalleryItemVisible(boolean visible) {
        if (galleryItemView != null) {
            galleryItemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Copies the entries into the dialog's own list, replacing earlier filters; this must happen
     * before the pickers run to affect them.
     */
    public void setMimeFilters(List mimeFilters) {
        this.mimeFilters.clear();
        this.mimeFilters.addAll(mimeFilters);
    }

    /**
     * Only onActivityResult does any work; results with other codes, or not RESULT_OK, are
     * ignored.
     */
    private ActivityListener activityListener = new ActivityListener() {

        @Override
        public void onActivityAttach(Activity activity) {
        }

        @Override
        public void onConfigChanged(Activity activity, Configuration newConfig) {
        }

        @Override
        public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent data) {
            // 502: documents picked via "more files", copied in the background
            if (requestCode == 502 && resultCode == Activity.RESULT_OK) {
                // dismiss() unregisters this listener, but the current call still runs to the end.
                UIFileSelectDialog2.this.dismiss();

                final List<Uri> uris = new ArrayList<Uri>();
                // A single pick arrives in getData, a multiple pick in ClipData.
                if (data.getData() != null) {
                    uris.add(data.getData());
                } else {
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            uris.add(clipData.getItemAt(i).getUri());
                        }
                    }
                }

                // Progress is shown and the list cleared on the calling thread; the copies are
                // started from a background runnable.
                showProgressDialog();
                selectedItems.clear();
                AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        ResultCallback cb = new ResultCallback() {
                            @Override
                            public void onResult(boolean success, Object extra1, Object extra2, Object extra3) {
                                // As cast here, a failure carries a message in extra1, and a
                                // success carries the cached path in extra2 and a Long time in
                                // extra3.
                                if (!success) {
                                    ToastUtil.show((String) extra1);
                                } else {
                                    FileRecord item = new FileRecord();
                                    item.path = (String) extra2;
                                    item.folder = FileUtils2.getFileName(item.path );
                                    item.createdTime = (Long) extra3;
                                    selectedItems.add(item);
                                }

                                // Counts every result, failures included. With 3 URIs and one
                                // failure, one toast is shown and onSelected gets 2 items after
                                // the third result.
                                pendingCount++;
                                if (pendingCount == uris.size()) {
                                    dismissProgressDialog();
                                    if (listener != null) {
                                        listener.onSelected(selectedItems);
                                    }
                                }
                            }
                        };

                        // Reset just before the copies are started, so the count starts from zero
                        // for this batch.
                        pendingCount = 0;
                        Iterator<Uri> it = uris.iterator();
                        while (it.hasNext()) {
                            // The second argument is true exactly when no MIME filters were set.
                            FileUtils2.copyUriToCache(it.next(), mimeFilters.size() <= 0, cb);
                        }
                    }
                });

            } else if (requestCode == 210 && resultCode == Activity.RESULT_OK) {
                // 210: images picked from the gallery item
                UIFileSelectDialog2.this.dismiss();
                // Image results are resolved to paths synchronously, with no copy and no progress
                // dialog; onSelected is called whenever data is non-null, even with an empty list.
                if (data != null) {
                    selectedItems.clear();
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        FileRecord e = new FileRecord();
                        e.path = FileUtils2.getPathFromUri(uri);
                        e.folder = FileUtils2.getFileName(e.path);
                        selectedItems.add(e);
                    } else if (data.getClipData() != null) {
                        ClipData clipData = data.getClipData();
                        int count = clipData.getItemCount();
                        for (int i = 0; i < count; ++i) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            FileRecord e = new FileRecord();
                            e.path = FileUtils2.getPathFromUri(uri);
                            e.folder = FileUtils2.getFileName(e.path);
                            selectedItems.add(e);
                        }
                    }
                    if (listener != null) {
                        listener.onSelected(selectedItems);
                    }
                }
            }
        }

        @Override
        public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
            // Keys are never consumed here.
            return false;
        }
    };

    private ProgressDialog progressDialog;
    /**
     * Raised from each copy callback and compared with the URI count to detect the last result.
     */
    private int pendingCount = 0;

    @Override
    public void dismiss() {
        super.dismiss();
        AppController.getInstance().getEventMgr().removeActivityResultListener(activityListener);
    }

    /**
     * Posted to the main thread because it is called from the copy callback.
     */
    void dismissProgressDialog() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        // A failed permission check returns without showing the dialog.
        if (!CloudPermissions.checkSecondaryPermission(false)) {
            return;
        }

        fileBrowser.updateEmptyImage();
        // Replaced on every show(). Focus goes to the gallery item if visible, else the more-files
        // row, else the file list.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AppLog.debug("UIFileSelectDialog", "onShow");
                if (galleryItemView.getVisibility() == View.VISIBLE) {
                    galleryItemView.requestFocus();
                } else if (moreFilesLayout.getVisibility() == View.VISIBLE) {
                    moreFilesLayout.requestFocus();
                } else {
                    fileBrowser.getRootView().requestFocus();
                }
            }
        });
        super.show();
    }

    void showProgressDialog() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                // A new dialog is created only when none is showing; it cannot be cancelled, so it
                // stays until the last copy result dismisses it.
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = ProgressDialogs.create(AppController.getInstance().getActivity());
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setMessage(AppController.getInstance().getContext().getString(R.string.fx_string_copying));
                    progressDialog.show();
                }
            }
        });
    }

    public void updateTheme() {
        // A theme change refreshes only the empty-state image.
        fileBrowser.updateEmptyImage();
    }
}
