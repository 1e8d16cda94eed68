/*
 * Builds the home screen. It inflates a frame layout and puts one navigation bar on the left on
 * pads or at the bottom on phones. Each tab gets one page in a pager that cannot be swiped. Tabs
 * live in `tabs` as holders sorted by order number, and the pager adapter reads that list, so a
 * list index is a page index while tab ids are matched by order. Selection is kept on the nav
 * items, and setCurrentTab moves the pager and the items together before notifying listeners. The
 * constructor must create the pager before buildTabs, and must run buildTabs before bindListeners,
 * which reads addButton.
 */
package com.fx.app.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.StatusListener;
import com.fx.app.event.WindowListener;
import com.fx.base.BasePageAdapter;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;

import java.util.ArrayList;

import analytics.Analytics;
import bars.BottomBar;
import app.module.AppController;
import app.share2.SystemUtils;
import app.dispatch.ActionHandler;
import ui.DisplayUtil;
import config.FeatureFlags;
import app.log.AppLog;
import app.ui.support.CommonUtil;
import app.ui.support.FocusNavUtils;

public class HomeTabController implements MainViewHost {
    /**
     * Anchor for the add popover. It is assigned in buildTabs and used by bindListeners, so it is
     * null until the constructor has built the tabs.
     */
    ToolbarItem addButton;
    private DiscoverPanel toolsTab;
    /**
     * Raw list of ToolbarItemHolder, kept in ascending order by insertTab; its indices are the
     * pager's page indices.
     */
    ArrayList tabs = new ArrayList<>();
    /**
     * Registered in bindListeners. On each view event it reapplies the tools panel's item
     * backgrounds once buildTabs has created that panel, and it always reports itself as attached.
     */
    private WindowListener eventListener = new WindowListener() {
        @Override
        public void onViewEvent() {
            if (toolsTab != null) {
                toolsTab.applyItemBackgrounds();
            }
        }

        @Override
        public boolean isAttachedToWindow() {
            return true;
        }
    };
    ViewGroup rootView;
    ViewGroup leftNavBar;
    ViewGroup bottomNavBar;
    RelativeLayout tabContent;
    UIBaseBar navBar;
    /**
     * Only assigned on pads, where tab items go in the center of the side bar; on phones it stays
     * null and insertTab passes it on unchanged.
     */
    IUIBaseBar.ItemPosition itemPosition;
    BasePageAdapter pageAdapter;
    HmPager pager;
    /**
     * Popover anchored to the add button, also handed out by getTabBar.
     */
    HomePopover overlayHelper;
    /**
     * Holds the entries from addTab and removeTab, is handed out by getNavigator, and is
     * repositioned when the add button lays out.
     */
    FileActionPopup cardHelper;

    public HomeTabController() {
        // Inflated without a parent, so nothing attaches it here; getRootView hands it out.
        rootView = (ViewGroup) View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_home_frame, null);

        leftNavBar = rootView.findViewById(R.id.home_left_nav_bar_rl);
        bottomNavBar = rootView.findViewById(R.id.home_bottom_nav_bar_rl);
        tabContent = rootView.findViewById(R.id.home_tab_content_rl);

        // The left bar container gives up focusability so the container itself is not a focus
        // stop.
        if (leftNavBar.isFocusable()) {
            leftNavBar.setFocusable(false);
        }

