/*
 * Adds an e-signature feature to the PDF reader as a loadable module. When the feature flag is on,
 * loadModule creates the tool handler, adds six tool items and registers listeners for tab, theme,
 * redaction, flatten, page, activity, undo, document, annotation and status events, and
 * unloadModule unregisters those listeners. The listeners keep EsignManager's record of placed
 * signatures in step with the document. They parse signature image names on undo, redo and delete,
 * and shift stored pages as pages move, are inserted or are removed. Selecting the e-sign tab
 * needs a login and a subscription status check before showToolBar builds the toolbar once and, on
 * first ever use, runs a guide over its items. refreshEsignTab adds or removes the tab, and
 * showBackDialog offers save, save-as or discard through SaveDialogClickListener.
 */
package com.fx.module.esign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import analytics.Analytics;
import app.autosave.AutoSaveListener;
import app.module.AppController;
import app.module.AppModule;
import app.dispatch.ActionHandler;
import app.esign.EsignApi;
import config.FeatureFlags;
import guide.GuideMaskView;
import guide.GuideStep;
import app.ui.support.CommonUtil;
import ui.DisplayUtil;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.IEditor;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Screen;
import com.zaltero.uiextensions.DocumentManager;
import com.zaltero.uiextensions.IThemeEventListener;
import com.zaltero.uiextensions.IUndoItem;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.AnnotUndoItem;
import com.zaltero.uiextensions.annots.IFlattenEventListener;
import com.zaltero.uiextensions.annots.IRedactionEventListener;
import com.zaltero.uiextensions.annots.multimedia.screen.image.PDFImageUndoItem;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.controls.toolbar.drag.UIDragToolBar;
import com.zaltero.uiextensions.pdfreader.MainCenterItemBean;
import com.zaltero.uiextensions.pdfreader.tab.ITabSelectedListener;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.SystemUiHelper;
import com.zaltero.uiextensions.utils.UIAlertDialogUtil;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.AppEventListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.IAnnotEventListener;
import com.fx.app.event.PageEventListener2;
import com.fx.app.event.StatusListener;
import com.fx.app.event.UndoListener;
import com.fx.app.old.DM_Event;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cooperation.CooperationUtils;
import com.fx.module.cpdf.CpdfHttpConfig;
import com.fx.util.res.FmResource;

import java.util.ArrayList;
import java.util.List;

public class ESignModule extends AppModule.ModuleBase {

    private final Context context;
    /**
     * Reassigned to the reader's current manager in onPdfListenersRegistered, so every later read
     * of this field, including inside the listeners below, uses that manager.
     */
    UIExtensionsManager uiManager;
    /**
     * Null until loadModule runs with the e-sign flag on; the listeners and the save helper
     * classes all call into it.
     */
    ESignToolHandler toolHandler;
    AppEventListener mainFrameListener;
    ActionHandler featureSettingHandler;
    /**
     * Built on the first showToolBar call and reused on later tab selections; theme changes
     * restyle it.
     */
    private com.zaltero.uiextensions.controls.toolbar.drag.AbstractDragToolBar toolBar;
    /**
     * Items of toolBar, fetched once in showToolBar and passed to the handler; the guide uses its
     * step number as an index into this list.
     */
    private List toolItems;
    private GuideMaskView guideDialog;
    /**
     * Pixel width of 40 dp, set in loadModule; a guide target that is hidden or narrower than this
     * is scrolled into view first.
     */
    private int minVisibleWidth;
    /**
     * Set whenever a tab is unselected; used to return to that tab when e-sign entry is refused or
     * login fails.
     */
    private int previousTab;
    /**
     * Save/discard dialog from showBackDialog; configListener resizes it on tablets and
     * themeListener dismisses it.
     */
    private AlertDialog dialog;

