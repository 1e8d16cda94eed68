/*
 * Keeps a list of up to five recently opened document paths and shows it as tabs: a row of
 * equal-width tabs on tablets, or a count button on phones that opens a popup list. The list lives
 * in tabPaths and is stored under five fixed preference keys. Several mutators reload it from
 * preferences, change it, save it back, then call refreshTabs to rebuild the UI. loadModule must
 * run first, because the views are built only when the screen-created event fires, and that event
 * then registers the document, panel and configuration listeners. Document-open events add paths,
 * panel events remove or rename them, and tab clicks go through switchToTab, which may ask to save
 * before another document opens.
 */
package app.multitab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBarsHandler;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.impl.BaseItemImpl;
import com.zaltero.uiextensions.modules.reflow.ReflowModule;
import com.zaltero.uiextensions.utils.Event;
import com.fx.app.event.AppEventListener;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.PanelListener;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.module.esign.ESignModule;
import com.fx.uicontrol.dragable.UIActionListView;
import com.fx.uicontrol.popup.UIPopupFragment;
import com.fx.uicontrol.theme.UIThemeRelativeLayout;
import com.fx.util.res.FmResource;

import analytics.Analytics;
import app.autosave.AutoSaveListener;
import app.dispatch.ActionHandler;
import app.file.StoragePaths;
import app.menu.ItemClickListener;
import app.menu.MenuGroup;
import app.menu.MenuItem2;
import app.menu.MoreMenuPanel;
import app.module.AppController;
import app.module.AppModule;
import app.pdf.PdfDocumentUtil;
import dialog.ProgressDialogs;
import popup.anchor.AnchorLayoutUtils;
import ui.DisplayUtil;
import app.ui.support.CommonUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 多标签页模块，支持手机和平板
 */
public class MultipleTabView extends AppModule.ModuleBase {
    /** 多标签页控件 */
    private LinearLayout tabContainer;
    /**
     * Tablet-only root inflated from the tab layout; it hosts tabContainer and is added to the
     * main frame's top action view.
     */
    private View tabContainerView;
    /** 最近最多存储多少个标签数 */
    private static final int MAX_COUNT = 5;
    /** 最近打开的标签名称列表 */
    private ArrayList tabPaths;
    /**
     * Five preference key names, oldest slot first; entry i of tabPaths is stored under key i, so
     * this order fixes the stored order and caps the list at five.
     */
    private ArrayList defaultTabPaths;
    /**
     * Phone-only top-bar item that shows the tab count and opens docListPopup when tapped.
     */
    private IBaseItem phoneTopItem;
    /**
     * Menu panel shown inside docListPopup; its group 0 holds a header item followed by one item
     * per recent path.
     */
    private MoreMenuPanel tabPopupBar;
    private UIPopupFragment docListPopup;
    /**
     * Second phone item showing the same count; it also opens the popup and is handed to the
     * reflow module each time a document opens.
     */
    private IBaseItem phoneSecondItem;
    /**
     * Listener fields stay null until registerListeners creates them, and the null checks there
     * make sure each one is registered only once.
     */
    PanelListener tabEventListener;
    DocEventListener2 docEventListener;
    ActivityListener activityConfigListener;

    public MultipleTabView() {
        this.tabPaths = new ArrayList();
        this.defaultTabPaths = new ArrayList();
    }

    @Override
    public String getName() {
        return "MultipleTabView";
    }