        // On pads a side bar holds the tab items and the bottom bar is removed; on phones a bottom
        // bar with equal-width items is used and the side bar is removed.
        if (DisplayUtil.isPad()) {
            navBar = new UIBaseBar(AppController.getInstance().getContext(), 1, FmResource.getDimensionPixelSize("", R.dimen.ui_left_navbar_width), 0, false);
            navBar.setItemInterval(DisplayUtil.dp2px(32.0f));
            navBar.setEndMargin(DisplayUtil.dp2px(24.0f));

            itemPosition = IUIBaseBar.ItemPosition.Position_CENTER;

            bottomNavBar.setVisibility(View.GONE);
            // Index 0 makes the bar the first child of the left container.
            leftNavBar.addView(navBar.getContentView(), 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            navBar = new BottomBar(AppController.getInstance().getContext());
            navBar.setEqualWidth(true);
            navBar.setCenterInParent(true);
            navBar.setStartMargin(0);
            navBar.setEndMargin(0);

            leftNavBar.setVisibility(View.GONE);

            ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            bottomNavBar.addView(navBar.getContentView(), lp);
        }

        // Page i is the root view of the panel in tabs.get(i), and the count is the list size, so
        // every change to tabs needs notifyDataSetChanged, as insertTab does.
        pageAdapter = new BasePageAdapter(new BasePageAdapter.PageSource() {
            @Override
            public View viewAt(int index) {
                return ((ToolbarItemHolder) tabs.get(index)).getPanel().getRootView();
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        pager = new HmPager(AppController.getInstance().getContext());
        pager.setAdapter(pageAdapter);
        // With swiping off, pages change only through setCurrentTab.
        pager.setScrollable(false);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabContent.addView(pager, lp);

        // Needs the pager and adapter above, because insertTab notifies the adapter and the final
        // setCurrentTab(1) shows a page.
        buildTabs();

        overlayHelper = new HomePopover();
        cardHelper = new FileActionPopup();

        // Must follow buildTabs, which creates addButton.
        bindListeners();
    }

    /**
     * Asks the bookmark manager's "CreateAdItem" action for an ad panel, passing 2 in slot 0, and
     * reads the panel back from slot 0 of the result. A non-null panel gets a close listener that
     * hides its view, and it is placed on the tab with order 1. buildTabs always creates that tab
     * as a WelcomeTab, so the HomeTab cast holds. A null panel leaves the home tab unchanged.
     */
    private void loadAd() {
        FmParams param = new FmParams();
        param.setValue(0, 2);
        AppController.getInstance().getBookmarkMgr().execute("CreateAdItem", param, new ResultCallback() {

            @Override
            public void onResult(boolean success, Object fmParams, Object o, Object o2) {
                handleAdResult(success, (FmParams) fmParams, (Void) o, (Void) o2);
            }

            public void handleAdResult(boolean success, FmParams fmParams, Void o, Void o2) {
                ActionHandler.PanelHost2 panel = (ActionHandler.PanelHost2) fmParams.getValue(0);
                if (panel != null) {
                    panel.setCloseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            panel.getView().setVisibility(View.GONE);
                        }
                    });
                    HomeTab panelHost = (HomeTab) getTabAt(1);
                    panelHost.setAdContent(panel.getView());
                }
            }
        });
    }

    @Override
    public ToolbarCallback getTabAt(int tabId) {
        for (int i = 0; i < tabs.size(); i++) {
            if (((ToolbarItemHolder) tabs.get(i)).getOrder() == tabId) {
                return ((ToolbarItemHolder) tabs.get(i)).getPanel();
            }
        }
        return null;
    }

    @Override
    public boolean isEditing() {
        // buildTabs always inserts a FilesPage at order 2, so the cast holds for tabs built here.
        FilesPage filesPage = (FilesPage) getTabAt(2);
        return filesPage.isLeftContentShown();
    }

    @Override
    public void setCurrentTab(int tabId) {
        int prevTab = getCurrentTab();
        for (int i = 0; i < tabs.size(); i++) {
            if (((ToolbarItemHolder) tabs.get(i)).getOrder() == tabId) {
                pager.showPage(i, false);
                ((ToolbarItemHolder) tabs.get(i)).getItem().setSelected(true);
            } else {
                ((ToolbarItemHolder) tabs.get(i)).getItem().setSelected(false);
            }
        }
        // Both notifications get the same (from, to) pair, after the pager has switched.
        AppController.getInstance().getEventMgr().notifyTabChanged(prevTab, tabId);
        // The modules' viewport listeners take a tab change as (from, to) too: Files (2), Tools
        // (4) and Templates (5) load or refresh their pages on it.
        AppController.getInstance().getEventMgr().notifyViewportZoomed(prevTab, tabId);
    }

    @Override
    public FileActionPopup getNavigator() {
        return cardHelper;
    }

    @Override
    public void refresh() {
        rootView.findViewById(R.id.home_content_view).setVisibility(View.VISIBLE);
    }

    @Override
    public int getTabCount() {
        return bottomNavBar.getHeight();
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        if (visible) {
            if (!overlayHelper.isShowing()) {
                Rect rect = new Rect();
                addButton.getContentView().getGlobalVisibleRect(rect);
                overlayHelper.showWithArrow(rect);
            }
        } else if (overlayHelper.isShowing()) {
            overlayHelper.dismiss();
        }
    }

