/*
 * Adds certificate-protection and encryption-removal entries to the reader's More menu and its
 * protect and home toolbars, and keeps them in step with the open document's encryption type.
 * loadModule creates the CertificateEncryptManager, wraps it in a CertificateKeyCallback
 * registered with the library, then registers listeners that call refreshMenuItems on app, state,
 * encryption and document events. Encryption type 2 makes the removal entry the visible one; other
 * types show certificate protection, enabled per canEditSecurity. Tapping certificate protection
 * runs a subscription check, then SignatureCheckTask on the main thread, which may prompt with
 * showEncryptionSwitchDialog before dismissDialog starts certificate selection.
 */
package com.fx.security.pubkey;

import android.content.Context;
import android.view.View;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.common.Library;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.controls.menu.IMenuGroup;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.zaltero.uiextensions.controls.menu.IMenuView;
import com.zaltero.uiextensions.controls.menu.SubgroupMenuItemImpl;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.ToolProperty;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.controls.toolbar.drag.AbstractDragToolBar;
import com.zaltero.uiextensions.controls.toolbar.drag.AddToolsBar;
import com.zaltero.uiextensions.controls.toolbar.impl.ToolItemProviderBase;
import com.zaltero.uiextensions.data.RestrictionPolicy;
import com.zaltero.uiextensions.pdfreader.impl.MainFrame;
import com.fx.app.event.AppEventListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.StateChangeListener;
import com.fx.module.account.AppZalteroAccount;
import com.fx.util.res.FmResource;

import java.util.List;

import analytics.Analytics;
import app.module.AppController;
import app.module.AppModule;
import dialog.InputDialog;
import config.FeatureFlags;
import app.file.FileUtils2;
import app.ui.support.CommonUtil;

public class PubkeyModule extends AppModule.ModuleBase {
     /**
      * Shared with keyCallback and the listeners; it is created in loadModule, so
      * registerListeners must run after it exists.
      */
     protected CertificateEncryptManager signHandler;
     private CertificateKeyCallback keyCallback;
     /**
      * Menu entries are created lazily by refreshMenuItems(true) and set back to null whenever PDF
      * listeners are registered again, so a fresh menu gets new entries.
      */
     private IMenuItem passwordMenuItem;
     private IMenuItem certMenuItem;
     /**
      * Toolbar providers are created once and reused each time the tools are registered again.
      */
     private PasswordMenuToolItem passwordToolItem;
     private CertMenuToolItem certToolItem;

    @Override
    public void updateTheme() {

    }

