/*
 * Adds a share button to the reader's toolbars and a second one to the signature view's top bar,
 * and serves as a share item in the home view's document list. The reader button goes on the top
 * bar on tablets and the bottom bar on phones. Taps, and the "cmd_share" command, go through
 * startShare. It shares the open file as is, or saves a modified document to a cache copy and
 * shares that. shareFile deletes temporary copies once the share callback returns. The fields are
 * filled in by screen and document callbacks, so addShareItem, removeShareItem and updateTheme
 * depend on onScreenCreated having built shareItem first.
 */
package app.share;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBarsHandler;
import com.zaltero.uiextensions.controls.toolbar.impl.BaseItemImpl;
import com.zaltero.uiextensions.modules.signature.ISigBitmapChangeCallback;
import com.zaltero.uiextensions.modules.signature.SignatureModule;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.fx.app.IntuneAuthManager;
import com.fx.app.event.AppEventListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.ui.ToolbarItem;
import com.fx.data.FmParams;
import com.fx.data.FmResult;
import com.fx.data.ResultCallback;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cloud.CloudModule;
import com.fx.module.cooperation.CooperationUtils;
import com.fx.util.nativ.FmNativeUtil;
import com.fx.util.res.FmResource;

import analytics.Analytics;
import dialog.InputDialog;
import dialog.ProgressDialogs;
import app.dispatch.ActionHandler;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.log.AppLog;
import app.menu.MenuItem2;
import app.module.AppController;
import app.module.AppModule;
import app.share2.ShareHelper;
import toast.ToastUtil;
import app.ui.support.CommonUtil;

import ui.DisplayUtil;

import java.io.FileOutputStream;

public class ShareBarModule extends AppModule.ModuleBase implements ToolbarItem {
    /**
     * Reader share button; stays null until onScreenCreated runs, and is added to or removed from
     * the bar as documents open.
     */
    private BaseItemImpl shareItem;
    /**
     * Share button on the signature view; built once, either on screen creation or on the first
     * document open that finds the signature module.
     */
    private BaseItemImpl signatureShareItem;
    /**
     * Kept as a field so a later document open can dismiss the e-sign warning if it is still
     * showing.
     */
    private InputDialog shareDialog;

