/*
 * Adds text recognition to the reader from four places: an entry in the More menu, an entry in the
 * long-press menu on image-only pages, a prompt on the editing tab, and two named actions. Both
 * menu entries go through the subscription check (OcrCallback, then OcrRetryRunnable) into
 * startOcr. startOcr or the prompt scans the document on a background thread, rejects files over
 * 10 MB, and opens RecognizeTextDialog with the last long-pressed page and the stored result
 * callback. The quick action instead saves a copy to the cache directory and hands it to
 * CloudConvertTask. uiManager is assigned only when the PDF listeners are registered, so most
 * paths rely on that event having fired first.
 */
package app.convert;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.pdf.GraphicsObjects;
import com.zaltero.sdk.pdf.IEditor;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.graphics.GraphicsObject;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.dialog.UITextEditDialog;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.zaltero.uiextensions.controls.menu.IMenuView;
import com.zaltero.uiextensions.controls.menu.MenuItemImpl;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.modules.more.MoreMenuModule;
import com.zaltero.uiextensions.modules.more.MoreMenuView;
import com.zaltero.uiextensions.modules.textselect.BlankSelectToolHandler;
import com.zaltero.uiextensions.pdfreader.tab.ITabSelectedListener;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.module.account.AppZalteroAccount;
import com.fx.util.res.FmResource;