    /**
     * Builds a prompt whose cancel button only closes it, while OK closes it and then normally
     * moves on to dismissDialog, which starts certificate selection.
     */
    final void showEncryptionSwitchDialog(final int type) {
        final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
        dialog.getPromptView().setVisibility(View.VISIBLE);
        dialog.getIconView().setVisibility(View.GONE);
        dialog.refreshLayout();
        dialog.setTitle(FmResource.getString(R.string.rv_doc_encrypt_standard_switch_title));
        dialog.getPromptView().setText(FmResource.getString(R.string.rv_doc_encrypt_standard_switch_content));
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (type == 1) {
                    if (!AppController.getInstance().getReader().getViewCtrl().isOwner() && AppController.getInstance().getReader().getEncryptionType() == 1 && AppController.getInstance().getReader().getEncryptionType() == 2)
                        return;
                    dismissDialog();
                    return;
                }
                dismissDialog();
            }
        });
        dialog.show();
    }

    /**
     * Registers four listeners. Each of them funnels into refreshMenuItems or into resetting the
     * handler and key callback.
     */
    void registerListeners() {
        AppController.getInstance().getEventMgr().addScreenListener(new AppEventListener.AppEventAdapter() {
            @Override
            public void onPdfListenersRegistered() {
                // Clearing both entries forces refreshMenuItems(true) to add them again to the
                // newly built menu rather than keeping stale references.
                certMenuItem = null;
                passwordMenuItem = null;
                refreshMenuItems(true);
                // Each click handler first hides the parent More submenu, then acts. The removal
                // entry opens the certificate-mode standard dialog, and the certificate entry
                // starts the subscription-gated protect flow.
                if (passwordMenuItem != null) {
                    passwordMenuItem.setOnMenuItemClickListener(new IMenuItem.OnMenuItemClickListener() {
                        @Override
                        public void onClick(IMenuItem item) {
                            ((SubgroupMenuItemImpl) (item.getMenuGroup().getParentItem())).hide();
                            showCertSignatureDialog();
                        }
                    });
                }
                if (certMenuItem != null) {
                    certMenuItem.setOnMenuItemClickListener(new IMenuItem.OnMenuItemClickListener() {
                        @Override
                        public void onClick(IMenuItem item) {
                            Analytics.logEvent("Reading_More_Protect_CertificateProtect");
                            ((SubgroupMenuItemImpl) (item.getMenuGroup().getParentItem())).hide();
                            startCertProtect();
                        }
                    });
                }
            }
        });
        // Both success and finish refresh the entries, because the document's encryption type may
        // have changed.
        signHandler.setListener(new CertificateEncryptManager.EncryptListener() {

            @Override
            public void onSuccess() {
                refreshMenuItems(false);
            }

            @Override
            public void onFinish() {
                refreshMenuItems(false);
            }
        });
        AppController.getInstance().getEventMgr().addStateChangeListener(new StateChangeListener() {
            @Override
            public void onStateChanged(int oldState, int newState) {
                refreshMenuItems(false);
            }
        });
        AppController.getInstance().getEventMgr().addDocEventListener(new DocEventListener2.DocEventAdapter() {
            @Override
            public void onDocClosed(PDFDoc doc, int error) {
                // Resetting the key callback drops its cached certificate, so the next document
                // fetches pending certificates again.
                hideSignatureUi();
                keyCallback.reset();
            }

            @Override
            public void onDocOpened(PDFDoc doc, int error) {
                // A failed open gets the same reset as a close. A successful open refreshes the
                // entries and clears the handler's encrypted flag.
                AppController.getInstance().getReader().setSecurityChanged(false);
                if (error != 0) {
                    hideSignatureUi();
                    keyCallback.reset();
                    return;
                }
                refreshMenuItems(false);
                signHandler.encrypted = false;
            }
        });
    }

    /**
     * Toolbar counterpart of the certificate menu entry; a tap hides the More submenu if the entry
     * exists and starts the same protect flow.
     */
    class CertMenuToolItem extends ToolItemProviderBase {

        public CertMenuToolItem(Context context, int id) {
            super(context, id);
        }

        /** Runs the tool's command when the item is tapped. */
        public void onToolItemClicked(ToolItemBean bean) {
            if (certMenuItem != null) {
                ((SubgroupMenuItemImpl) (certMenuItem.getMenuGroup().getParentItem())).hide();
            }
            startCertProtect();
        }

        /**
         * No property bar or default property is offered; the tool only acts on tap.
         */
        public com.zaltero.uiextensions.controls.propertybar.PropertyBar getPropertyBar() {
            return null;
        }

        @Override
        public ToolProperty getDefaultProperty(int id) {
            return null;
        }

        public void preparePropertyBar(ToolItemBean bean, com.zaltero.uiextensions.controls.propertybar.PropertyBar.PropertyChangeListener listener) {

        }

        @Override
        public String getPrefKey(int id) {
            // The localized menu label doubles as the preference key.
            return FmResource.getString(R.string.menu_more_item_cert);
        }
    }

    /**
     * Toolbar counterpart of the encryption-removal menu entry; a tap hides the More submenu if
     * present and opens the certificate-mode standard dialog.
     */
    class PasswordMenuToolItem extends ToolItemProviderBase {

        public PasswordMenuToolItem(Context context, int id) {
            super(context, id);
        }

        /** Runs the tool's command when the item is tapped. */
        public void onToolItemClicked(ToolItemBean bean) {
            if (passwordMenuItem != null) {
                ((SubgroupMenuItemImpl) (passwordMenuItem.getMenuGroup().getParentItem())).hide();
            }
            showCertSignatureDialog();
        }

        public com.zaltero.uiextensions.controls.propertybar.PropertyBar getPropertyBar() {
            return null;
        }

        @Override
        public ToolProperty getDefaultProperty(int id) {
            return null;
        }

        public void preparePropertyBar(ToolItemBean bean, com.zaltero.uiextensions.controls.propertybar.PropertyBar.PropertyChangeListener listener) {

        }

        @Override
        public String getPrefKey(int id) {
            return FmResource.getString(R.string.menu_more_item_remove_encrytion);
        }
    }

    /**
     * Only resets the encrypt manager; the menu entries are refreshed separately.
     */
    public void hideSignatureUi() {
        signHandler.reset();
    }

    /**
     * Returns 1 when policy blocks signatures (after showing the restriction dialog), -1 for type
     * 1 when the user is not owner, and otherwise 0. For example, type 5 or 4096 shows the switch
     * prompt and returns 0, and type 0 goes straight to dismissDialog and returns 0.
     */
    public int checkSignatureStatus() {
        if (!RestrictionPolicy.getInstance().isAllowed("Signature")) {
            RestrictionPolicy.getInstance().showRestrictionDialog("Signature", AppController.getInstance().getActivity());
            return 1;
        }
        int filter = 0;
        // The type is read a second time inside the try, and an exception there falls back to 0,
        // which leads to dismissDialog.
        if (AppController.getInstance().getReader().getEncryptionType() != 0) {
            try {
                filter = AppController.getInstance().getReader().getEncryptionType();
            } catch (Exception e) {
                filter = 0;
            }
        }
        if (filter == 1) {
            if (AppController.getInstance().getReader().getViewCtrl().isOwner())
                showEncryptionSwitchDialog(filter);
            else
                return -1;
        }
        else
            if (filter == 5 || filter == 4096)
                showEncryptionSwitchDialog(filter);
            else
                dismissDialog();
        return 0;
    }

    /**
     * Clears any selected annotation, checks the signature policy, then opens the standard dialog
     * in non-certificate mode; the next method differs only by passing true.
     */
    public void showSignatureDialog() {
        if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
            AppController.getInstance().getReader().getUiManager().getDocumentManager().setCurrentAnnot(null);
        }
        if (!RestrictionPolicy.getInstance().isAllowed("Signature")) {
            RestrictionPolicy.getInstance().showRestrictionDialog("Signature", AppController.getInstance().getActivity());
            return;
        }
        signHandler.showStandardDialog(false);
    }

    public void showCertSignatureDialog() {
        if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
            AppController.getInstance().getReader().getUiManager().getDocumentManager().setCurrentAnnot(null);
        }
        if (!RestrictionPolicy.getInstance().isAllowed("Signature")) {
            RestrictionPolicy.getInstance().showRestrictionDialog("Signature", AppController.getInstance().getActivity());
            return;
        }
        signHandler.showStandardDialog(true);
    }

    /**
     * Despite its name, this clears the selected annotation and starts certificate selection on
     * the encrypt manager.
     */
    public void dismissDialog() {
        if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
            AppController.getInstance().getReader().getUiManager().getDocumentManager().setCurrentAnnot(null);
        }
        signHandler.selectCertificates();
    }

    /**
     * Only the subscription result decides whether anything follows. SignatureStateListener then
     * schedules SignatureCheckTask, which picks between the owner check, the switch prompt and
     * dismissDialog.
     */
    public void startCertProtect() {
        SignatureStateListener listener = new SignatureStateListener(this);
        AppZalteroAccount.getInstance().checkSubscribe(listener);
    }

    /**
     * True only for a live native document that allows modification, is not XFA or restricted, has
     * encrypt type other than 6, is owned or uses type 1 or 2, is not being signed, is not a
     * ".ppdf" file, and can be modified or saved as.
     */
    public boolean canEditSecurity() {
        // A zero native pointer means the document wrapper has no live native document, so
        // security cannot be edited.
        if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null && 0 != PDFDoc.getCPtr(AppController.getInstance().getReader().getViewCtrl().getDoc())) {
            if (!AppController.getInstance().getReader().getUiManager().isEnableModification()) {
                return false;
            }
            // An exception from any check in this block is swallowed, so evaluation falls through
            // to the signing, extension and save checks rather than returning false.
            try {
                if (AppController.getInstance().getReader().getViewCtrl().getDoc().isXFA()) {
                    return false;
                }
                if (AppController.getInstance().getReader().isReadOnlyDoc(AppController.getInstance().getReader().getViewCtrl().getDoc())) {
                    return false;
                }

                if (6 == AppController.getInstance().getReader().getEncryptionType()) {
                    return false;
                }
                if (!AppController.getInstance().getReader().getViewCtrl().isOwner() && 1 != AppController.getInstance().getReader().getEncryptionType() && 2 != AppController.getInstance().getReader().getEncryptionType())
                    return false;
            } catch (Exception ignored) {
            }

            if (AppController.getInstance().getReader().getUiManager().getDocumentManager().isSign())
                return false;
            if (CommonUtil.isEqualIgnoreCase("ppdf", FileUtils2.getExtension(AppController.getInstance().getReader().getViewCtrl().getFilePath())))
                return false;

            // Either in-place modification or save-as is enough for security to be editable.
            return AppController.getInstance().getReader().getUiManager().getDocumentManager().canModifyFile() || AppController.getInstance().getReader().getUiManager().getDocumentManager().canSaveAsFile();

        }
        return false;
    }

    /**
     * With addMenuItems true it first creates and registers the entries and tools; in every case
     * it then hides the menu entries and re-shows one of them for the current document. It also
     * swaps tool 604 (certificate protection) and tool 605 (encryption removal) in the tool
     * manager and on the visible toolbars.
     */
    private void refreshMenuItems(boolean addMenuItems) {
        // Without a UI manager there is no menu or toolbar to update.
        if (AppController.getInstance().getReader().getUiManager() == null) return;
        if (addMenuItems) {
            IMenuView menu = AppController.getInstance().getReader().getUiManager().getMenuView();
            if (menu != null) {
                // Group 1000 is assumed to hold a SubgroupMenuItemImpl at index 1; the cast fails
                // with an exception if it does not.
                IMenuGroup group = menu.getGroup(1000);
                SubgroupMenuItemImpl subMenuMore = (SubgroupMenuItemImpl) group.getItem(1);
                // The null checks keep repeated calls from adding duplicate sub-items.
                if (certMenuItem == null) {
                    certMenuItem = subMenuMore.addSubItem(7, FmResource.getDrawable(R.drawable._70000_more_cert_protect), FmResource.getString(R.string.menu_more_item_cert));
                }
                if (passwordMenuItem == null) {
                    passwordMenuItem = subMenuMore.addSubItem(6, FmResource.getDrawable(R.drawable._70000_more_password_decrypt), FmResource.getString(R.string.menu_more_item_remove_encrytion));
                }

            }

            if (certToolItem == null) {
                certToolItem = new CertMenuToolItem(AppController.getInstance().getContext(), R.drawable._70000_more_cert_protect);
            }
            if (passwordToolItem == null) {
                passwordToolItem = new PasswordMenuToolItem(AppController.getInstance().getContext(), R.drawable._70000_more_password_decrypt);
            }
            // Both tools are registered under group 7 here; the later branch keeps only the one
            // matching the encryption type.
            AppController.getInstance().getReader().getUiManager().getToolsManager().addToolItem(7, 604, R.string.menu_more_item_cert, R.drawable._70000_more_cert_protect, certToolItem);
            AppController.getInstance().getReader().getUiManager().getToolsManager().addToolItem(7, 605, R.string.menu_more_item_remove_encrytion, R.drawable._70000_more_password_decrypt, passwordToolItem);
        }

        // Returns only when both the menu pair and the tool pair are incomplete; with only tools
        // present the menu calls below are skipped.
        boolean hasMenu = certMenuItem != null && passwordMenuItem != null;
        if (!hasMenu && (certToolItem == null || passwordToolItem == null)) return;


        // Both entries are hidden before any early return, so without a live document, or with the
        // feature flag disabled, neither is shown.
        if (hasMenu) {
            certMenuItem.setVisible(false);
            passwordMenuItem.setVisible(false);
        }

        // Nothing beyond hiding happens without a live native document or when the feature flag is
        // disabled.
        if (AppController.getInstance().getReader().getViewCtrl().getDoc() == null || 0 == PDFDoc.getCPtr(AppController.getInstance().getReader().getViewCtrl().getDoc()) || FeatureFlags.isDisabled())
            return;
        int signType = 0;
        if (AppController.getInstance().getReader().getEncryptionType() != 0) {
            try {
                signType = AppController.getInstance().getReader().getEncryptionType();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only type 2 counts as password security. For example, type 2 shows the removal entry,
        // and type 0 or 1 shows the certificate entry enabled per canEditSecurity.
        boolean isPasswordSecurity = signType == 2;

        if (hasMenu && isPasswordSecurity) {
            passwordMenuItem.setVisible(true);
            certMenuItem.setEnabled(canEditSecurity());
        } else if (hasMenu) {
            certMenuItem.setVisible(true);
            certMenuItem.setEnabled(canEditSecurity());
        }
        // The home toolbar gets the certificate tool first; the loop below relabels it to 605 when
        // the document uses password security.
        AddToolsBar homeBar = (AddToolsBar) ((MainFrame) AppController.getInstance().getReader().getUiManager().getMainFrame()).getToolbar(ToolbarItemConfig.ITEM_HOME_TAB);
        if (homeBar != null)
            homeBar.addProtectTool(604);

        // Removing one id and adding the other leaves exactly the matching tool registered in
        // group 7.
        if (isPasswordSecurity) {
            AppController.getInstance().getReader().getUiManager().getToolsManager().removeToolItem(7, 604);
            AppController.getInstance().getReader().getUiManager().getToolsManager().addToolItem(7, 605, R.string.menu_more_item_remove_encrytion, R.drawable._70000_more_password_decrypt, passwordToolItem);
        } else {
            AppController.getInstance().getReader().getUiManager().getToolsManager().addToolItem(7, 604, R.string.menu_more_item_cert, R.drawable._70000_more_cert_protect, certToolItem);
            AppController.getInstance().getReader().getUiManager().getToolsManager().removeToolItem(7, 605);
        }
        // The protect bar is available only while its tab is current; otherwise only the tool
        // manager registration changes.
        AbstractDragToolBar protectBar = getTabToolbar(ToolbarItemConfig.ITEM_PROTECT_TAB);
        if (protectBar != null) {
            List<ToolItemBean> protectToolItems = protectBar.getToolItems();
            if (protectToolItems != null) {
                // Swap the tool between certificate protection and encryption removal
                for (ToolItemBean toolItemBean : protectToolItems) {
                    if (toolItemBean.type == 604 && isPasswordSecurity) {
                        toolItemBean.type = 605;
                        toolItemBean.toolItem.setImageResource(R.drawable._70000_more_password_decrypt);
                    }
                    if (toolItemBean.type == 605 && !isPasswordSecurity) {
                        toolItemBean.type = 604;
                        toolItemBean.toolItem.setImageResource(R.drawable._70000_more_cert_protect);
                    }
                }
            }
        }
        ((MainFrame) AppController.getInstance().getReader().getUiManager().getMainFrame()).resetToolbar(ToolbarItemConfig.ITEM_PROTECT_TAB);
        // Home-tab tool instances are relabelled in place, the same way as on the protect bar,
        // then that toolbar is reset.
        if (homeBar != null) {
            List<ToolItemBean> homeTabToolItems = homeBar.getToolItems();
            if (homeTabToolItems != null) {
                for (ToolItemBean toolItemBean : homeTabToolItems) {
                    if (toolItemBean.type == 604 && isPasswordSecurity) {
                        toolItemBean.type = 605;
                        toolItemBean.toolItem.setImageResource(R.drawable._70000_more_password_decrypt);
                    }
                    if (toolItemBean.type == 605 && !isPasswordSecurity) {
                        toolItemBean.type = 604;
                        toolItemBean.toolItem.setImageResource(R.drawable._70000_more_cert_protect);
                    }
                }
            }
            ((MainFrame) AppController.getInstance().getReader().getUiManager().getMainFrame()).resetToolbar(ToolbarItemConfig.ITEM_HOME_TAB);
        }
    }

    /** The drag toolbar the main frame shows for the tab, or null while another tab's bar is shown. */
    private AbstractDragToolBar getTabToolbar(int tab) {
        MainFrame mainFrame = (MainFrame) AppController.getInstance().getReader().getUiManager().getMainFrame();
        if (mainFrame.getCurrentTab() == tab && mainFrame.getCurToolbar() instanceof AbstractDragToolBar) {
            return (AbstractDragToolBar) mainFrame.getCurToolbar();
        }
        return null;
    }

    @Override
    public String getName() {
        return "PubkeyModule";
    }

    /**
     * The order matters: the manager must exist before the key callback wraps it, and both must
     * exist before registerListeners uses them.
     */
    @Override
    public boolean loadModule() {

        signHandler = new CertificateEncryptManager();
        keyCallback = new CertificateKeyCallback(signHandler);
        try {
            // The callback is registered for the "Adobe.PubSec" filter; a failure is only printed
            // and the module still reports it loaded.
            Library.registerSecurityCallback("Adobe.PubSec", keyCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        registerListeners();
        return true;
    }

    @Override
    public boolean unloadModule() {
        return true;
    }
}