    /**
     * Gates entry to the e-sign tab. With an access token present the subscription status is
     * checked at once; otherwise a login dialog is shown first and the same check runs on success.
     * A status of 110016 shows error 13 and switches back to previousTab, as does a failed login.
     */
    ITabSelectedListener tabSelectedListener = new ITabSelectedListener() {
        @Override
        public void onTabSelected(int tabId) {
            if (tabId == ToolbarItemConfig.ITEM_ESIGN_TAB && FeatureFlags.isEsignEnabled()) {
                if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
                    if (EsignApi.loadSubscriptionStatus() == 110016) {
                        toolHandler.showErrorCode(13);
                        uiManager.getMainFrame().setCurrentTab(previousTab);
                        return;
                    } else {
                        showToolBar();
                        checkAccountAuth();
                    }
                } else {
                    AppZalteroAccount.getInstance().showLoginDialog(AppController.getInstance().getActivity(), new ResultHandlerBase() {
                        // Same branches as the token-present path, plus a return to previousTab
                        // when login did not succeed.
                        public void handleResult(boolean success, Void result, Void reuslt1, Void result2) {
                            if (success) {
                                if (EsignApi.loadSubscriptionStatus() == 110016) {
                                    toolHandler.showErrorCode(13);
                                    uiManager.getMainFrame().setCurrentTab(previousTab);
                                    return;
                                } else {
                                    showToolBar();
                                    checkAccountAuth();
                                }
                            } else {
                                uiManager.getMainFrame().setCurrentTab(previousTab);
                            }

                        }

                        @Override
                        public void onResult(boolean success, Object result, Object result1, Object result2) {
                            handleResult(success, (Void) result, (Void) result1, (Void) result2);
                        }
                    });
                }
            }
        }