import app.cloud2.CloudPermissions;
import dialog.ProgressDialogs;
import app.dispatch.ActionHandler;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.module.AppController;
import app.module.AppModule;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OcrModule extends AppModule.ModuleBase {
    /**
     * Reader UI manager. It is null until the listener added in loadModule receives
     * onPdfListenersRegistered.
     */
    private UIExtensionsManager          uiManager;
    /**
     * Page last long-pressed, 0 until then. isPageImageOnly reads it, and it is passed to
     * RecognizeTextDialog for single-page OCR.
     */
    private int                          pageIndex = 0;
    /**
     * OCR entry in the More menu. It is kept so the next document open can remove it before
     * inserting a new one.
     */
    private IMenuItem mIOCRMenuItem = null;
    /**
     * Built on first use and reused. Its OK listener is replaced on every show so it acts on that
     * call's scope.
     */
    private UITextEditDialog mLargeFileDialog = null;
    /**
     * Shown when the whole-document scan returns false. It is built once and reused.
     */
    private UITextEditDialog mUnrecognizableDialog = null;
    /**
     * Set only by the start_OCR action and handed to RecognizeTextDialog. It stays null if that
     * action never ran, and a later start_OCR overwrites it.
     */
    private ResultCallback                        resultCallback;
    /**
     * The single loading dialog. It is created and dismissed only inside main-thread posts.
     */
    private ProgressDialog                       progressDialog;
    private UITextEditDialog mContainsUnrecognizedDialog = null;

    /**
     * Long-press entry most recently added to the blank-select tool. Each add replaces it, and
     * removal goes through this reference.
     */
    com.zaltero.uiextensions.modules.textselect.ExtensionMenuItem blankSelectItem;

    /**
     * Runs on every document open. It rebuilds the OCR menu entry, sets whether the entry is
     * enabled, and re-arms the editing-tab prompt.
     */
    com.fx.app.event.DocEventListener2.DocEventAdapter docOpenedListener = new com.fx.app.event.DocEventListener2.DocEventAdapter() {
        @Override
        public void onDocOpened(PDFDoc document, int errCode) {
            IMenuView menuView = AppController.getInstance().getReader().getUiManager().getMenuViewManager().getMenuPresenter(3).getMenuView();
            // The entry from the previous document is removed first, so repeated opens do not
            // stack duplicate items.
            if (mIOCRMenuItem != null) {
                menuView.getGroup(1001).removeItem(mIOCRMenuItem);
            }
            List<IMenuItem> items = menuView.getGroup(1001).getItems();
            // The OCR entry is inserted right after the reduce-file-size entry, which is matched
            // by its localized title. If no title matches, no new entry is added.
            for (int i = 0; i < items.size(); i++) {
                IMenuItem item = items.get(i);
                if(item.getTitle().equals(AppResource.getString(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.string.rv_doc_reduce_file_size))) {
                    mIOCRMenuItem = menuView.getGroup(1001).addItemAt(i + 1, 11, R.drawable.nui_more_recognize_item, FmResource.getString(R.string.ocr_recognize_text));
                    mIOCRMenuItem.setEnabled(true);
                    break;
                }
            }

            if (mIOCRMenuItem != null) {
                try {
                    // The entry is disabled when editing is forbidden, the document is encrypted,
                    // or modification is turned off. Non-paid accounts also see a paid tag on it.
                    if (!uiManager.getDocumentManager().canEdit() ||
                            uiManager.getPDFViewCtrl().getDoc().isEncrypted() ||
                            !AppController.getInstance().getReader().getUiManager().isEnableModification()) {
                        mIOCRMenuItem.setEnabled(false);
                    }
                    ((MenuItemImpl)mIOCRMenuItem).setPaidTag(!AppZalteroAccount.getInstance().isPaidAccount());
                } catch (PDFException e) {
                    // If these checks throw, the entry is disabled rather than left enabled.
                    e.printStackTrace();
                    mIOCRMenuItem.setEnabled(false);
                }

                mIOCRMenuItem.setOnMenuItemClickListener(new IMenuItem.OnMenuItemClickListener() {
                    @Override
                    public void onClick(IMenuItem menuItem) {

                        if (!CloudPermissions.checkPrimaryAccess(true))
                            return;

                        if (!CloudPermissions.checkZalteroCloudAccess(true)) {
                            return;
                        }

                        // The More menu is hidden, when present, before the subscription check and
                        // any dialogs that follow it.
                        MoreMenuModule moreMenuModule = (MoreMenuModule) AppController.getInstance().getReader().getUiManager().getModuleByName("More Menu Module");
                        if (moreMenuModule != null) {
                            MoreMenuView moreMenuView = moreMenuModule.getView();
                            if (moreMenuView != null) {
                                moreMenuView.hide();
                            }
                        }

                        startOcrWithAccountCheck(false);
                    }
                });

                // Clears the shown-once flag so showOcrPrompt may prompt again for the newly
                // opened document.
                AppController.getInstance().getPreferences().putBoolean2("OCR", "editTabOCR", false);
                try {
                    // Handles a document opened while the editing tab is already current. The same
                    // editability and encryption checks as the tab listener apply, and an IEditor
                    // instance must also exist.
                    if (uiManager.getMainFrame() != null && uiManager.getMainFrame().getCurrentTab() == ToolbarItemConfig.ITEM_EDIT_TAB) {
                        if (IEditor.getEditor() != null && uiManager.getDocumentManager().canEdit() && !uiManager.getPDFViewCtrl().getDoc().isEncrypted()) {
                            showOcrPrompt();
                        }
                    }
                } catch (PDFException e) {
                    e.printStackTrace();
                }
            }
        }


    };

    /**
     * Selecting the editing tab on an editable, unencrypted document runs the OCR prompt. The
     * module is looked up by the name getName returns.
     */
    ITabSelectedListener tabListener = new ITabSelectedListener() {
        @Override
        public void onTabSelected(int tabIndex) {
            if (tabIndex == ToolbarItemConfig.ITEM_EDIT_TAB) {
                try {
                    if (uiManager.getDocumentManager().canEdit() && !uiManager.getPDFViewCtrl().getDoc().isEncrypted()) {
                        OcrModule module = (OcrModule) AppController.getInstance().findModule("ocr");
                        module.showOcrPrompt();
                    }
                } catch (PDFException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onTabUnselected(int tabIndex) {

        }
    };



    /**
     * A long press records the page and offers the OCR entry only on image-only pages of writable
     * documents with modification enabled. All three callbacks return false.
     */
    UIExtensionsManager.ITouchEventListener touchListener = new UIExtensionsManager.ITouchEventListener() {
        @Override
        public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
            // Drops the entry from an earlier long press before addBlankSelectMenuItem replaces
            // the field, so the old item is not left behind.
            removeBlankSelectMenuItem();

            // Set before the checks because isPageImageOnly reads this field.
            OcrModule.this.pageIndex = pageIndex;

            if (isPageImageOnly() && !AppController.getInstance().getReader().isReadOnlyDoc(AppController.getInstance().getReader().getViewCtrl().getDoc())
                    && AppController.getInstance().getReader().getUiManager().isEnableModification()) {
                addBlankSelectMenuItem();
            }

            return false;
        }

        @Override
        public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
            return false;
        }
    };

    /**
     * Quick path for the start_quick_OCR action. After the size check, it copies the open document
     * to the cache directory on a background thread. It then sends the copy, the page range and
     * the stored OCR preferences to CloudConvertTask. The callback receives only true or false,
     * with null extras.
     */
    private void quickOcr(final String pageRange, final ResultCallback callback) {
        // Documents larger than 10 MB are not recognized
        try {
            long fileSize = uiManager.getPDFViewCtrl().getDoc().getFileSize();
            // Uses the same 10 MB limit as startOcr. If the file size cannot be read, the limit is
            // skipped and recognition goes ahead.
            if (toMegabytes(fileSize) > 10) {
                showLargeFileWarning(false);
                callback.onResult(false, null, null, null);
                return;
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {

            @Override
            public void run() {
                String originFilePath = AppController.getInstance().getReader().getViewCtrl().getFilePath();
                // The output name is a random UUID, a dot, then the source file name, so each run
                // writes a separate cache file.
                String outputFilePath = StoragePaths.ensureCacheDir() + File.separator + UUID.randomUUID().toString() + "." + FileUtils2.getFileName(originFilePath);
                try {
                    // A save failure, whether by return value or exception, closes the loading
                    // dialog and reports false. These callbacks run on the background thread,
                    // unlike the Handler results below.
                    if (!AppController.getInstance().getReader().getViewCtrl().getDoc().saveAs(outputFilePath, 0)) {
                        dismissProgress();
                        callback.onResult(false, null, null, null);
                        return;
                    }
                } catch (PDFException e) {
                    e.printStackTrace();
                    dismissProgress();
                    callback.onResult(false, null, null, null);
                    return;
                }
                // The task parameters are: is_editable from the SearchableTextImage preference
                // (default false), the page count, the requested range, and languages (default
                // English).
                Map<String, Object> exportParam = new HashMap<>();
                exportParam.put("is_editable", AppController.getInstance().getPreferences().getBoolean2("OCR", "SearchableTextImage", false));
                exportParam.put("docPageCount", AppController.getInstance().getReader().getUiManager().getPDFViewCtrl().getPageCount());
                exportParam.put("pageRange", pageRange);
                exportParam.put("languages", AppController.getInstance().getPreferences().getString2("OCR", "languages", "English"));
                // This Handler runs on the main looper, so results arrive on the UI thread. Code 1
                // reports success and code 2 failure. Any other code is ignored and leaves the
                // dialog open.
                CloudConvertTask cloudConvertTask = new CloudConvertTask(new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                dismissProgress();
                                callback.onResult(true, null, null, null);
                                break;
                            case 2:
                                dismissProgress();
                                callback.onResult(false, null, null, null);
                                break;
                        }
                    }
                });

                cloudConvertTask.start(AppController.getInstance().getReader().getUiManager(), outputFilePath, originFilePath, "", exportParam, null);
            }
        });
    }

    /**
     * Warns that the document exceeds 10 MB. Pressing OK still opens the OCR settings for the
     * given scope.
     */
    private void showLargeFileWarning(final boolean isCurrentPageOCR) {
        if (mLargeFileDialog == null) {
            Activity parent = uiManager.getAttachedActivity();
            String title = AppResource.getString(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.string.menu_more_confirm);
            String hint = AppResource.getString(AppController.getInstance().getContext(), R.string.ocr_document_greater_than_10mb);
            mLargeFileDialog = new UITextEditDialog(parent, 0);
            mLargeFileDialog.setTitle(title);
            mLargeFileDialog.getPromptTextView().setText(hint);
        }

        // The listener is set on every call, even when the dialog is reused, so OK uses this
        // call's isCurrentPageOCR.
        mLargeFileDialog.getOKButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtil.isFastDoubleClick()) return;
                openOcrSettings(isCurrentPageOCR);
                mLargeFileDialog.dismiss();
            }
        });

        mLargeFileDialog.show();
    }

    /**
     * Single-page OCR checks the size and opens settings on the calling thread. Whole-document OCR
     * first runs isDocumentScanned in the background and warns if it returns false. Otherwise it
     * repeats the size check and opens settings back on the main thread. A PDFException here is
     * only logged and shows nothing.
     */
    final void startOcr(final boolean isCurrentPageOCR) {
        if (isCurrentPageOCR) {
            try {
                long fileSize = uiManager.getPDFViewCtrl().getDoc().getFileSize();
                // Example: 12,582,912 bytes is 12.0 MB, which is over the limit, so only the
                // warning shows. Its OK button can still open settings.
                if (toMegabytes(fileSize) > 10) {
                    showLargeFileWarning(true);
                    return;
                }
                openOcrSettings(true);
            } catch (PDFException e) {
                e.printStackTrace();
            }
        } else {
            showLoadingDialog();
            AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                @Override
                public void run() {
                    // The scan may parse every page, which is why it runs off the main thread
                    // behind the loading dialog.
                    if (!isDocumentScanned()) {
                        dismissProgress();
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                showUnrecognizableWarning();
                            }
                        });
                        return;
                    }
                    dismissProgress();

                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                long fileSize = uiManager.getPDFViewCtrl().getDoc().getFileSize();
                                if (toMegabytes(fileSize) > 10) {
                                    showLargeFileWarning(false);
                                    return;
                                }
                                openOcrSettings(false);
                            } catch (PDFException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * The cancel button is hidden, and OK only dismisses the dialog.
     */
    private void showUnrecognizableWarning() {
        if (mUnrecognizableDialog == null) {
            Activity parent = uiManager.getAttachedActivity();
            String title = AppResource.getString(AppController.getInstance().getContext(), R.string.fx_string_warnning);
            String hint = AppResource.getString(AppController.getInstance().getContext(), R.string.ocr_document_unrecognizable);
            mUnrecognizableDialog = new UITextEditDialog(parent, 0);
            mUnrecognizableDialog.setTitle(title);
            mUnrecognizableDialog.getPromptTextView().setText(hint);
            mUnrecognizableDialog.getCancelButton().setVisibility(View.GONE);
        }

        mUnrecognizableDialog.getOKButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtil.isFastDoubleClick()) return;
                mUnrecognizableDialog.dismiss();
            }
        });

        mUnrecognizableDialog.show();
    }

    /**
     * Builds a new long-press entry for the blank-select tool. Clicking it asks the permission
     * provider; on state 0 it removes the entry and starts single-page OCR through the
     * subscription check.
     */
    void addBlankSelectMenuItem() {
        try {
            // Nothing is added for read-only or encrypted documents, and a read failure is only
            // logged.
            if (!uiManager.getDocumentManager().canEdit() ||
                    uiManager.getPDFViewCtrl().getDoc().isEncrypted()) {
                return;
            }

            // If no blank-select handler is registered, no entry is created and blankSelectItem
            // keeps its old value.
            BlankSelectToolHandler blankSelectToolHandler = (BlankSelectToolHandler) uiManager.getToolHandlerByType("BlankSelect Tool");

            if (blankSelectToolHandler != null) {
                com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry propertyItem =
                        new com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry(101,
                                AppResource.getString(AppController.getInstance().getContext(), R.string.ocr_recognize_text));
                blankSelectItem = new com.zaltero.uiextensions.modules.textselect.ExtensionMenuItem(propertyItem);
                blankSelectItem.setListener(new com.zaltero.uiextensions.modules.textselect.ExtensionMenuListener() {
                    @Override
                    public void onItemClick(com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry item, int showType, PointF point) {
                        uiManager.getPermissionProvider().checkPermission(19,
                                new com.zaltero.uiextensions.ActionPermissionProvider.PermissionCallback() {
                            @Override
                            public void onState(int state) {
                                if (state == 0) {
                                    removeBlankSelectMenuItem();
                                    startOcrWithAccountCheck(true);
                                }
                            }
                        });
                    }
                });
                blankSelectToolHandler.addExtensionMenuItem(blankSelectItem);
            }

        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts bytes to binary megabytes as a float. For example, 10,485,760 bytes gives exactly
     * 10.0, which still passes the "> 10" checks.
     */
    public float toMegabytes(long sizeBytes) {
        return sizeBytes / (float) (1024 * 1024);
    }

    /**
     * Returns true only when the page at pageIndex has at least one graphics object and none of
     * them counts as non-image content. Non-image content is a text or shading object, or a form
     * XObject whose own getTextObject or getShadingObject is non-null. A page with no objects
     * returns false.
     */
    public boolean isPageImageOnly() {
        boolean isRet = true;

        try {
            GraphicsObjects graphicsObjects = uiManager.getPDFViewCtrl().getDoc().getPage(pageIndex);
            // An empty page starts as false; a non-empty page starts as true, and the loop can
            // only turn it false.
            isRet = (graphicsObjects.getGraphicsObjectCount() != 0);

            for (int i = 0; i < graphicsObjects.getGraphicsObjectCount(); ++i) {
                GraphicsObject graphicsObject = graphicsObjects.getGraphicsObject(i);
                // Despite its name, true here marks content that rules the page out.
                boolean isImage = (graphicsObject.getTextObject() != null || graphicsObject.getFormXObject() != null || graphicsObject.getShadingObject() != null);
                if (graphicsObject.getFormXObject() != null) {
                    isImage = (isImage && (graphicsObject.getFormXObject().getTextObject() != null || graphicsObject.getFormXObject().getShadingObject() != null));
                }

                if (isImage) {
                    isRet = false;
                    break;
                }
            }
        } catch (PDFException e) {
            // On failure, the value reached so far is returned, which is true if getPage itself
            // threw.
            e.printStackTrace();
        }

        return isRet;
    }

    /**
     * Posts to the main thread, so background runnables can call it directly. It does nothing if
     * no dialog was ever created.
     */
    void dismissProgress() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * @return true, if document does not contain recognizable text, need ocr
     */
    public boolean isDocumentScanned() {
        // Objects are counted across all pages so that a document with no objects returns false.
        // For example, three blank pages give a count of 0 and false, while one page holding only
        // an image gives 1 and true.
        int objCount = 0;
        try {
            for (int i = 0; i < uiManager.getPDFViewCtrl().getDoc().getPageCount(); i++) {
                PDFPage page = uiManager.getPDFViewCtrl().getDoc().getPage(i);
                // Unparsed pages are parsed synchronously by resuming until the state is no longer
                // to-be-continued, so the object counts below are complete.
                if (!page.isParsed()) {
                    Progressive prog = page.startParse(0, null, false);
                    int state = Progressive.e_ToBeContinued;
                    while (state == Progressive.e_ToBeContinued) {
                        state = prog.resume();
                    }
                }

                objCount += page.getGraphicsObjectCount();

                for (int j = 0; j < page.getGraphicsObjectCount(); ++j) {
                    GraphicsObject graphicsObject = page.getGraphicsObject(j);
                    boolean isScanned = (graphicsObject.getTextObject() != null || graphicsObject.getFormXObject() != null || graphicsObject.getShadingObject() != null);
                    if (graphicsObject.getFormXObject() != null) {
                        isScanned = (isScanned && (graphicsObject.getFormXObject().getTextObject() != null || graphicsObject.getFormXObject().getShadingObject() != null));
                    }

                    // Returns false at the first disqualifying object, without looking at the
                    // remaining pages.
                    if (isScanned) return false;
                }
            }
        } catch (PDFException e) {
            // On failure, the count reached so far decides the result.
            e.printStackTrace();
        }
        return objCount != 0;
    }

    /**
     * Does nothing when no entry was ever built or the tool handler is missing. The field is not
     * cleared.
     */
    void removeBlankSelectMenuItem() {
        if (blankSelectItem != null) {
            BlankSelectToolHandler blankSelectToolHandler = (BlankSelectToolHandler) uiManager.getToolHandlerByType("BlankSelect Tool");
            if (blankSelectToolHandler != null) {
                blankSelectToolHandler.removeExtensionMenuItem(blankSelectItem);
            }
        }
    }

    /**
     * The editTabOCR preference records whether the prompt was shown. Once it is true, later calls
     * return at once until a document open resets it. A false scan result leaves it false, so the
     * document is checked again next time.
     */
    public void showOcrPrompt() {
        if (AppController.getInstance().getPreferences().getBoolean2("OCR", "editTabOCR", false))
            return;

        showLoadingDialog();

        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                boolean isShowed = false;
                if (isDocumentScanned()) {
                    isShowed = true;
                }

                dismissProgress();

                // Written on the background thread before the dialog is posted, so a tab switch
                // while the prompt is pending already sees true.
                AppController.getInstance().getPreferences().putBoolean2("OCR", "editTabOCR", isShowed);

                if (isShowed) {
                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Built once, with its OK listener replaced each time. OK applies the
                            // same 10 MB check as the other entry points, then opens
                            // whole-document settings or the warning.
                            if (mContainsUnrecognizedDialog == null) {
                                Activity parent = uiManager.getAttachedActivity();
                                String title = AppResource.getString(AppController.getInstance().getContext(), R.string.ocr_recognize_text);
                                String hint = AppResource.getString(AppController.getInstance().getContext(), R.string.ocr_contains_unrecognized);
                                String btn = AppResource.getString(AppController.getInstance().getContext(), R.string.fx_string_ok);
                                mContainsUnrecognizedDialog = new UITextEditDialog(parent, 0);
                                mContainsUnrecognizedDialog.setTitle(title);
                                mContainsUnrecognizedDialog.getPromptTextView().setText(hint);
                                mContainsUnrecognizedDialog.getOKButton().setText(btn);
                            }

                            mContainsUnrecognizedDialog.getOKButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (AppUtil.isFastDoubleClick()) return;

                                    try {
                                        long fileSize = uiManager.getPDFViewCtrl().getDoc().getFileSize();
                                        if (toMegabytes(fileSize) > 10) {
                                            showLargeFileWarning(false);
                                        } else {
                                            openOcrSettings(false);
                                        }
                                    } catch (PDFException e) {
                                        e.printStackTrace();
                                    }
                                    mContainsUnrecognizedDialog.dismiss();
                                }
                            });

                            mContainsUnrecognizedDialog.show();
                        }
                    });
                }
            }
        });
    }

    void showLoadingDialog() {
        String msg = FmResource.getString(R.string.rv_panel_annot_loading_start);
        showProgressMessage(msg);
    }

    /**
     * Registry name. The tab listener looks this module up by this exact string.
     */
    @Override
    public String getName() {
        return "ocr";
    }

    /**
     * Registers the document-open listener and two named actions. Both handlers return 0 without
     * waiting for the OCR result.
     */
    @Override
    public void onAppReady() {
        AppController.getInstance().getEventMgr().addDocEventListener(docOpenedListener);

        AppController.getInstance().getBookmarkMgr().register("start_OCR", new ActionHandler() {
            @Override
            public int handle(FmParams actionData, ResultCallback callback) {
                resultCallback = callback;
                startOcr(false);
                return 0;
            }

        });
        AppController.getInstance().getBookmarkMgr().register("start_quick_OCR", new ActionHandler() {
            @Override
            public int handle(FmParams actionData, ResultCallback callback) {
                // The page range is read from parameter index 1 as a String and passed unchanged
                // to the task.
                String pageRange = (String) actionData.getValue(1);
                quickOcr(pageRange, callback);
                return 0;
            }
        });
    }

    /**
     * Hooking the touch and tab listeners waits until the reader reports its PDF listeners
     * registered, and uiManager is assigned at the same point. Always returns true.
     */
    @Override
    public boolean loadModule() {
        AppController.getInstance().getEventMgr().addScreenListener(new com.fx.app.event.AppEventListener.AppEventAdapter() {
            @Override
            public void onPdfListenersRegistered() {
                uiManager = AppController.getInstance().getReader().getUiManager();
                uiManager.registerTouchEventListener(touchListener);
                uiManager.getMainFrame().addTabSelectedListener(tabListener);
            }
        });
        return true;
    }

    /**
     * Requires uiManager to be assigned already, that is, onPdfListenersRegistered must have
     * fired.
     */
    @Override
    public boolean unloadModule() {
        AppController.getInstance().getEventMgr().removeDocEventListener(docOpenedListener);
        uiManager.getMainFrame().removeTabSelectedListener((tabListener));
        return true;
    }

    /**
     * A new non-cancelable dialog is created only when none is showing. A call made while one is
     * visible therefore keeps the earlier message.
     */
    void showProgressMessage(String message) {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = ProgressDialogs.create(AppController.getInstance().getActivity());
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setMessage(message);
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Opens the settings for one page (the last long-pressed pageIndex) or the whole document and
     * forwards resultCallback. loadData runs before showDialog.
     */
    public void openOcrSettings(boolean isCurrentPageOCR) {
        Activity activity = uiManager.getAttachedActivity();
        RecognizeTextDialog moreSettingsDialog = new RecognizeTextDialog(activity,
                uiManager, isCurrentPageOCR, pageIndex, resultCallback);
        moreSettingsDialog.loadData();
        moreSettingsDialog.showDialog();
    }

    /**
     * Both menu entries start OCR through here. OcrCallback restarts startOcr on the main thread
     * only when the subscription check reports success.
     */
    public void startOcrWithAccountCheck(boolean isCurrentPageOCR) {
        AppZalteroAccount.getInstance().checkSubscribe(new OcrCallback(this, isCurrentPageOCR));
    }

}