    @Override
    public boolean loadModule() {
        // Keys are added in reverse slot order, so tabPaths index 0, the oldest path and the first
        // one dropped, is saved under fifth_path.
        defaultTabPaths.add("fifth_path");
        defaultTabPaths.add("fouth_path");
        defaultTabPaths.add("third_path");
        defaultTabPaths.add("second_path");
        defaultTabPaths.add("first_path");
        // The views are built only once the screen exists; until onScreenCreated fires,
        // tabContainer, phoneTopItem and tabPopupBar are null and refreshTabs cannot run.
        AppController.getInstance().getEventMgr().addScreenListener(new AppEventListener.AppEventAdapter() {
            @Override
            public void onScreenCreated() {
                if (DisplayUtil.isPad()) {
                    tabContainerView = View.inflate(AppController.getInstance().getCompatContext(),
                                                    R.layout.nui_multi_tab, null);
                    tabContainer = (LinearLayout) tabContainerView.findViewById(R.id.nui_multi_tab_container);
                    AppController.getInstance().getReader().getUiManager().getMainFrame().getTopActionView()
                                      .addView(tabContainerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    View view = View.inflate(AppController.getInstance().getCompatContext(),
                                             R.layout.nui_multi_tab_phone, null);
                    phoneTopItem = new BaseItemImpl(AppController.getInstance().getContext());
                    phoneTopItem.setContentView(view);
                    phoneTopItem.setRootContentDescription(FmResource.getString(R.string.nui_recent_viewed_files));
                    AppController.getInstance().getReader().getUiManager().getBarManager().addItem(
                    		IBarsHandler.BarName.TOP_BAR, BaseBar.TB_Position.Position_LT, phoneTopItem, 1);
                    View v2 = View.inflate(AppController.getInstance().getCompatContext(),
                                           R.layout.nui_multi_tab_phone2, null);
                    phoneSecondItem = new BaseItemImpl(AppController.getInstance().getContext());
                    phoneSecondItem.setContentView(v2);
                    phoneSecondItem.setRootContentDescription(FmResource.getString(R.string.nui_recent_viewed_files));
                    phoneSecondItem.setTag(110);
                    tabPopupBar = new MoreMenuPanel(false, true, true);
                    // The single group uses id 0, and refreshTabs later finds and refills it with
                    // findGroup(0).
                    MenuGroup g = new MenuGroup(0, "");
                    g.setShowDivider(false);
                    g.setShowDivider(false);
                    tabPopupBar.addGroup(g);
                    docListPopup = UIPopupFragment.create(AppController.getInstance().getActivity(),
                                                                                  tabPopupBar.getView2(),
                                                                                  "MULTIPLETAB_DOCLIST_FRAGMENT",
                                                                                  true, false);
                    docListPopup.setAnimationStyle(R.style.View_Animation_BtoT);
                }
                // Registration waits until here because the phone listeners attach to
                // phoneTopItem, phoneSecondItem and tabPopupBar, which exist only after the branch
                // above.
                registerListeners();
            }
        });
        // Named action that other code can dispatch: it clears every tab and reports success to
        // the callback when one is given.
        AppController.getInstance().getBookmarkMgr().register(
                "ClearMultiTab", new ActionHandler() {
                    @Override
                    public int handle(FmParams param, ResultCallback callback) {
                        clearAllTabs();
                        if (callback != null)
                            callback.onResult(true, null, null, null);
                        return 0;
                    }
                });

        return true;
    }

    @Override
    public boolean unloadModule() {
        return true;
    }

    /** 刷新多标签页，参数currentPath为当前打开的文档名称 */
    public void refreshTabs(String currentPath) {
        if (DisplayUtil.isPad()) {
            // Each refresh throws away and rebuilds every tab view from tabPaths, so the row
            // always matches the list and the old click listeners go with the old views.
            tabContainer.removeAllViews();
            for (int i = 0; i < tabPaths.size(); i++) {
                View tabView = View.inflate(AppController.getInstance().getCompatContext(),
                                            R.layout.nui_multitab_item, null);
                // Width 0 with weight 1 gives every tab an equal share of the row; three tabs each
                // take a third.
                tabView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                final UIThemeRelativeLayout tabBkgView = (UIThemeRelativeLayout) tabView
                        .findViewById(R.id.nui_multi_tab_item_bg_1);
                final View ivCloseView = (RelativeLayout) tabView.findViewById(R.id.multiple_rl_ig_close);
                TextView tvNameView = (TextView) tabView.findViewById(R.id.multiple_tabview_tv_name);
                // Only the tab whose path equals currentPath gets the grey background.
                if (CommonUtil.isEqual((String) tabPaths.get(i), currentPath))
                    tabBkgView.setThemeBackgroundColorAttr(R.attr.theme_color_background_b2_grey);
                tabContainer.addView(tabView);
                ivCloseView.setEnabled(true);
                tvNameView.setEnabled(true);
                // The path is captured per iteration as a final local, so each tab's close and
                // open listeners act on that tab's own path.
                final String path = (String) tabPaths.get(i);
                tvNameView.setText(CommonUtil.getSuffixAfter(path, "/"));
                tabView.setContentDescription(tvNameView.getText());
                ivCloseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeTab(path);
                    }
                });
                tvNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTab(path);
                    }
                });
            }
            // An empty list hides the whole row rather than leaving a blank strip.
            if (tabPaths.size() == 0)
                tabContainer.setVisibility(View.GONE);
            else
                tabContainer.setVisibility(View.VISIBLE);
        } else {
            // Both phone items show the same count, so the text is set on each of them.
            TextView tv = (TextView) phoneTopItem.getContentView().findViewById(R.id.nui_tab_item_text);
            tv.setText(tabPaths.size() + "");
            TextView tv2 = (TextView) phoneSecondItem.getContentView().findViewById(R.id.nui_tab_item_text);
            tv2.setText(tabPaths.size() + "");
            // The popup list is cleared and rebuilt on every refresh, starting with a header item
            // that has id 0.
            tabPopupBar.findGroup(0).clearItems();
            View headerView = View.inflate(AppController.getInstance().getCompatContext(),
                                           R.layout.nui_multitab_item_phone, null);
            MenuItem2 headerItem = new MenuItem2(0, headerView);
            // The header is made non-focusable so focus navigation goes straight to the document
            // entries.
            headerItem.getRootView().setFocusable(false);
            tabPopupBar.addItemToGroup(0, headerItem);

            for (int i = 0; i < tabPaths.size(); i++) {
                final String path = (String) tabPaths.get(i);
                // Item ids start at 1 because id 0 belongs to the header.
                MenuItem2 item = new MenuItem2(AppController.getInstance().getContext(),
                                                            i + 1, CommonUtil.getSuffixAfter(path, "/"),
                                                            0, new ItemClickListener() {
                            @Override
                            public void onItemClick(MenuItem2 v) {
                                // The popup is dismissed before switching, so it is gone before
                                // any save prompt from switchToTab appears.
                                dismissPopup();
                                openTab(path);
                                Analytics.logEvent("Reading_RecentList");
                            }
                        });
                item.getIconView().setVisibility(View.GONE);
                // Only the left padding is replaced, with the content margin; the top, right and
                // bottom padding are kept.
                item.getFocusView().setPadding(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin), item.getFocusView().getPaddingTop(),
                        item.getFocusView().getPaddingRight(), item.getFocusView().getPaddingBottom());
                if (CommonUtil.isEqual((String) tabPaths.get(i), currentPath)) {
                    item.setSelected(true);
                }
                tabPopupBar.addItemToGroup(0, item);
            }
        }
    }

    private void dismissPopup() {
        if (docListPopup.isShowing())
            docListPopup.dismiss();
    }

    /**
     * Rebuilds tabPaths from the five preference slots in key order. A slot that was never written
     * reads back as the empty default and is then dropped.
     */
    void loadTabsFromPrefs() {
        tabPaths.clear();
        for (int i = 0; i < defaultTabPaths.size(); i++)
            tabPaths.add(AppController.getInstance().getPreferences().getString2("zaltero_rd_multiple_tap",
                                                                     (String) defaultTabPaths
                                                                             .get(i), ""));
        // Removing from the end keeps the indices of the entries not yet visited valid.
        for (int i = tabPaths.size() - 1; i >= 0; i--) {
            if (CommonUtil.isEmpty((String) tabPaths.get(i)))
                tabPaths.remove(i);
        }
    }

    /**
     * All five slots are blanked first so that slots past the current count lose old paths; then
     * entry i is written under key i. A three-entry list fills fifth_path, fouth_path and
     * third_path and leaves the other two empty.
     */
    void saveTabsToPrefs() {
        for (int i = 0; i < defaultTabPaths.size(); i++)
            AppController.getInstance().getPreferences().putString2("zaltero_rd_multiple_tap",
                                                                (String) defaultTabPaths.get(i), "");
        for (int i = 0; i < tabPaths.size(); i++)
            AppController.getInstance().getPreferences().putString2("zaltero_rd_multiple_tap",
                                                                (String) defaultTabPaths.get(i),
                                                                (String) tabPaths.get(i));
    }

    /**
     * Reloads from preferences before checking. A path already in the list keeps its place and
     * nothing is saved. A new path is appended, and if that makes six entries the oldest at index
     * 0 is dropped: [A,B,C,D,E] plus F becomes [B,C,D,E,F].
     */
    private void addRecentPath(String path) {
        loadTabsFromPrefs();
        int index = indexOfPath(path);
        if (index < 0) {
            tabPaths.add(path);
            if (tabPaths.size() > MAX_COUNT)
                tabPaths.remove(0);
            saveTabsToPrefs();
        }
    }

    /**
     * Linear search for the first equal entry; returns -1 when the path is absent.
     */
    int indexOfPath(String path) {
        int idx = -1;
        for (int i = 0; i < tabPaths.size(); i++) {
            if (CommonUtil.isEqual((String)tabPaths.get(i), path)) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    /**
     * Returns the index the path had before removal, or -1 when absent, and saves only when
     * something was removed; closeTab uses that index to choose a neighbour.
     */
    int removeTab(String path) {
        int index = indexOfPath(path);
        if (index < 0)
            return -1;
        else {
            tabPaths.remove(index);
            saveTabsToPrefs();
            return index;
        }
    }

    void openTab(String path) {
        switchToTab(path, null);
    }

    /**
     * Removes the tab and, if it was the open document, moves to a neighbour; closing a background
     * tab only rebuilds the UI.
     */
    void closeTab(final String path) {
        int index = removeTab(path);
        if (index >= 0) {
            final String currentPath = getCurrentFilePath();
            if (CommonUtil.isEqual(currentPath, path)) {
                // With no tabs left there is nothing to switch to. In eSign mode the sign callback
                // is cleared, otherwise the reader returns to the previous activity. Tabs are not
                // refreshed on this path.
                if (tabPaths.size() == 0) {
                    if (AppController.getInstance().getReader().getUiManager().isESignEnabled()) {
                        AppController.getInstance().getReader().getUiManager().setSignCallback(null);
                    } else {
                        AppController.getInstance().getReader().getUiManager().backToPrevActivity();
                    }
                    return;
                } else if (tabPaths.size() > index) {
                    switchToTab((String) tabPaths.get(index), new Event.Callback() {
                        @Override
                        public void result(Event event, boolean success) {
                            // The refresh runs in the callback so the highlight follows the tab
                            // that was actually switched to.
                            refreshTabs((String) tabPaths.get(index));
                        }
                    });
                } else {
                    switchToTab((String) tabPaths.get(index - 1), new Event.Callback() {
                        @Override
                        public void result(Event event, boolean success) {
                            refreshTabs((String) tabPaths.get(index - 1));
                        }
                    });
                }
            } else {
                refreshTabs(currentPath);
            }
        }
    }

    /**
     * Opens path unless it is already current, then reports the outcome to onDone if one is given.
     * It may first show a save or discard dialog.
     */
    void switchToTab(final String path, final Event.Callback onDone) {
        final String currentPath = getCurrentFilePath();
        if (CommonUtil.isEqual(currentPath, path)) {
            if (onDone != null)
                onDone.result(null, true);
        } else if (AppController.getInstance().getReader().getUiManager().getDocumentManager().isDocModified()
                   && !AppController.getInstance().getSettings().isDocAutoSave() || AppController.getInstance().getReader().getUiManager()
                                                                                         .isESignEnabled()) {
            // List choice 0 saves and 1 discards; the new document opens in either case.
            AlertDialog dlg = ProgressDialogs.createListDialog(new String[] {FmResource.getString(R.string.fx_string_save), FmResource.getString(R.string.nui_discard_changes)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                // In eSign mode, saving means applying the signature first. The
                                // new document opens when that finishes; on cancel onDone gets
                                // false and the current document stays.
                                if (AppController.getInstance().getReader().getUiManager().isESignEnabled()) {
                                    ESignModule esign = (ESignModule) AppController.getInstance()
                                            .findModule("ZalteroESign");
                                    esign.getToolHandler().applyESignWithCheck(getCurrentFilePath(),
                                            new AutoSaveListener() {
                                                @Override
                                                public void onSaveFinished(boolean ret, String msg) {
                                                    AppController.getInstance().getReader().openDocument(path, null);
                                                    if (onDone != null)
                                                        onDone.result(null, true);
                                                }

                                                @Override
                                                public void onSaveCancelled() {
                                                    if (onDone != null)
                                                        onDone.result(null, false);
                                                }
                                            });
                                    return;
                                } else {
                                    // The new document opens once the save callback runs, whatever
                                    // its result flag.
                                    PdfDocumentUtil.save(AppController.getInstance().getReader().getViewCtrl(), false,
                                            new ResultHandlerBase<Void, Void, Void>() {

                                                @Override
                                                public void onResult(
                                                        boolean result, Void dataInOnResult, Void params,
                                                        Void receiver) {
                                                    AppController.getInstance().getReader().openDocument(path, null);
                                                    if (onDone != null)
                                                        onDone.result(null, true);
                                                }
                                            });
                                }
                            } else if (which == 1) {
                                // The modified flag is cleared before opening, so the unsaved
                                // edits are dropped and not reported again.
                                AppController.getInstance().getReader().getUiManager().getDocumentManager()
                                                 .setDocModified(false);
                                AppController.getInstance().getReader().openDocument(path, null);
                                if (onDone != null)
                                    onDone.result(null, true);
                            }
                            dialog.dismiss();
                        }
                    });
            dlg.getListView().setDividerHeight(0);
            // Backing out of the dialog keeps the current document open and still reports true to
            // onDone.
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (onDone != null)
                        onDone.result(null, true);
                }
            });
            dlg.show();
        } else {
            // The app-save flag is set on the view control present both before and after
            // openDocument.
            if (AppController.getInstance().getReader().getViewCtrl() != null)
                AppController.getInstance().getReader().getViewCtrl().setAddAppSaveOp(true);
            AppController.getInstance().getReader().openDocument(path, null);
            if (AppController.getInstance().getReader().getViewCtrl() != null)
                AppController.getInstance().getReader().getViewCtrl().setAddAppSaveOp(true);
            if (onDone != null)
                onDone.result(null, true);
        }
    }

    /**
     * The phone-only UI listeners are set up first; then the document and panel listeners, which
     * serve both layouts, are registered once each.
     */
    void registerListeners() {
        if (!DisplayUtil.isPad()) {
            phoneTopItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopupAtAnchor();
                }
            });
            phoneSecondItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopupAtAnchor();
                }
            });
            // A touch outside the popup list closes it.
            tabPopupBar.getListView2().setOnTouchOutsideListener(new UIActionListView.OnTouchOutsideListener() {
                @Override
                public void onTouchOutside() {
                    if (docListPopup.isShowing())
                        docListPopup.dismiss();
                }
            });
            if (activityConfigListener == null) {
                activityConfigListener = new ActivityListener.ActivityListenerAdapter() {
                    @Override
                    public void onConfigChanged(Activity activity, Configuration newConfig) {
                        // Only a visible popup is moved: its rect is recalculated from the current
                        // content height and applied with update.
                        if (docListPopup.isShowing()) {
                            int height = tabPopupBar.getContentHeight();
                            Rect rect = AnchorLayoutUtils
                                    .calculateRect(docListPopup, null, height, tabPopupBar, false);
                            docListPopup.update(rect.left, rect.top, rect.right, rect.bottom);
                        }
                    }
                };
                AppController.getInstance().getEventMgr().addActivityResultListener(activityConfigListener);
            }
        }

        if (docEventListener == null) {
            docEventListener = new DocEventListener2.DocEventAdapter() {
                @Override
                public void onDocOpened(PDFDoc document, int error) {
                    // Only successful opens (error 0, non-null document) are recorded. The path is
                    // added, dropping the oldest past five, and the tabs are rebuilt with it
                    // highlighted.
                    if (error == 0 && document != null) {
                        String currentPath = getCurrentFilePath();
                        if (currentPath != null) {
                            addRecentPath(currentPath);
                            refreshTabs(currentPath);
                        }
                        ((ReflowModule) AppController.getInstance().getReader().getUiManager().
                                                  getModuleByName("Reflow Module")).registMultiTabItem(phoneSecondItem);
                    }
                }

                @Override
                public void onDocWillClose(PDFDoc document) {
                    // Paths under the app cache directory are removed from the list when a
                    // document is about to close.
                    String filePath = StoragePaths.ensureCacheDir();
                    // Only the first match is removed. The break right after remove stops the
                    // for-each before it advances over the changed list, which would throw
                    // ConcurrentModificationException.
                    for (final String path : (ArrayList<String>) tabPaths) {
                        if (path.startsWith(filePath)) {
                            tabPaths.remove(path);
                            break;
                        }
                    }
                    // Saves even when nothing was removed, which just rewrites the same slots.
                    saveTabsToPrefs();
                }

                @Override
                public void onDocClosed(PDFDoc document, int error) {
                }
            };
            AppController.getInstance().getEventMgr().addDocEventListener(
                    docEventListener);
        }
        if (tabEventListener == null) {
            tabEventListener = new PanelListener.PanelListenerAdapter() {
                @Override
                public void onSelect(String path) {
                    loadTabsFromPrefs();
                    for (int i = 0; i < tabPaths.size(); i++) {
                        if (CommonUtil.isEqual((String) tabPaths.get(i), path)) {
                            tabPaths.remove(i);
                            break;
                        }
                    }
                    saveTabsToPrefs();
                    String currentPath = getCurrentFilePath();
                    // The UI is rebuilt only while a document is open, since refreshTabs needs a
                    // current path to highlight.
                    if (!CommonUtil.isEmpty(currentPath))
                        refreshTabs(currentPath);
                }

                @Override
                public void onClose(String path) {
                    // Closing a path in the panel is handled the same way as selecting it.
                    onSelect(path);
                }

                @Override
                public void onSwitch(boolean folder, String path, String original) {
                    loadTabsFromPrefs();
                    if (folder) {
                        for (int i = 0; i < tabPaths.size(); i++) {
                            // A folder rename rewrites every tab under the old prefix. The
                            // prefix is quoted so that regex characters in paths are taken
                            // literally. Inserting at i and removing i+1 replaces the entry in
                            // place, keeping its order.
                            if (((String) tabPaths.get(i)).startsWith(original + "/")) {
                                // With original "/docs/old" and path "/docs/new",
                                // "/docs/old/a.pdf" becomes "/docs/new/a.pdf". "/docs/older/b.pdf"
                                // fails the startsWith check because of the trailing "/".
                                tabPaths.add(i, ((String) tabPaths.get(i + 0))
                                        .replaceFirst(Pattern.quote(original), Matcher.quoteReplacement(path)));
                                tabPaths.remove(i + 1);
                            }
                        }
                    } else {
                        // A file rename replaces only the first entry equal to original, in place,
                        // then stops.
                        for (int i = 0; i < tabPaths.size(); i++) {
                            if (CommonUtil.isEqual((String) tabPaths.get(i), original)) {
                                tabPaths.add(i, path);
                                tabPaths.remove(i + 1);
                                break;
                            }
                        }
                    }
                    saveTabsToPrefs();
                    String currentPath = getCurrentFilePath();
                    if (!CommonUtil.isEmpty(currentPath))
                        refreshTabs(currentPath);
                }
            };
            AppController.getInstance().getEventMgr().addAnalyticsListener(tabEventListener);
        }
    }

    /**
     * The popup size comes from the panel's content height. calculateRect's right and bottom are
     * used as width and height, and its left and top as offsets from the bottom-left of the home
     * root view.
     */
    private void showPopupAtAnchor() {
        int height = tabPopupBar.getContentHeight();
        Rect rect = AnchorLayoutUtils.calculateRect(docListPopup, null, height, tabPopupBar, false);
        docListPopup.setWidth(rect.right);
        docListPopup.setHeight(rect.bottom);
        docListPopup.showAtLocation(AppController.getInstance().getHomeView().getRootView(),
                                               Gravity.LEFT | Gravity.BOTTOM, rect.left, rect.top);
    }
    
    /**
     * Removes every tab through removeTab, which saves after each removal; with an empty list it
     * still saves, blanking all five slots. The tab UI is not refreshed.
     */
    public void clearAllTabs() {
        if (tabPaths.size() == 0) {
            saveTabsToPrefs();
        } else {
            // Iterating from the end keeps lower indices valid while entries are removed.
            for (int i = tabPaths.size() - 1; i >= 0; --i) {
                removeTab((String) tabPaths.get(i));
            }
        }
    }
    
    /**
     * Returns null when the reader has no view control, for example before any document has been
     * opened.
     */
    private String getCurrentFilePath() {
        if (AppController.getInstance().getReader().getViewCtrl() != null) {
            return AppController.getInstance().getReader().getViewCtrl().getFilePath();
        }
        return null;
    }
}