        @Override
        public void onTabUnselected(int tabId) {
            // Records the tab being left so a refused e-sign selection can restore it.
            previousTab = tabId;
        }
    };

    /**
     * On open, clears e-sign state and the Signature restriction policy, then refreshes tool
     * states, closes the handler's dialogs and decides again whether the tab shows. On close, only
     * state and policy are cleared.
     */
    private final DocEventListener2.DocEventAdapter docEventListener = new DocEventListener2.DocEventAdapter() {

        @Override
        public void onDocOpened(PDFDoc doc, int errCode) {
            EsignManager.getInstance().resetState();
            com.zaltero.uiextensions.data.RestrictionPolicy.getInstance().putPolicy("Signature", null);
            toolHandler.updateToolStates();
            toolHandler.dismissDialogs();
            refreshEsignTab();
        }

        @Override
        public void onDocClosed(PDFDoc doc, int errCode) {
            EsignManager.getInstance().resetState();
            com.zaltero.uiextensions.data.RestrictionPolicy.getInstance().putPolicy("Signature", null);
        }
    };

    /**
     * Mirrors undo history into the signature record: clearing history drops saved styles, undoing
     * a signature image removes it and redoing adds it back.
     */
    private final UndoListener.UndoListenerAdapter undoListener = new UndoListener.UndoListenerAdapter() {
        @Override
        public void onUndoHistoryCleared(DocumentManager documentManager) {
            EsignManager.getInstance().clearStyles();
        }

        @Override
        public void onUndone(DocumentManager documentManager, IUndoItem iUndoItem) {
            // Only image undo items are examined; every other undo kind leaves the record
            // unchanged.
            if (iUndoItem instanceof PDFImageUndoItem) {
                // Held as the AnnotUndoItem base type, which exposes the name and page index read
                // below.
                AnnotUndoItem annotUndoItem = (PDFImageUndoItem) iUndoItem;
                // Only images whose name contains "ZalteroSign" and splits on '_' into exactly 5
                // parts count as signatures. Part 1 equal to "Full" marks a full signature and
                // part 2 is its id. A non-numeric part 2 makes Long.parseLong throw.
                if (!AppUtil.isEmpty(annotUndoItem.mNM) && annotUndoItem.mNM.contains("ZalteroSign")) {
                    String[] segments = annotUndoItem.mNM.split("_");
                    if (segments.length == 5) {
                        EsignManager.getInstance().onSignatureRemoved(
                                annotUndoItem.mPageIndex,
                                segments[1].equals("Full"),
                                Long.parseLong(segments[2]));
                        // Apply-all state is recomputed after each change to the signature record.
                        toolHandler.updateApplyAllState();
                    }
                }

            }
        }

        @Override
        public void onRedone(DocumentManager documentManager, IUndoItem iUndoItem) {
            // Redo puts a signature back: it mirrors onUndone and also reads part 3 as a second
            // number.
            if (iUndoItem instanceof PDFImageUndoItem) {
                AnnotUndoItem annotUndoItem = (PDFImageUndoItem) iUndoItem;
                if (!AppUtil.isEmpty(annotUndoItem.mNM) && annotUndoItem.mNM.contains("ZalteroSign")) {
                    String[] segments = annotUndoItem.mNM.split("_");
                    if (segments.length == 5) {
                        // Example: a five-part name whose parts 1 to 3 are Full, 12 and 34 is
                        // recorded as a full signature with id 12 and second number 34.
                        EsignManager.getInstance().onSignatureAdded(
                                annotUndoItem.mPageIndex,
                                segments[1].equals("Full"),
                                Long.parseLong(segments[2]),
                                Long.parseLong(segments[3]));
                        toolHandler.updateApplyAllState();
                    }
                }

            }
        }
    };

    /**
     * Covers deletions made directly rather than through undo. A Screen annotation with a
     * signature name is removed from the record before it is deleted, and the page index is read
     * from the page itself.
     */
    private final IAnnotEventListener annotListener = new IAnnotEventListener.AnnotEventListener() {
        @Override
        public void onAnnotWillDelete(PDFPage page, Annot annot) {
            if (annot instanceof Screen) {
                try {
                    // getUniqueID can throw PDFException; the catch only logs it, so the record
                    // stays unchanged for that annotation.
                    String nm = annot.getUniqueID();
                    if (!AppUtil.isEmpty(nm) && nm.contains("ZalteroSign")) {
                        String[] nmSample = nm.split("_");
                        if (nmSample.length == 5) {
                            EsignManager.getInstance().onSignatureRemoved(
                                    page.getIndex(),
                                    nmSample[1].equals("Full"),
                                    Long.parseLong(nmSample[2]));
                            toolHandler.updateApplyAllState();
                        }
                    }
                } catch (PDFException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * On a theme change, closes handler menus, restyles the toolbar and any open guide, and
     * dismisses the save dialog instead of restyling it.
     */
    private final IThemeEventListener themeListener = new IThemeEventListener() {
        @Override
        public void onThemeColorChanged(String type, int go) {
            toolHandler.dismissMenus();
            if (toolBar != null) {
                toolBar.onThemeColorChanged();
            }

            if (guideDialog != null && guideDialog.isShowing()) {
                guideDialog.applyTheme();
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };

    /**
     * On tablets, re-applies the save dialog width after a configuration change; handler menus are
     * refreshed on every change, tablet or not.
     */
    private final ActivityListener configListener = new ActivityListener.ActivityListenerAdapter() {
        @Override
        public void onConfigChanged(Activity activity, Configuration newConfig) {
            if (AppDisplay.isPad() && dialog != null && dialog.isShowing()) {
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();

                    int screenWidth = AppDisplay.getDialogWidth();
                    int activityWidth = AppDisplay.getActivityWidth();
                    int width = Math.min(screenWidth, activityWidth);

                    // Example: dialog width 1200 and activity width 1000 give min 1000, so the
                    // dialog is 1000 * 3 / 5 = 600 pixels wide.
                    lp.width = width * 3 / 5;

                    dialogWindow.setAttributes(lp);
                }
            }
            toolHandler.refreshMenus();
        }
    };

    /**
     * After redaction is applied to one annotation or to the whole document, the signature record
     * is rebuilt from the document's annotations instead of being adjusted entry by entry.
     */
    private final IRedactionEventListener redactionListener = new IRedactionEventListener() {
        @Override
        public void onAnnotApplied(PDFPage pdfPage, Annot annot) {
            EsignManager.getInstance().restoreFromAnnotations();
            toolHandler.updateApplyAllState();
        }

        @Override
        public void onAnnotsApplied(PDFDoc pdfDoc) {
            EsignManager.getInstance().restoreFromAnnotations();
            toolHandler.updateApplyAllState();
        }
    };

    /**
     * Only whole-document flattening resets e-sign state; flattening a single annotation is
     * ignored.
     */
    private final IFlattenEventListener flattenListener = new IFlattenEventListener() {

        @Override
        public void onAnnotFlattened(PDFPage pdfPage, Annot annot) {

        }

        @Override
        public void onAnnotsFlattened(PDFDoc pdfDoc) {
            EsignManager.getInstance().resetState();
            toolHandler.updateApplyAllState();
        }
    };

    /**
     * Forwards page moves and inserts to EsignManager so stored page indexes follow the document.
     * Removals are forwarded before they happen, and the apply-all state is refreshed after they
     * finish.
     */
    private final PageEventListener2 pageListener = new PageEventListener2.PageEventAdapter() {
        @Override
        public void onPageMoved(boolean userCalled, int targetIndex, int currentIndex) {
            EsignManager.getInstance().onPageMoved(targetIndex, currentIndex);
        }

        @Override
        public void onPagesInserted(boolean userCalled, int start, int[] indexes) {
            EsignManager.getInstance().onPagesInserted(start, indexes);
        }

        @Override
        public void onPagesWillRemove(int[] pages) {
            // each earlier removal shifts the following page indexes down by one
            for (int i = 0; i < pages.length; i++) {
                // Example: removing pages {2, 5} calls onPageDeleted(2) and then onPageDeleted(4).
                EsignManager.getInstance().onPageDeleted(pages[i] - i);
            }
        }

        @Override
        public void onPagesRemoved(boolean userCalled, int[] pages) {
            toolHandler.updateApplyAllState();
        }
    };

    /**
     * Passes the status value of each status event to the handler as a user change; type and text
     * are ignored.
     */
    private final StatusListener toolSwitchListener = new StatusListener.StatusListenerAdapter() {
        @Override
        public void onStatusText(String type, String status, String text) {
            toolHandler.onUserChanged(status);
        }
    };

    /**
     * Casts the view control's manager to the full UIExtensionsManager, so any other
     * implementation fails here with ClassCastException.
     */
    public ESignModule(Context context, PDFViewCtrl.UIExtensionsManager uiExtensionsManager) {
        this.context = context;
        this.uiManager = (UIExtensionsManager) uiExtensionsManager;
    }

    @Override
    public String getName() {
        return "ZalteroESign";
    }

    @Override
    public boolean loadModule() {
        if (FeatureFlags.isEsignEnabled()) {
            toolHandler = new ESignToolHandler(context, uiManager, this);
            uiManager.registerToolHandler(toolHandler);
            uiManager.getMainFrame().addTabSelectedListener(tabSelectedListener);
            uiManager.registerThemeEventListener(themeListener);
            uiManager.getDocumentManager().registerRedactionEventListener(redactionListener);
            uiManager.getDocumentManager().registerFlattenEventListener(flattenListener);
            AppController.getInstance().getEventMgr().addPageEventListener(pageListener);
            AppController.getInstance().getEventMgr().addActivityResultListener(configListener);
            AppController.getInstance().getEventMgr().addUndoEventListener(undoListener);
            AppController.getInstance().getEventMgr().addDocEventListener(docEventListener);
            AppController.getInstance().getEventMgr().addAnnotEventListener(annotListener);
            AppController.getInstance().getEventMgr().addSubscriptionListener(toolSwitchListener);
            AppController.getInstance().addModule(this);
            com.zaltero.uiextensions.controls.toolbar.ToolsManager toolsManager = uiManager.getToolsManager();
            com.zaltero.uiextensions.controls.toolbar.IToolItemProvider toolBar = toolHandler.getToolBar();
            // Six items with ids 700 to 705 are added with identical other arguments, all served
            // by the handler's one tool provider.
            toolsManager.addToolItem(8, 700, 0, 0, toolBar);
            toolsManager.addToolItem(8, 701, 0, 0, toolBar);
            toolsManager.addToolItem(8, 702, 0, 0, toolBar);
            toolsManager.addToolItem(8, 703, 0, 0, toolBar);
            toolsManager.addToolItem(8, 704, 0, 0, toolBar);
            toolsManager.addToolItem(8, 705, 0, 0, toolBar);
            // EsignDao.createTable needs an initialized document. If one is not initialized yet, it is
            // initialized only for this call and released again, leaving the prior state
            // unchanged.
            if (AppController.getInstance().getDocument().isOpen()) {
                EsignDao.createTable();
            } else {
                AppController.getInstance().getDocument().open();
                EsignDao.createTable();
                AppController.getInstance().getDocument().close();
            }
        }
        // Runs once the reader has registered its PDF listeners: takes the reader's manager and
        // decides tab visibility again.
        mainFrameListener = new AppEventListener.AppEventAdapter() {
            @Override
            public void onPdfListenersRegistered() {
                uiManager = AppController.getInstance().getReader().getUiManager();
                refreshEsignTab();
            }
        };

        AppController.getInstance().getEventMgr().addScreenListener(mainFrameListener);
        // Action handler for disable_features_sign: re-evaluates the tab and always returns 0.
        featureSettingHandler = new ActionHandler() {

            @Override
            public int handle(FmParams paramsIn, ResultCallback callback) {
                refreshEsignTab();
                return 0;
            }
        };
        AppController.getInstance().getBookmarkMgr().register("disable_features_sign", featureSettingHandler);
        minVisibleWidth = DisplayUtil.dp2px(40f);
        return true;
    }

    @Override
    public boolean unloadModule() {
        if (FeatureFlags.isEsignEnabled()) {
            uiManager.unregisterToolHandler(toolHandler);
            uiManager.unregisterThemeEventListener(themeListener);
            uiManager.getMainFrame().removeTabSelectedListener(tabSelectedListener);
            uiManager.getDocumentManager().unregisterRedactionEventListener(redactionListener);
            uiManager.getDocumentManager().unregisterFlattenEventListener(flattenListener);
            AppController.getInstance().getEventMgr().removePageEventListener(pageListener);
            AppController.getInstance().getEventMgr().removeActivityResultListener(configListener);
            AppController.getInstance().getEventMgr().removeUndoEventListener(undoListener);
            AppController.getInstance().getEventMgr().removeDocEventListener(docEventListener);
            AppController.getInstance().getEventMgr().removeAnnotEventListener(annotListener);
            AppController.getInstance().getEventMgr().removeSubscriptionListener(toolSwitchListener);

        }
        AppController.getInstance().getEventMgr().removeScreenListener(mainFrameListener);
        AppController.getInstance().getBookmarkMgr().unregister("disable_features_sign");
        AppController.getInstance().removeModule(this);

        return true;
    }

    /**
     * Loads the account list and then decides, on the main thread, between the account menu and
     * the e-sign authorization check.
     */
    private void checkAccountAuth() {
        toolHandler.initAccountList(new DM_Event.EventCallback() {
            @Override
            public void onEventDispatched(DM_Event event, boolean success, final int code) {
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1) {
                            toolHandler.ShowAccountMenu(null);
                        } else {
                            // Code 1 always opens the account menu. Otherwise the menu opens only
                            // for a user without an e-sign subscription who has more than one
                            // cached account, and everyone else goes to checkEsignAuth.
                            if (!AppZalteroAccount.getInstance().isEsignSubscribed(false) && ESignState.getInstance().getCachedList().size() > 1) {
                                toolHandler.ShowAccountMenu(null);
                            } else {
                                toolHandler.checkEsignAuth();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Decides whether the e-sign tab is present. With no ids loaded, language codes are fetched on
     * a background thread and the locale check then runs on the main thread; with ids loaded, it
     * runs at once. A matching locale adds the tab unless it already exists or the open file is a
     * collaboration path. No match, or the flag off, removes it.
     */
    private void refreshEsignTab() {
        if (FeatureFlags.isEsignEnabled()) {
            // Accounts of the "ZalteroSign" allowed type do not get the tab.
            if (AppZalteroAccount.getInstance().isAllowedType("ZalteroSign")) {
                AppController.getInstance().getReader().getUiManager().getMainFrame().removeTab(ToolbarItemConfig.ITEM_ESIGN_TAB);
                return;
            }

            if (ESignState.getInstance().getIdList().size() < 1) {

                AppController.getInstance().getToolbar().runInBackground(
                        new Runnable() {
                            @Override
                            public void run() {
                                // getLanguageCodes runs off the main thread; the locale check and
                                // tab changes that follow are posted back with runOnMain.
                                EsignApi.getLanguageCodes();
                                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        //again check the locale
                                        if (ESignState.getInstance().hasMatchingId(CpdfHttpConfig.getLocale())) {
                                            // The frame is checked again here because this block
                                            // runs only after the background fetch.
                                            if (uiManager.getMainFrame() != null && !hasCenterItem()
                                                    && !CooperationUtils.isCollaborationPath(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
                                                List<MainCenterItemBean> items = AppController.getInstance().getReader().getUiManager().getMainFrame().getCenterItems();
                                                // Inserts at index 3, or at the end when the list is
                                                // shorter: with 2 items the tab lands at index 2,
                                                // with 5 it lands at 3.
                                                items.add(Math.min(items.size(), 3), createCenterItem());
                                                // The current tab is read before the list is
                                                // replaced and set again afterwards, so the same tab
                                                // stays selected.
                                                int currentTab = AppController.getInstance().getReader().getUiManager().getMainFrame().getCurrentTab();
                                                AppController.getInstance().getReader().getUiManager().getMainFrame().setCenterItems(items);
                                                AppController.getInstance().getReader().getUiManager().getMainFrame().setCurrentTab(currentTab);
                                            }
                                        } else {
                                            if (uiManager.getMainFrame() != null) {
                                                AppController.getInstance().getReader().getUiManager().getMainFrame().removeTab(ToolbarItemConfig.ITEM_ESIGN_TAB);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                );
            } else if (ESignState.getInstance().hasMatchingId(CpdfHttpConfig.getLocale())) {
                if (!hasCenterItem() && !CooperationUtils.isCollaborationPath(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
                    List<MainCenterItemBean> items = AppController.getInstance().getReader().getUiManager().getMainFrame().getCenterItems();
                    items.add(Math.min(items.size(), 3), createCenterItem());
                    int currentTab = AppController.getInstance().getReader().getUiManager().getMainFrame().getCurrentTab();
                    AppController.getInstance().getReader().getUiManager().getMainFrame().setCenterItems(items);
                    AppController.getInstance().getReader().getUiManager().getMainFrame().setCurrentTab(currentTab);
                }
            } else {
                AppController.getInstance().getReader().getUiManager().getMainFrame().removeTab(ToolbarItemConfig.ITEM_ESIGN_TAB);
            }

        } else {
            AppController.getInstance().getReader().getUiManager().getMainFrame().removeTab(ToolbarItemConfig.ITEM_ESIGN_TAB);
        }
    }

    /**
     * Builds the e-sign tab entry with its icon and localized title, marked as not new.
     */
    private MainCenterItemBean createCenterItem() {
        MainCenterItemBean centerItem = new MainCenterItemBean();
        centerItem.type = ToolbarItemConfig.ITEM_ESIGN_TAB;
        centerItem.iconId = R.drawable.esign_tool_create;
        centerItem.mIsNewItem = false;
        centerItem.name = FmResource.getString(R.string.esign_top_menu_title);
        return centerItem;
    }

    /**
     * Returns the existing e-sign entry, or inserts a new one at index min(size, 3) in the list
     * from getCenterItems; unlike refreshEsignTab, it does not call setCenterItems afterwards.
     */
    private MainCenterItemBean getOrCreateCenterItem() {
        List<MainCenterItemBean> items = uiManager.getMainFrame().getCenterItems();
        for (MainCenterItemBean item : items) {
            if (item.type == ToolbarItemConfig.ITEM_ESIGN_TAB)
                return item;
        }
        MainCenterItemBean centerItem = createCenterItem();
        items.add(Math.min(items.size(), 3), centerItem);
        return centerItem;
    }

    /**
     * Pairs six titles with six tips by index into guide steps. Step order must match toolItems
     * order, and the step count must not exceed it, because the guide reads toolItems.get(step).
     */
    private List createGuideItems() {
        int[] titles = {
                R.string.esign_create_title,
                R.string.esign_manage_title,
                R.string.esign_apply_all_title,
                R.string.esign_request_title,
                R.string.esign_document_status_title,
                R.string.esign_switch_account_title};

        int[] tips = {
                R.string.esign_create_tips,
                R.string.esign_manage_tips,
                R.string.esign_apply_all_tips,
                R.string.esign_request_tips,
                R.string.esign_document_status_tips,
                R.string.esign_switch_account_guide
        };

        List<GuideStep> steps = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            GuideStep esignItem = new GuideStep();
            esignItem.title = AppResource.getString(context, titles[i]);
            esignItem.description = AppResource.getString(context, tips[i]);
            steps.add(esignItem);
        }
        return steps;
    }

    /**
     * Linear scan for an entry of the e-sign tab type; both add paths check it to avoid a second
     * tab.
     */
    private boolean hasCenterItem() {
        List<MainCenterItemBean> items = uiManager.getMainFrame().getCenterItems();
        for (MainCenterItemBean item : items) {
            if (item.type == ToolbarItemConfig.ITEM_ESIGN_TAB)
                return true;
        }

        return false;
    }

    /**
     * Shows the subscribe dialog only when an access token is present; without a token it does
     * nothing.
     */
    public void logoutIfSignedIn() {
        if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            AppZalteroAccount.getInstance().showSubscribeDialog();
        }
    }

    public ESignToolHandler getToolHandler() {
        return toolHandler;
    }

    /**
     * Makes the e-sign toolbar current and selects its tab, switches the manager to state 1 from
     * certain states, captures the tool items once and logs an analytics event. On the first run
     * ever it also shows a guide that highlights each tool item in turn.
     */
    public void showToolBar() {
        if (toolBar == null) {
            toolBar = ESignToolItem.create(context, uiManager, uiManager.getMainFrame().getDragToolBar());

            // Tool items come from the e-sign center entry, which is created here if it is
            // missing.
            toolBar.initItems(getOrCreateCenterItem().toolItems);
            // Enabled state is taken from the manager only when the toolbar is built; later calls
            // do not update it.
            toolBar.setEnabled(uiManager.isEnableModification());
        }
        uiManager.getMainFrame().setCurToolbar(toolBar);
        uiManager.getMainFrame().setCurrentTab(ToolbarItemConfig.ITEM_ESIGN_TAB);
        // && binds tighter than ||, so state 11 leads to changeState(1) only while an editor
        // exists, while states 7 and 2 always do.
        if (uiManager.getState() == 7 ||
                uiManager.getState() == 2 ||
                IEditor.getEditor() != null && uiManager.getState() == 11) {
            uiManager.changeState(1);
        }

        //Update the tool state
        if (toolItems == null) {
            toolItems = toolBar.getToolItems();
            toolHandler.setToolItems(toolItems);
            toolHandler.updateToolStates();
        }

        // With no items there is nothing to log or guide.
        if (toolItems == null || toolItems.size() == 0) {
            return;
        }

        Analytics.logEvent("ZalteroSign_ToolTab", ESignState.getInstance().getAccountStatus());

        //guide dialog show
        if (AppController.getInstance().getPreferences().getBoolean2("sp_zaltero_esign", "zaltero_first_open_esign", true)) {
            AppController.getInstance().getPreferences().putBoolean2("sp_zaltero_esign", "zaltero_first_open_esign", false);
            final UIDragToolBar dragToolBar = uiManager.getMainFrame().getDragToolBar();

            uiManager.getMainFrame().showMaskView();
            // The auto-hide timer is stopped so the toolbar stays visible while the guide points
            // at it; onDismiss restarts it.
            uiManager.stopHideToolbarsTimer();
            uiManager.getMainFrame().setMaskBackgroundColor(AppResource.getColor(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.color.ux_color_translucent));
            guideDialog = new GuideMaskView(context, uiManager);

            guideDialog.setSteps(createGuideItems());

            // Layout changes of the first item trigger repositioning. The listener then measures
            // whichever item the current step points to, not necessarily the first.
            ToolItemBean item = (ToolItemBean) toolItems.get(0);
            final IBaseItem toolItem = item.toolItem;

            toolItem.setItemLayoutListener(new IBaseItem.OnItemLayoutListener() {
                @Override
                public void onItemLayout(int l, int t, int r, int b) {
                    View content;
                    IBaseItem baseItem = ((ToolItemBean) toolItems.get(guideDialog.getCurrentStep())).toolItem;
                    if (baseItem instanceof com.zaltero.uiextensions.controls.toolbar.impl.ToolbarLayoutItem) {
                        com.zaltero.uiextensions.controls.toolbar.impl.ToolbarLayoutItem layoutItem = (com.zaltero.uiextensions.controls.toolbar.impl.ToolbarLayoutItem) baseItem;
                        content = layoutItem.getToolView();
                        if (content == null) {
                            content = layoutItem.getIconView();
                        }
                    } else {
                        content = baseItem.getContentView();
                    }
                    Rect rect = new Rect();
                    content.getGlobalVisibleRect(rect);
                    // Subtracts the status bar height from the rect's vertical position when the
                    // bar is shown, since getGlobalVisibleRect includes it.
                    if (SystemUiHelper.getInstance().isStatusBarShown(AppController.getInstance().getActivity())) {
                        rect.offset(0, -SystemUiHelper.getInstance().getStatusBarHeight(AppController.getInstance().getContext()));
                    }
                    guideDialog.updatePosition(dragToolBar.getToolBarPosition(), rect);
                }
            });

            guideDialog.setStepListener(new GuideMaskView.OnStepChangeListener() {
                @Override
                public void onStepChanged(int newStep) {
                    final IBaseItem baseItem = ((ToolItemBean) toolItems.get(newStep)).toolItem;

                    View content;
                    if (baseItem instanceof com.zaltero.uiextensions.controls.toolbar.impl.ToolbarLayoutItem) {
                        com.zaltero.uiextensions.controls.toolbar.impl.ToolbarLayoutItem layoutItem = (com.zaltero.uiextensions.controls.toolbar.impl.ToolbarLayoutItem) baseItem;
                        content = layoutItem.getToolView();
                        if (content == null) {
                            content = layoutItem.getIconView();
                        }
                    } else {
                        content = baseItem.getContentView();
                    }

                    Rect rect = new Rect();
                    // If the item is off screen or narrower than minVisibleWidth, the toolbar's
                    // scroll view moves right by half the screen width and the rect is measured
                    // again. For example, on a 1080-pixel-wide screen it scrolls by 540.
                    if (!content.getGlobalVisibleRect(rect) || rect.width() < minVisibleWidth) {
                        HorizontalScrollView hs_layout = (HorizontalScrollView) toolBar.getContentView().findViewById(com.zaltero.uiextensions.R.id.toolbar_hs_view);
                        hs_layout.scrollTo(hs_layout.getScrollX() + DisplayUtil.getScreenWidth() / 2, hs_layout.getScrollY());
                        content.getGlobalVisibleRect(rect);
                    }
                    if (SystemUiHelper.getInstance().isStatusBarShown(AppController.getInstance().getActivity())) {
                        rect.offset(0, -SystemUiHelper.getInstance().getStatusBarHeight(AppController.getInstance().getContext()));
                    }
                    guideDialog.updatePosition(dragToolBar.getToolBarPosition(), rect);
                }
            });

            guideDialog.setDismissListener(new GuideMaskView.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissal detaches the layout listener from the first item, hides the mask
                    // and restarts the auto-hide timer stopped above.
                    toolItem.setItemLayoutListener(null);
                    uiManager.getMainFrame().hideMaskView();
                    uiManager.startHideToolbarsTimer();
                }
            });
        }
    }

    /**
     * Shows three choices, handled by position in SaveDialogClickListener: 0 saves to the original
     * file, 1 saves to a new file, 2 discards changes. The dialog is kept in the field so the
     * theme and configuration listeners can reach it.
     */
    public void showBackDialog(AutoSaveListener listener) {
        String[] saveItems = {
                FmResource.getString(com.zaltero.uiextensions.R.string.rv_back_save_to_original_file),
                FmResource.getString(com.zaltero.uiextensions.R.string.rv_back_save_to_new_file),
                FmResource.getString(R.string.rv_back_discard_modify)
        };

        SaveDialogClickListener dialogListener = new SaveDialogClickListener(this, listener);
        dialog = UIAlertDialogUtil.createAccessibleItemsDialog(AppController.getInstance().getActivity(), saveItems, dialogListener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The same tablet width rule as configListener, applied once after show().
        if (AppDisplay.isPad()) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();

                int screenWidth = AppDisplay.getDialogWidth();
                int activityWidth = AppDisplay.getActivityWidth();
                int width = Math.min(screenWidth, activityWidth);

                lp.width = width * 3 / 5;

                dialogWindow.setAttributes(lp);
            }
        }
    }
}