    @Override
    public void setNavigationVisible(boolean visible) {
        if (DisplayUtil.isPad()) {
            if (visible) {
                leftNavBar.setVisibility(View.VISIBLE);
            } else {
                leftNavBar.setVisibility(View.GONE);
            }
        } else {
            if (visible) {
                bottomNavBar.setVisibility(View.VISIBLE);
            } else {
                bottomNavBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getCurrentTab() {
        for (int i = 0; i < tabs.size(); i++) {
            if (((ToolbarItemHolder) tabs.get(i)).getItem().isSelected()) {
                return ((ToolbarItemHolder) tabs.get(i)).order;
            }
        }
        return 0;
    }

    @Override
    public ViewGroup getRootView() {
        return rootView;
    }

    @Override
    public boolean addTab(com.fx.app.ui.ToolbarItem item) {
        return cardHelper.addEntry(item);
    }

    @Override
    public void clearTabs() {
        rootView.findViewById(R.id.home_content_view).setVisibility(View.INVISIBLE);
    }

    @Override
    public ToolbarItemFilter getTabBar() {
        return overlayHelper;
    }

    @Override
    public void removeTab(com.fx.app.ui.ToolbarItem item) {
        cardHelper.removeEntry(item);
    }

    @Override
    public void setToolbar(ToolbarItem item) {
        // Inserted at Position_LT without a holder, so it has no page and setCurrentTab never
        // selects it.
        navBar.insertItem(item, IUIBaseBar.ItemPosition.Position_LT);
    }

    /**
     * Wraps the button and panel in a holder, using a plain HomeTab with the same id when no panel
     * is given. It inserts the holder before the first one with a larger order, so equal orders
     * keep their call order. Example: orders [1, 2, 4] plus 3 stops at index 2 and gives [1, 2, 3,
     * 4]. A null button adds a page with no nav item. The result is always true.
     */
    public boolean insertTab(int pos, ToolbarItem editingBtn, ToolbarCallback item) {
        ToolbarItemHolder bi = new ToolbarItemHolder();
        bi.setOrder(pos);
        bi.setItem(editingBtn);
        if (item != null) {
            bi.setPanel(item);
        } else {
            bi.setPanel(new HomeTab(pos));
        }

        // keep tabs sorted by their order
        int index = 0;
        while (true) {
            if (index < tabs.size()) {
                if (((ToolbarItemHolder) tabs.get(index)).getOrder() > pos) {
                    tabs.add(index, bi);
                    break;
                }
                index++;
            } else {
                tabs.add(bi);
                break;
            }
        }

        if (editingBtn != null) {
            navBar.insertItem(editingBtn, itemPosition);
        }
        // Lets the pager pick up the new count and page.
        pageAdapter.notifyDataSetChanged();

        return true;
    }

    public View getNavBarView() {
        if (navBar != null) {
            return navBar.getContentView();
        }
        return null;
    }

    /**
     * Creates the home, files, tools, template and add items with their panels and click handlers,
     * then selects home. Each item's tag equals its order. Insertion order differs from order
     * numbers, but insertTab sorts: the English path inserts 1, 2, 4, 3, 5 and ends with [1, 2, 3,
     * 4, 5].
     */
    void buildTabs() {
        ToolbarItem home, files, tools;

        HomeTab homeTab = new WelcomeTab(1);
        home = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString("", R.string.nui_home), R.drawable.nui_home_home_selector, 13);
        home.setTextSize(DisplayUtil.px2dp(FmResource.getDimension(R.dimen.ui_text_size_caption_10dp)));
        home.setId(R.id.nav_bar_home);
        home.setTag(1);
        View view = home.getContentView();

        FocusNavUtils.setupFocusChain(view, R.id.id_search_btn, 0, 0, 0, 0, 0);
        homeTab.setTitle(FmResource.getString(R.string.nui_welcome));
        homeTab.setPagerScrollable(true);

        HomeTab filesTab = new FilesPage(2);
        files = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_files), R.drawable.nui_home_files_selector, 13);
        files.setTextSize(DisplayUtil.px2dp(FmResource.getDimension(R.dimen.ui_text_size_caption_10dp)));
        files.setTag(2);

        filesTab.setTitle(FmResource.getString(R.string.nui_files));

        final HomeTab templateTab = new HomeTab(5);
        ToolbarItem template = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString("", R.string.nui_template), R.drawable.nui_home_template_selector, 13);
        template.setTextSize(DisplayUtil.px2dp(FmResource.getDimension(R.dimen.ui_text_size_caption_10dp)));
        template.setTag(5);
        templateTab.setTitle(FmResource.getString(R.string.nui_template));