    @Override
    public boolean loadModule() {
        // Registers this object as a home-view tab, which is where the ToolbarItem methods below
        // are used.
        AppController.getInstance().getHomeView().addTab(this);
        AppController.getInstance().getEventMgr().addScreenListener(new AppEventListener.AppEventAdapter() {
            @Override
            public void onScreenCreated() {
                initBarItems();
            }

            // Builds the bar items only after the screen exists, because they need the reader's
            // context and bar manager.
            void initBarItems() {
                shareItem = new BaseItemImpl(AppController.getInstance().getContext(), R.drawable.nui_home_more_share);
                shareItem.setTag(120);
                shareItem.setId(R.id.id_bottom_bar_share);
                shareItem.setRootContentDescription(FmResource.getString(R.string.fx_string_share));
                // Tablets tint with the top-bar colour state list, phones with the primary icon
                // colour, matching updateTheme.
                if (AppDisplay.isPad()) {
                    shareItem.setImageTintList(ThemeUtil.getTopBarIconColorStateList(AppController.getInstance().getContext()));
                } else {
                    shareItem.setImageTintList(ThemeUtil.getPrimaryIconColor(AppController.getInstance().getContext()));
                }

                IBarsHandler barsHandler = AppController.getInstance().getReader().getUiManager().getBarManager();
                if (DisplayUtil.isPad()) {
                    // Inserts before the last item already in the slot, e.g. with 4 items in the
                    // top bar's right block the button goes to index 3.
                    barsHandler.addItem(IBarsHandler.BarName.TOP_BAR, BaseBar.TB_Position.Position_RB,
                            shareItem, barsHandler.getItemsCount(IBarsHandler.BarName.TOP_BAR, BaseBar.TB_Position.Position_RB) - 1);
                } else {
                    barsHandler.addItem(IBarsHandler.BarName.BOTTOM_BAR, BaseBar.TB_Position.Position_CENTER,
                            shareItem, barsHandler.getItemsCount(IBarsHandler.BarName.BOTTOM_BAR, BaseBar.TB_Position.Position_CENTER) - 1);
                }

                shareItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores a second tap that arrives too soon after the first, so one
                        // gesture starts one share.
                        if (CommonUtil.isFastDoubleClick()) return;
                        // analytics share
                        Analytics.logEvent("Reading_Share");
                        startShare();
                    }
                });

                // The signature button exists only if the reader has a module registered under
                // this name.
                final SignatureModule sigModule = (SignatureModule) AppController.getInstance().getReader().getUiManager().getModuleByName("PSI Signature Module");
                if (sigModule != null) {
                    signatureShareItem = new BaseItemImpl(AppController.getInstance().getContext(), R.drawable.nui_home_more_share);
                    // Tag value 99, as written.
                    signatureShareItem.setTag(100 - 1);
                    signatureShareItem.setId(R.id.id_signature_bar_share);
                    signatureShareItem.setImageTintList(ThemeUtil.getPrimaryIconColor(ThemeConfig.getContext()));
                    sigModule.getSignatureViewTopBar().addView(signatureShareItem, BaseBar.TB_Position.Position_RB);
                    signatureShareItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonUtil.isFastDoubleClick()) return;
                            shareSignature();
                        }
                    });

                    // Enables the signature share button only while the signature view holds a
                    // bitmap, so shareSignature normally sees a non-null bitmap.
                    sigModule.setBitmapChangeCallback(new ISigBitmapChangeCallback() {
                        @Override
                        public void onBitmapChanged(final Bitmap bitmap, final boolean isRelease) {
                            signatureShareItem.setEnable((bitmap != null));
                        }
                    });
                }
            }
        });
        // Command that shows or hides the reader share button; the first parameter must be a
        // Boolean, true adds and false removes, otherwise the cast throws.
        AppController.getInstance().getBookmarkMgr().register("ShareReadViewBarItem", new ActionHandler() {
            @Override
            public int handle(FmParams params, ResultCallback callback) {
                if ((boolean) params.getValue(0)) {
                    addShareItem();
                } else {
                    removeShareItem();
                }
                return 0;
            }
        });

        // Command entry point that runs the same flow as tapping the reader button.
        AppController.getInstance().getBookmarkMgr().register("cmd_share", new ActionHandler() {
            @Override
            public int handle(FmParams params, ResultCallback callback) {
                startShare();
                return 0;
            }
        });

        AppController.getInstance().getEventMgr().addDocEventListener(new DocEventListener2.DocEventAdapter() {
            @Override
            public void onDocOpened(PDFDoc pdfDoc, int error_code) {
                // A warning left over from the previous document is closed before the new one is
                // handled.
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                // Skips failed opens and documents that are not the one now shown in the view.
                if (error_code != 0 || pdfDoc == null || pdfDoc != AppController.getInstance().getReader().getViewCtrl().getDoc())
                    return;
                // Cloud files get no share button. Local files outside collaboration paths get it
                // removed and then added, so it appears once. Collaboration paths leave the bar
                // unchanged.
                if (CloudModule.isCloudFile(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
                    removeShareItem();
                } else {
                    if (!CooperationUtils.isCollaborationPath(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
                        removeShareItem();
                        addShareItem();
                    }
                }

                SignatureModule sigModule = (SignatureModule) AppController.getInstance().getReader().getUiManager().getModuleByName("PSI Signature Module");
                // Creates the signature button here only if onScreenCreated did not, which happens
                // when the signature module was not yet registered then.
                if (sigModule != null && signatureShareItem == null) {
                    signatureShareItem = new BaseItemImpl(AppController.getInstance().getContext(), R.drawable.nui_home_more_share);
                    signatureShareItem.setTag(100 - 1);
                    signatureShareItem.setId(R.id.id_signature_bar_share);
                    signatureShareItem.setImageTintList(ThemeUtil.getPrimaryIconColor(ThemeConfig.getContext()));
                    sigModule.getSignatureViewTopBar().addView(signatureShareItem, BaseBar.TB_Position.Position_RB);

                    signatureShareItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonUtil.isFastDoubleClick()) return;
                            shareSignature();
                        }
                    });

                    sigModule.setBitmapChangeCallback(new ISigBitmapChangeCallback() {
                        @Override
                        public void onBitmapChanged(final Bitmap bitmap, final boolean isRelease) {
                            signatureShareItem.setEnable((bitmap != null));
                        }
                    });
                }
            }
        });
        return true;
    }

    @Override
    public boolean unloadModule() {
        // Reports false and removes none of the tab, listeners or commands registered in
        // loadModule.
        return false;
    }


    @Override
    public void updateTheme() {
        // No-op before the screen has built shareItem.
        if (shareItem == null) return;
        if (AppDisplay.isPad())
            shareItem.setImageTintList(ThemeUtil.getTopBarIconColorStateList(AppController.getInstance().getContext()));
        else
            shareItem.setImageTintList(ThemeUtil.getPrimaryIconColor(AppController.getInstance().getContext()));
    }

    /**
     * On tablets inserts before the last top-bar item. On phones the index equals the item count,
     * so the button goes to the end of the bottom bar's centre block.
     */
    void addShareItem() {
        IBarsHandler barsHandler = AppController.getInstance().getReader().getUiManager().getBarManager();
        if (DisplayUtil.isPad()) {
            barsHandler.addItem(IBarsHandler.BarName.TOP_BAR, BaseBar.TB_Position.Position_RB,
                    shareItem, barsHandler.getItemsCount(IBarsHandler.BarName.TOP_BAR, BaseBar.TB_Position.Position_RB) - 1);
        } else {
            barsHandler.addItem(IBarsHandler.BarName.BOTTOM_BAR, BaseBar.TB_Position.Position_CENTER,
                    shareItem, barsHandler.getItemsCount(IBarsHandler.BarName.BOTTOM_BAR, BaseBar.TB_Position.Position_CENTER));
        }
    }

    /**
     * isRenamed marks the path as a temporary copy that must be deleted after sharing.
     */
    void shareFile(String filePath, boolean isRenamed) {
        boolean flag = isRenamed;
        final String path;
        // Files under the cloud temp directory are never shared directly; they are decrypted into
        // a copy first.
        if (filePath.startsWith(CloudModule.CLOUD_TMP_DIR)) {
            // cloud cache files are decrypted to a temporary copy that is deleted after sharing
            path = CloudModule.CLOUD_TMP_DIR + "." + FileUtils2.getFileName(filePath);
            int ret = FmNativeUtil.decryptTmpFile(filePath, path);
            // A non-zero decrypt result ends the share silently; the user gets no message.
            if (ret != 0) return;
            flag = true;
        } else {
            path = filePath;
        }
        // Holders pass the chosen path and the delete flag into the callback, since flag is
        // reassigned and cannot be captured directly.
        final FmResult resultPath = new FmResult();
        resultPath.mResult = path;
        final FmResult resultFlag = new FmResult();
        resultFlag.mResult = flag;
        AppLog.debug("Share", "### MAMProgress: ### share file path:" + path);

        ShareHelper.shareFileWithCallback(AppController.getInstance().getContext(), path, new ShareHelper.AbstractShareCallback() {
            @Override
            public void onShared(boolean success) {
                // Deletes only temporary copies, and does so whether or not the share succeeded.
                if ((Boolean) resultFlag.mResult) {
                    FileUtils2.deleteFile((String) resultPath.mResult);
                }
            }
        });
    }

    /**
     * Removes from the same bar and slot that addShareItem uses for the current device type.
     */
    void removeShareItem() {
        IBarsHandler barsHandler = AppController.getInstance().getReader().getUiManager().getBarManager();
        if (DisplayUtil.isPad()) {
            barsHandler.removeItem(IBarsHandler.BarName.TOP_BAR, BaseBar.TB_Position.Position_RB, shareItem);
        } else {
            barsHandler.removeItem(IBarsHandler.BarName.BOTTOM_BAR, BaseBar.TB_Position.Position_CENTER, shareItem);
        }
    }

    void startShare() {
        // Does nothing when no document is open.
        if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
            // If the Ink Tool is active, it is cleared before the document is read for sharing.
            if (AppController.getInstance().getReader().getUiManager().getCurrentToolHandler() != null
                    && CommonUtil.isEqual("Ink Tool", AppController.getInstance().getReader().getUiManager().getCurrentToolHandler().getType())) {
                AppController.getInstance().getReader().getUiManager().setCurrentToolHandler(null);
            }

            // When e-signing is enabled, sharing is blocked: a warning with only an OK button is
            // shown and the method stops.
            if (AppController.getInstance().getReader().getUiManager().isESignEnabled()) {
                shareDialog = new InputDialog(AppController.getInstance().getActivity());
                shareDialog.setTitle(FmResource.getString(R.string.nui_warning));
                shareDialog.getInputView().setVisibility(View.GONE);
                shareDialog.getPromptView().setText(FmResource.getString(R.string.esign_not_applied_tips));
                shareDialog.getPromptView().setVisibility(View.VISIBLE);
                shareDialog.getOkButton().setEnabled(true);
                shareDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareDialog.dismiss();
                    }
                });
                shareDialog.getCancelButton().setVisibility(View.GONE);
                shareDialog.show();
                return;
            }
            // Non-cancelable spinner covering the save and share steps; every exit path below
            // dismisses it if it is still showing.
            final ProgressDialog progressDialog = ProgressDialogs.create(AppController.getInstance().getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            AppController.getInstance().getScreenMgr().showDialog(progressDialog, null);
            String path = AppController.getInstance().getReader().getViewCtrl().getFilePath();
            // An unmodified document is shared from its own path with the delete flag false, so
            // the file itself is never removed.
            if (!AppController.getInstance().getReader().getUiManager().getDocumentManager().isDocModified()) {
                shareFile(path, false);
                if (progressDialog.isShowing()) {
                    AppController.getInstance().getScreenMgr().dismissDialog(progressDialog);
                }
                return;
            }
            // A modified document needs a saved copy; when the Intune policy forbids local saves,
            // the user is told to save first and nothing is shared.
            if (!IntuneAuthManager.isLocalSaveAllowed()) {
                if (progressDialog.isShowing()) {
                    AppController.getInstance().getScreenMgr().dismissDialog(progressDialog);
                }
                ToastUtil.show(FmResource.getString(R.string.share_need_save_warning));
                return;
            }

            // modified documents are shared as a temporary saved copy
            path = FileUtils2.getUniquePath(StoragePaths.ensureCacheDir() + "/" + FileUtils2.getFileName(path));
            try {
                // A failed save is only printed; sharing still goes ahead with whatever is at the
                // path.
                AppController.getInstance().getReader().getViewCtrl().getDoc().saveAs(path, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String savePath = path;
            // Posts the share and the dialog dismissal to the main thread; the copy is flagged for
            // deletion after sharing.
            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                @Override
                public void run() {
                    shareFile(savePath, true);
                    if (progressDialog.isShowing()) {
                        AppController.getInstance().getScreenMgr().dismissDialog(progressDialog);
                    }
                }
            });
        }
    }

    void shareSignature() {
        // Assumes the signature module is present and holds a bitmap; either being null throws.
        // The button's enabled state is what normally guarantees this.
        SignatureModule sigModule = (SignatureModule) AppController.getInstance().getReader().getUiManager().getModuleByName("PSI Signature Module");
        final Bitmap bitmap = sigModule.getSignatureViewBitmap();

        // One int per pixel, e.g. a 300x100 signature gives 30000 ARGB values.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // fully transparent pixels become opaque white
        final int alphaFilter = 0xFF000000;
        for (int i = 0; i < pixels.length; i++) {
            // Only pixels whose alpha byte is zero are replaced. 0x00FF0000 becomes 0xFFFFFFFF,
            // while half-transparent 0x80000000 is kept.
            if ((pixels[i] & alphaFilter) == 0) {
                pixels[i] = 0xFFFFFFFF;
            }
        }
        // Rebuilds an ARGB_8888 bitmap from the edited array; the signature view's own bitmap is
        // left untouched.
        Bitmap bmp = Bitmap.createBitmap(pixels, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (bmp != null) {
            // Unique temp name with a .png suffix so the receiving app sees an image.
            final String path = StoragePaths.nextTempPath() + ".png";
            try {
                FileOutputStream out = new FileOutputStream(path);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ShareHelper.shareImage(AppController.getInstance().getActivity(), path, new ShareHelper.AbstractShareCallback() {
                @Override
                public void onShared(boolean success) {
                    // The PNG is removed once the share callback fires, whatever the result.
                    FileUtils2.deleteFile(path);
                }
            });
        }
    }

    @Override
    public String getName() {
        // Name under which this module is registered.
        return "HomeShare";
    }

    @Override
    public int getTag() {
        return 1;
    }

    @Override
    public String getText() {
        return FmResource.getString(R.string.nui_share);
    }

    @Override
    public int getIcon() {
        return R.drawable.nui_home_more_share;
    }

    /**
     * Calling this shares the file whose path is state.label and logs an analytics event. It
     * always returns false.
     */
    @Override
    public boolean isVisible(ToolbarItem.ToolbarItemState state) {
        ShareHelper.shareFile(AppController.getInstance().getContext(), state.label);
        Analytics.logEvent("DocMgr_DocOp_Share");
        return false;
    }

    @Override
    public void refresh(ToolbarItem.ToolbarItemState state) {

    }

    @Override
    public boolean isEnabled(ToolbarItem.ToolbarItemState state) {
        // Disabled when the CooperationReview module is loaded and the account has a non-empty
        // access token.
        if (AppController.getInstance().findModule("CooperationReview") != null
                && !CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            return false;
        }
        // Cloud files and files inside the app's private files directory cannot be shared from the
        // list.
        if (CloudModule.isCloudFile(state.label)) return false;
        if (state.label.startsWith(StoragePaths.getFilesPath())) return false;
        // Any other file is enabled unless its data type is one of these six codes.
        return state.data.type != 15
                && state.data.type != 6
                && state.data.type != 7
                && state.data.type != 17
                && state.data.type != 19
                && state.data.type != 20;
    }

    @Override
    public MenuItem2 getState() {
        // Supplies no menu state.
        return null;
    }
}
