/*
 * Starts and ends the PDF reader session for AppController. initLibrary hands the license pair to
 * the SDK library. openReader sets a preference flag, probes a form field by reflection, then
 * builds the view control and ReaderUIManager from a page-color config and links them to the
 * themed context and activity. closeReader applies the settings held by the PageLayoutHelper that
 * openReader creates. MoreMenuHelper drives the SDK's more menu through the current reader's UI
 * manager, and the two listeners route back presses and reader shutdown to the e-sign flow and
 * AppController.
 */
package com.fx.app.read;

import android.content.Context;

import com.zaltero.sdk.common.Library;
import com.zaltero.sdk.pdf.IEditor;
import com.zaltero.uiextensions.IPDFReader;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.config.Config;
import com.zaltero.uiextensions.modules.more.MoreMenuModule;
import com.zaltero.uiextensions.modules.more.MoreMenuView;
import com.zaltero.uiextensions.pdfreader.config.AppBuildConfig;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.fx.app.ui.AppActivity;
import app.module.AppController;
import theme.ThemeUtil2;
import ui.DeviceIdProvider;

import java.io.StringBufferInputStream;

public class ReaderHost {

    private static String licenseSn = "YOUR_ZALTERO_LICENSE_SN";
    private static String licenseKey = "YOUR_ZALTERO_LICENSE_KEY";

    AppRdkViewCtrl pdfViewCtrl;

    public static void initLibrary() {
        Library.initialize(licenseSn, licenseKey);
        AppBuildConfig.VERSION_NUMBER = 20260600;
    }

    ReaderUIManager uiManager;
    PageLayoutHelper session;

    public void openReader(AppController controller) {
        // Apply reader feature flags before creating ViewCtrl
        applyReaderFlags();

        // Runs before anything is built, so a missing form-handler field aborts openReader with no
        // half-made view control or UI manager.
        MoreMenuReflection.probeFormField();

        AppActivity activity = controller.getActivity();
        AppDisplay.Instance(activity);

        // Config is built from the page-color JSON, so the color settings stored there shape the
        // UI manager created below.
        String colorMode = PageLayoutHelper.loadPageColorJson();
        StringBufferInputStream is = new StringBufferInputStream(colorMode);

        final Config config = new Config(is);
        final Context context = ThemeUtil2.getThemedContext();

        // The manager takes the view control in its constructor and the view control is then given
        // the manager. Both get the same themed context and activity.
        pdfViewCtrl = new AppRdkViewCtrl(context);
        uiManager = new ReaderUIManager(context, pdfViewCtrl, config);
        pdfViewCtrl.setUIExtensionsManager(uiManager);
        pdfViewCtrl.setContext(context);
        uiManager.setContext(context);
        pdfViewCtrl.setAttachedActivity(activity);
        uiManager.setAttachedActivity(activity);
        pdfViewCtrl.setCheckMemoryLow(false);
        pdfViewCtrl.setReflowDisplayAnnots(true);
        pdfViewCtrl.setIsFoldableDevice(DeviceIdProvider.isFoldable());

        uiManager.setOnFinishListener(finishListener);

        uiManager.setBackEventListener(backListener);

        // session is assigned only here.
        session = new PageLayoutHelper();
    }

    /**
     * Needs openReader to have run first, because session is null until then.
     */
    public void closeReader() {
        session.applyAllSettings();
    }

    /**
     * Sets rdk_private_flag_load_rms in Settings to false before the view control is created.
     */
    void applyReaderFlags() {
        // Writes through the AppController singleton, not the controller passed to openReader.
        AppController
                .getInstance()
                .getPreferences()
                .putBoolean2(
                        "Settings",
                        "rdk_private_flag_load_rms",
                        false
                );
    }

    /**
     * Static helpers that look the more-menu module up by name on the current reader's UI manager.
     * When that module is absent, they leave the menu alone.
     */
    public static abstract class MoreMenuHelper {

        public static void hideMoreMenu() {
            // Leaves quietly when the reader has no UI manager.
            if (null == AppController.getInstance().getReader().getUiManager()) {
                return;
            }
            MoreMenuModule mModule = (MoreMenuModule) AppController.getInstance()
                    .getReader()
                    .getUiManager()
                    .getModuleByName("More Menu Module");
            if (mModule != null) {
                MoreMenuView moreMenuView = mModule.getView();
                if (moreMenuView != null) {
                    moreMenuView.hide();
                }
            }
        }

        /**
         * The showing state comes from the menu's private popup window, fetched through
         * MoreMenuReflection.
         */
        public static boolean isMoreMenuShowing() {
            if (null == AppController.getInstance().getReader().getUiManager()) {
                return false;
            }
            MoreMenuModule mModule = (MoreMenuModule) AppController.getInstance().getReader().getUiManager().getModuleByName("More Menu Module");
            if (mModule != null) {
                return MoreMenuReflection.getMenuPopupWindow(mModule.getView()).isShowing();
            }
            return false;
        }

        public static void showMoreMenu() {
            MoreMenuModule mModule = (MoreMenuModule) AppController.getInstance().getReader().getUiManager().getModuleByName("More Menu Module");
            if (mModule != null) {
                MoreMenuView moreMenuView = mModule.getView();
                if (moreMenuView != null) {
                    moreMenuView.show();
                }
            }
        }

    }


    private int state = 0;

    /**
     * Receives back presses from ReaderUIManager.onKeyDown. While signatures are pending, it opens
     * the e-sign back dialog with a null callback and stops. Otherwise it leaves any active editor
     * and then leaves the reader.
     */
    private IPDFReader.BackEventListener backListener = new IPDFReader.BackEventListener() {
        @Override
        public boolean onBack() {

            // Returning true consumes the press, so onKeyDown does not go on to call
            // backToPrevActivity itself.
            if (uiManager.isESignEnabled()) {
                uiManager.setSignCallback(null);
                return true;
            }

            if (IEditor.getEditor()!=null){
                IEditor.getEditor().exitEdit();
            }

            if (IEditor.getEditor()!=null){
                IEditor.getEditor().exitEdit();
            }

            // The app-save flag is raised only for the backToPrevActivity call and lowered right
            // after it.
            if (uiManager.getPDFViewCtrl()!=null){
                ((AppRdkViewCtrl)uiManager.getPDFViewCtrl()).setAddAppSaveOp(true);
            }

            uiManager.backToPrevActivity();

            if (uiManager.getPDFViewCtrl()!=null){
                ((AppRdkViewCtrl)uiManager.getPDFViewCtrl()).setAddAppSaveOp(false);
            }

            // Every path returns true, so onKeyDown's own backToPrevActivity fallback is never
            // used while this listener is set.
            return true;
        }
    };

    /**
     * When the UI manager finishes, AppController's reader is released.
     */
    UIExtensionsManager.OnFinishListener finishListener = new UIExtensionsManager.OnFinishListener() {
        @Override
        public void onFinish() {
            AppController.getInstance().getReader().release();
        }
    };
}