        // Kept in a field because eventListener updates its item backgrounds.
        toolsTab = new DiscoverPanel(4);
        tools = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString("", R.string.nui_tools), R.drawable.nui_home_discover_selector, 13);
        tools.setTextSize(DisplayUtil.px2dp(FmResource.getDimension(R.dimen.ui_text_size_caption_10dp)));
        tools.setTag(4);
        toolsTab.setTitle(FmResource.getString(R.string.nui_tools));

        insertTab(1, home, homeTab);
        insertTab(2, files, filesTab);
        insertTab(4, tools, toolsTab);

        addButton = new ToolbarItem(AppController.getInstance().getContext(), R.drawable.nui_home_add);
        addButton.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);

        home.setContentDescription2(FmResource.getString(R.string.atb_home_bottom_nav_home));
        files.setContentDescription2(FmResource.getString(R.string.atb_home_bottom_nav_files));
        template.setContentDescription2(FmResource.getString(R.string.atb_home_bottom_nav_template));
        tools.setContentDescription2(FmResource.getString(R.string.atb_home_bottom_nav_tools));
        addButton.setContentDescription2(FmResource.getString(R.string.atb_home_bottom_add));

        // the add and template tabs are only shown for English without any of these flags
        if (!CommonUtil.isEqualIgnoreCase("en", SystemUtils.getLanguage()) || FeatureFlags.isRestrictedChannel() || FeatureFlags.isOemChannel() || FeatureFlags.isEnterpriseBuild()) {
            // Here the add button has order 6. On pads it goes straight into the side bar at
            // Position_RB with no page, leaving orders [1, 2, 4]. On phones it gets a page after
            // tools, giving [1, 2, 4, 6].
            addButton.setTag(6);

            if (DisplayUtil.isPad()) {
                HomeTab addPage = new HomeTab(6);
                navBar.insertItem(addButton, IUIBaseBar.ItemPosition.Position_RB);
            } else {
                HomeTab addPage = new HomeTab(6);
                insertTab(6, addButton, addPage);
            }
        } else {
            // Orders 3 and 5 put add between files and tools, and template last.
            HomeTab addPage = new HomeTab(3);
            addButton.setTag(3);
            insertTab(3, addButton, addPage);
            insertTab(5, template, templateTab);
        }
        home.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem item, View anchorView) {
                setCurrentTab(1);
                Analytics.logEvent("DocMgr_Home");
            }
        });
        files.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem item, View anchorView) {
                setCurrentTab(2);
                Analytics.logEvent("DocMgr_Files");
            }
        });
        template.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem item, View anchorView) {
                Analytics.logEvent("DocMgr_Template");
                setCurrentTab(5);
            }
        });
        tools.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem item, View anchorView) {
                setCurrentTab(4);
                Analytics.logEvent("DocMgr_Discover");
            }
        });
        // The add item opens the popover instead of switching pages, so its page is never reached
        // by clicking it.
        addButton.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem item, View anchorView) {
                setToolbarVisible(true);
                Analytics.logEvent("DocMgr_Add");
            }
        });
        // Starts on home, which also sends the first tab-change notifications.
        setCurrentTab(1);
    }

    /**
     * Loads the ad 100 ms later on the toolbar's handler. It then registers "UpdateAdItem" so that
     * action also reloads the ad, and runs "ai_btn_show" with no parameters or callback. The
     * registered handler ignores its arguments and returns 0.
     */
    public void refreshAd() {
        AppLog.debug("jdoe", "--==-- 12qw");
        AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, 100L);
        AppController.getInstance().getBookmarkMgr().register("UpdateAdItem", new ActionHandler() {
            @Override
            public int handle(FmParams fmParams, ResultCallback callback) {
                loadAd();
                return 0;
            }
        });
        AppController.getInstance().getBookmarkMgr().execute("ai_btn_show", null, null);
    }

    void bindListeners() {
        AppController.getInstance().getEventMgr().addWindowAttachListener(eventListener);
        AppController.getInstance().getEventMgr().addActivityResultListener(new ActivityListener.ActivityListenerAdapter() {

            @Override
            public void onConfigChanged(Activity activity, Configuration config) {
            }
        });
        AppController.getInstance().getEventMgr().addSubscriptionListener(new StatusListener.StatusListenerAdapter() {
            @Override
            public void onStatusText(String oldStatus, String newStatus, String type) {
                refreshAd();
            }
        });
        // A layout of the add button means it may have moved. The update is posted to the
        // toolbar's handler so it runs after the current pass; it moves an open card popup and
        // re-shows an open popover at the button's new rectangle.
        addButton.setItemLayoutListener(new IUIBaseBarItem.ItemLayoutListener() {
            @Override
            public void onItemLayout(final int l, final int t, final int r, final int b) {
                AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (cardHelper.isPopupShowing()) {

                            cardHelper.updateLocation();
                        }

                        if (overlayHelper.isShowing()) {
                            Rect rect = new Rect();
                            addButton.getContentView().getGlobalVisibleRect(rect);
                            overlayHelper.show(rect);
                        }
                    }
                });
            }
        });
    }
}
