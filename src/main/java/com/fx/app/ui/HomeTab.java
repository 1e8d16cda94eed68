/*
 * Builds and drives a home screen made of a top bar, a large title bar, a strip of sub-tab labels
 * and a pager whose pages are the tab views registered through the ToolbarCallback methods. Each
 * tab is a HomeEntryInfo record in tabItems, kept sorted by its index field: onMenuItem inserts
 * one, onItemSelectedAt removes one, and applySelection marks the matching record, reports the
 * page change and can move the pager. A scroll progress value, forced to 1 on tablets, cross-fades
 * the top bar title against the title bar and blends the top bar background. A master/detail area
 * and keyboard focus relaying between tab labels and page content complete the screen.
 */
package com.fx.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.ActivityLifecycleListener;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.WindowListener;
import com.fx.base.BasePageAdapter;
import com.fx.uicontrol.button.UIBtnTextView;
import com.fx.uicontrol.tab.UIViewPager;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

import analytics.Analytics;
import app.ui.support.CommonUtil;
import app.module.AppController;
import ui.DisplayUtil;
import theme.ThemeUtil2;
import toolbar.DefaultToolbar;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

public class HomeTab implements ToolbarCallback {

    /**
     * Shows the title (as padTitleItem on tablets, through setTitleAndSize on phones) and receives
     * items from onItemAdded and onItemPositioned; its title alpha and background colour follow
     * scrollProgress.
     */
    UIBaseBar topBar;
    /**
     * titleBar holds the large bold title from setTitle; subTabBar holds one label per tab, tagged
     * with that tab's index.
     */
    UIBaseBar titleBar, subTabBar;
    /**
     * Pages come from pageAdapter, which reads tabItems, so pager position i always shows
     * tabItems.get(i).view.
     */
    UIViewPager contentPager;
    BasePageAdapter pageAdapter;
    /**
     * Raw list of HomeEntryInfo records in ascending index order (see insertTab); a tab's index
     * and its list position can differ, e.g. indices [0, 3] sit at positions 0 and 1.
     */
    ArrayList tabItems = new ArrayList();
    View contentView, appBarView;
    CoordinatorLayout coordLayout;
    RelativeLayout topBarLayout, subTabLayout, titleLayout;
    RelativeLayout leftContentLayout, detailParentLayout;
    ViewGroup adContainer;
    /**
     * Tagged with this HomeTab in the constructor, so code that only holds this view can reach the
     * tab through getTag.
     */
    View alphaBehaviorView;
    /**
     * Passed to notifyPageChanged on every selection so listeners can tell which home tab changed.
     */
    int ownerId;
    /**
     * Created only on tablets, in setTitle.
     */
    ToolbarItem padTitleItem;

    //pad
    View masterRightBorder;

    /**
     * Resolved lazily by getDetailViewContainer; stays null until the first call finds the view.
     */
    RelativeLayout detailViewContainer;
    ImageView detailZoomButton;
    /**
     * Wraps the sub-tab bar and relays D-pad down, Tab and Shift+Tab between the tab labels and
     * the pager content.
     */
    private FocusRelayLayout focusLayout;

    /**
     * Last value passed to updateScrollProgress; the window-attach listener re-applies it.
     */
    float scrollProgress = 0;

    /**
     * Leaves every view field null; only the int constructor inflates and wires the layout that
     * the other methods use.
     */
    public HomeTab() {

    }

    /**
     * Inflates the layout, places the three bars into their holders, sets up the pager, and
     * registers window, lifecycle and configuration listeners with the app's event manager. Every
     * later method relies on the views found here.
     */
    HomeTab(int id) {
        ownerId = id;

        contentView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_home_tab_content, null);
        appBarView = contentView.findViewById(R.id.home_tab_app_bar);
        if (DisplayUtil.isPad()) {
            // On tablets the app bar area is collapsed to zero height, and updateScrollProgress
            // keeps the progress at 1.
            appBarView.getLayoutParams().height = 0;
        }
        coordLayout = contentView.findViewById(R.id.home_tab_coord_layout);
        topBarLayout = contentView.findViewById(R.id.home_tab_top_bar_rl);
        titleLayout = contentView.findViewById(R.id.home_tab_title_rl);
        adContainer = contentView.findViewById(R.id.home_tab_ad_rl);
        subTabLayout = contentView.findViewById(R.id.home_tab_sub_tab_rl);
        // The ad area is made non-focusable so keyboard navigation does not stop on the container
        // itself.
        if (adContainer.isFocusable()) {
            adContainer.setFocusable(false);
        }

        alphaBehaviorView = contentView.findViewById(R.id.home_tab_alpha_behavior);
        alphaBehaviorView.setTag(this);

        contentPager = contentView.findViewById(R.id.home_tab_content_view_pager);
        // Swiping is off, so pages change only through setCurrentItem in applySelection unless
        // setPagerScrollable(true) is called.
        contentPager.setScrollable(false);
        // The adapter reads tabItems live on every call, so each change to the list must be
        // followed by notifyDataSetChanged, as onMenuItem and onItemSelectedAt do.
        pageAdapter = new BasePageAdapter(new BasePageAdapter.PageSource() {
            @Override
            public View viewAt(int index) {
                return ((HomeEntryInfo) tabItems.get(index)).view;
            }

            @Override
            public int getCount() {
                return tabItems.size();
            }
        });
        contentPager.setAdapter(pageAdapter);

        topBar = new DefaultToolbar(AppController.getInstance().getContext());
        // Attribute 0 is passed here; the explicit colour set next, and later the one from
        // updateScrollProgress, decide what is shown.
        topBar.setBackgroundColorAttr(0);
        topBar.setBarBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white));
        topBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
        // Height comes from a dimension resource; the sub-tab bar below uses a fixed 40dp instead.
        titleBar = new UIBaseBar(AppController.getInstance().getContext(), 0, 0, FmResource.getDimensionPixelSize("", R.dimen.ui_hm_title_bar_height), false);
        titleBar.setBackgroundColorAttr(R.attr.theme_color_background_b1_white);
        titleBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
        subTabBar = new UIBaseBar(AppController.getInstance().getContext(), 0, 0, DisplayUtil.dp2px(40), false);
        subTabBar.setBackgroundColorAttr(R.attr.theme_color_background_b1_white);
        subTabBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
        // On tablets the sub-tab bar also gets an end margin, matching its start margin.
        if (DisplayUtil.isPad()) {
            subTabBar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
        }
        // The cast requires the end layout's parameters to be RelativeLayout.LayoutParams; a 40dp
        // end margin is then set on them.
        RelativeLayout.LayoutParams btnTextLp = (RelativeLayout.LayoutParams) subTabBar.getEndLayout().getLayoutParams();
        btnTextLp.setMarginEnd(DisplayUtil.dp2px(40));

        topBarLayout.addView(topBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleLayout.addView(titleBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The title holder takes neither clicks nor focus, so keyboard focus passes over the
        // title.
        titleLayout.setFocusable(false);
        titleLayout.setClickable(false);
        titleLayout.setFocusableInTouchMode(false);
        titleLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        // The relay layout wraps the sub-tab bar's view; setPagerView also installs the Shift+Tab
        // key listener on the pager.
        focusLayout = new FocusRelayLayout(AppController.getInstance().getContext());
        focusLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        focusLayout.addView(subTabBar.getContentView());
        focusLayout.setPagerView(contentPager);
        // The pager needs a real id because linkTabFocus may name it as a tab label's next-focus
        // target.
        ensureViewId(contentPager);
        subTabLayout.addView(focusLayout);
        contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The pager position is turned into the tab's index before selecting; false is
                // passed because the pager already shows that position.
                HomeTab.this.applySelection(((HomeEntryInfo) tabItems.get(position)).index, false);
                // Events are keyed on pager position, not on the tab's index field.
                if (position == 1) {
                    Analytics.logEvent("DocMgr_Home_AllPDFs");
                } else if (position == 0) {
                    Analytics.logEvent("DocMgr_Home_Recent");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Re-applies the stored progress whenever the window event fires; theme colours are read
        // again at each call.
        AppController.getInstance().getEventMgr().addWindowAttachListener(new WindowListener() {
            @Override
            public void onViewEvent() {
                HomeTab.this.updateScrollProgress(scrollProgress);
            }

            @Override
            public boolean isAttachedToWindow() {
                // Always reports attached, whatever the view's real state.
                return true;
            }
        });

        // Supplies the position, width, height and colour of the line drawn under the tab labels.
        contentPager.setScrollLineAdapter(new UIViewPager.ScrollLineAdapter() {
            @Override
            public float getLineOffset(int position) {
                // The offset is the start margin plus the widths of all labels before the
                // position, e.g. margin 16px with labels 80px and 100px wide gives 16 + 80 + 100 =
                // 196 for position 2.
                float base_gap = FmResource.getDimensionPixelSize(R.dimen.ui_content_margin);
                for (int i = 0; i < position; i++) {
                    base_gap += getTabWidth(i);
                }
                return base_gap;
            }

            @Override
            public int getTabWidth(int position) {
                // Positions past the end count as zero width instead of throwing.
                if (tabItems.size() <= position) {
                    return 0;
                }
                // Measured width of the label, which is 0 until the label has been laid out.
                return ((HomeEntryInfo) tabItems.get(position)).item.getTextView().getWidth();
            }


            @Override
            public int getHeight() {

                return FmResource.getDimensionPixelSize("", R.dimen.ui_tab_scroll_line_height);
            }

            @Override
            public int getLineColor() {

                // Uses the same theme attribute as the bar backgrounds.
                return ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white);
            }
        });
        // Tablets start with the top bar title fully shown; phones start with the large title
        // shown.
        if (DisplayUtil.isPad()) {
            updateScrollProgress(1);
        } else {
            updateScrollProgress(0);
        }

        // master/detail views
        leftContentLayout = contentView.findViewById(R.id.home_tab_left_content_rl);
        masterRightBorder = contentView.findViewById(R.id.home_tab_master_right_border);
        detailParentLayout = contentView.findViewById(R.id.home_pad_detail_parent_rl);
        detailZoomButton = contentView.findViewById(R.id.home_detal_zoom_button);
        // hide the ad area in landscape, show it in portrait
        AppController.getInstance().getEventMgr().addActivityLifecycleListener(new ActivityLifecycleListener.ActivityLifecycleAdapter() {
            // At activity creation the ad area is hidden in landscape and shown in portrait; other
            // orientation values leave it as it is.
            @Override
            public void onCreate(Activity activity, Bundle bundle) {
                Configuration cfg = activity.getResources().getConfiguration();
                if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    adContainer.setVisibility(View.GONE);
                } else if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    adContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        AppController.getInstance().getEventMgr().addActivityResultListener(new ActivityListener.ActivityListenerAdapter() {

            @Override
            public void onConfigChanged(Activity activity, Configuration config) {
                // Configuration changes act only on phones and only for the activity that
                // AppController reports as current.
                if (!DisplayUtil.isPad() && activity != null && activity == AppController.getInstance().getActivity()) {
                    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        adContainer.setVisibility(View.GONE);
                    } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Puts the title in two places: a large bold, selected heading item at the start of titleBar,
     * and a smaller copy in topBar. On phones the topBar copy is set through setTitleAndSize
     * rather than as an item.
     */
    void setTitle(String title) {
        ToolbarItem titleItem = new ToolbarItem(AppController.getInstance().getContext(), title);
        titleItem.applyTextPadding(R.attr.theme_color_text_t_2_3, R.attr.theme_color_text_t4_text);

        // The setTextSize call further down overrides this size, since the later call wins.
        titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_title_34sp)));
        titleItem.getContentView().setFocusable(false);
        // The label fills the bar height and is centred vertically inside it.
        titleItem.getTextView().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        titleItem.getTextView().setGravity(Gravity.CENTER_VERTICAL);
        titleItem.getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleItem.setSelected(true);
        titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_h1_34sp)));
        // Marks the title as a heading for accessibility services.
        titleItem.getContentView().setAccessibilityHeading(true);
        titleItem.getTextView().setPadding(0, 0, 0, 0);
        titleBar.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_LT);

        // On tablets the top bar gets its own bold, selected item; phones use the bar's built-in
        // title.
        if (DisplayUtil.isPad()) {
            padTitleItem = new ToolbarItem(AppController.getInstance().getContext(), title);
            padTitleItem.applyTextPadding(R.attr.theme_color_text_t_2_3, R.attr.theme_color_text_t4_text);
            padTitleItem.getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            if (DisplayUtil.isPad()) {
                padTitleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_title_20sp)));
            } else {
                padTitleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_body_14sp)));
            }

            // The click listener does nothing, so clicks on the tablet title have no effect.
            padTitleItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
                @Override
                public void onItemClick(IUIBaseBarItem iuiBaseBarItem, View view) {

                }
            });

            padTitleItem.setSelected(true);

            if (DisplayUtil.isPad()) {
                padTitleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_title_20sp)));
            } else {
                padTitleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_title_16sp)));
            }
            topBar.insertItem(padTitleItem, IUIBaseBar.ItemPosition.Position_LT);
        } else {
            // The title colour comes from the theme text attribute passed as the last argument.
            topBar.setTitleAndSize(title, DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_title_16sp)), R.attr.theme_color_text_t4_text);
        }

    }

    /**
     * A value of 0 shows the title bar fully and hides the top bar title; 1 does the reverse;
     * values in between blend both. On tablets any input is replaced by 1.
     */
    void updateScrollProgress(float val) {

        if (DisplayUtil.isPad()) {
            val = 1;
        }
        // Stored so the window-attach listener can re-apply the same state later.
        scrollProgress = val;
        for (int i = 0; i < tabItems.size(); i++) {
        }
        // Top bar alpha is changed only when the bar has a non-empty title, so tablets, whose
        // title is an item rather than the bar title, skip this step.
        if (!CommonUtil.isEmpty(topBar.getTitle())) {
            topBar.getTitleLayout().setAlpha(val);
        }

        // title
        titleBar.getContentView().setAlpha(1.0f - val);

        int bgColor1 = ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white);
        int bgColor2 = ThemeUtil2.getAttrColor(R.attr.theme_color_background_b2_grey);
        // On tablets both colours are equal, so the background stays the white theme colour at any
        // progress.
        if (DisplayUtil.isPad()) {
            bgColor2 = bgColor1;
        }
        // Each channel is interpolated linearly and truncated: with red 255, second red 240 and
        // val 0.5 the result is 255 + (-15 × 0.5) = 247.5, which truncates to 247. Alpha is
        // dropped, since Color.rgb returns an opaque colour.
        int r = Color.red(bgColor1), g = Color.green(bgColor1), b = Color.blue(bgColor1);

        topBar.setBarBackgroundColor(Color.rgb((int) (r + (Color.red(bgColor2) - r) * val),
                (int) (g + (Color.green(bgColor2) - g) * val),
                (int) (b + (Color.blue(bgColor2) - b) * val)));
    }

    /**
     * GONE removes the left content from layout rather than only hiding it.
     */
    protected void setLeftContentVisible(boolean visible) {
        if (visible) {
            leftContentLayout.setVisibility(View.VISIBLE);
        } else {
            leftContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the sub-tab label and a second label (secondaryItem) for one tab. Only the first
     * label is inserted into a bar here; the second is kept in the record for applySelection. The
     * new record is inserted in index order, and the adapter is refreshed and focus links are set.
     * The first tab added is selected at once, and the strip is hidden while there are fewer than
     * two tabs. Always returns true.
     */
    @Override
    public boolean onMenuItem(final int index, String title, View tabView) {
        ToolbarItem item = new ToolbarItem(AppController.getInstance().getContext(), title);

        // The tag lets onItemSelectedAt remove this label through removeItemByTag.
        item.setTag(index);
        item.getContentView().setFocusable(true);
        item.getContentView().setFocusableInTouchMode(true);

        item.applyTextPadding(R.attr.theme_color_text_t_2_3, R.attr.theme_color_text_t4_text);
        item.setTextSize(DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_body_15sp)));
        item.getTextView().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        item.getTextView().setGravity(Gravity.CENTER_VERTICAL);
        item.getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Padding is 8dp on the start, top and end, with none at the bottom.
        item.getTextView().setPadding(DisplayUtil.dp2px(8), DisplayUtil.dp2px(8), DisplayUtil.dp2px(8), 0);
        item.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem iuiBaseBarItem, View view) {
                onItemChecked(index);
            }
        });
        // D-pad up from a tab label: when the ad area is hidden or empty, focus jumps to the
        // search button found in the window's view tree. In every other case false is returned so
        // the default focus search runs.
        item.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled; key-up passes through.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // up
                        if (!adContainer.isShown() || adContainer.getChildCount() < 1) {
                            // no ad view shown
                            View searchBtn = adContainer.getRootView().findViewById(R.id.id_search_btn);
                            if (searchBtn != null) {
                                // Returns whether the search button accepted focus; if no such
                                // view exists, the key falls through to the default handling.
                                return searchBtn.requestFocus();
                            }
                        }
                        break;
                    default:
                        return false;
                }
                return false;
            }
        });

        // Text size follows the same rule as the unselected state in applySelection: 20sp on
        // tablets, 14sp on phones.
        ToolbarItem item_2 = new ToolbarItem(AppController.getInstance().getContext(), title);
        item_2.applyTextPadding(R.attr.theme_color_text_t_2_3, R.attr.theme_color_text_t4_text);
        item_2.getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        if (DisplayUtil.isPad()) {
            item_2.setTextSize(DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_title_20sp)));
        } else {
            item_2.setTextSize(DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_body_14sp)));
        }

        item_2.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem iuiBaseBarItem, View view) {
                onItemChecked(index);
            }
        });
        subTabBar.insertItem(item, IUIBaseBar.ItemPosition.Position_LT);
        HomeEntryInfo info = new HomeEntryInfo();
        info.index = index;
        info.title = title;
        info.item = item;
        info.secondaryItem = item_2;
        info.view = tabView;
        // The record must be in tabItems before notifyDataSetChanged so the adapter count includes
        // the new page.
        insertTab(index, info);
        pageAdapter.notifyDataSetChanged();
        linkTabFocus(info);
        // Only the first tab is selected automatically, with moveViewPager true.
        if (tabItems.size() == 1) {
            onItemChecked(index);
        }

        // One tab needs no tab strip, so the strip appears only from the second tab on.
        if (tabItems.size() < 2) {
            subTabLayout.setVisibility(View.GONE);
        } else {
            subTabLayout.setVisibility(View.VISIBLE);
        }
        // Re-captures the selected record for the focus relay, since adding the first tab changes
        // the selection.
        bindFocusTarget();
        return true;
    }

    /**
     * Selection started by a label click or by code, so the pager is moved to the matching page.
     */
    @Override
    public boolean onItemChecked(int index) {
        return applySelection(index, true);
    }

    @Override
    public boolean onItemAdded(ToolbarItem item) {
        topBar.addItem(item);
        return true;
    }

    /**
     * Appends the given item to subTabBar, the same call pattern as onItemAdded uses on topBar.
     */
    @Override
    public boolean onItemRemoved(ToolbarItem item) {
        subTabBar.addItem(item);
        return true;
    }

    /**
     * Shows a detail view in the master/detail area, or clears it when the view is null. On
     * tablets the detail sits beside a 298dp left column with a border. On phones it replaces the
     * left content, which comes back when null is passed. Viewport focus listeners are told
     * whether a detail view is now shown.
     */
    protected void onPageAttached(View view) {
        // The container is cleared first so only the newly attached view, if any, remains in it.
        getDetailViewContainer().removeAllViews();
        if (view == null) {
            AppController.getInstance().getEventMgr().notifyViewportFocus(false);
            // On tablets the left column layout is left as it was when the detail is cleared.
            if (!DisplayUtil.isPad()) {
                setLeftContentVisible(true);
            }
            return;
        }

        if (DisplayUtil.isPad()) {

            leftContentLayout.getLayoutParams().width = DisplayUtil.dp2px(298);
            masterRightBorder.setVisibility(View.VISIBLE);
            detailParentLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            getDetailViewContainer().addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            getDetailViewContainer().addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setLeftContentVisible(false);
        }
        AppController.getInstance().getEventMgr().notifyViewportFocus(true);
    }

    /**
     * Replaces any earlier ad view; the D-pad up handler treats a non-empty, shown container as
     * the ad being present.
     */
    void setAdContent(View ad) {
        adContainer.removeAllViews();
        adContainer.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected boolean isLeftContentShown() {
        return leftContentLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onItemPositioned(ToolbarItem item, IUIBaseBar.ItemPosition position) {
        topBar.insertItem(item, position);
        return true;
    }

    @Override
    public View getRootView() {
        return contentView;
    }

    /**
     * Inserts the item at the Position_RB slot of subTabBar and hands its label (or its content
     * view when there is no label) to the relay layout as the Tab target.
     */
    @Override
    public boolean onItemUpdated(ToolbarItem item) {
        subTabBar.insertItem(item, IUIBaseBar.ItemPosition.Position_RB);
        if (focusLayout != null && item != null) {
            View tabView = item.getTextView();
            if (tabView == null) {
                tabView = item.getContentView();
            }
            if (tabView != null) {
                tabView.setFocusable(true);
                // The view stays focusable in touch mode only if it already holds focus.
                tabView.setFocusableInTouchMode(tabView.hasFocus());
            }
            focusLayout.setTabView(tabView);
        }
        return true;
    }

    /**
     * Returns the index field of the first selected tab in list order, or 0 when no tab is
     * selected or the list is empty.
     */
    @Override
    public int getItemCount() {
        int index = 0;
        for (int i = 0; i < tabItems.size(); i++) {
            if (((HomeEntryInfo) tabItems.get(i)).item.isSelected()) {
                index = ((HomeEntryInfo) tabItems.get(i)).index;
                break;
            }
        }
        return index;
    }

    /**
     * Removes the tab whose index field matches, together with its label. When the removed tab was
     * selected and more than one tab existed, a neighbour is selected: with indices [0,1,2] and 1
     * selected, removing 1 selects index 2. Removing the selected last tab 2 from [0,1,2] leaves
     * deletePosition at 2, so the tab at position 1 (index 1) is selected instead.
     */
    @Override
    public boolean onItemSelectedAt(int index) {
        boolean bRemoveSelected = false;
        // Worked out before removal, because the removed record carries the selection flag;
        // removing the only tab selects nothing.
        if (index == getItemCount() && tabItems.size() > 1)
            bRemoveSelected = true;

        // Relies on the tag set to the index in onMenuItem.
        subTabBar.removeItemByTag(index);
        int deletePosition;
        // If no record matches, the loop ends with deletePosition equal to the list size and
        // nothing is removed.
        for (deletePosition = 0; deletePosition < tabItems.size(); deletePosition++) {
            if (((HomeEntryInfo) tabItems.get(deletePosition)).index == index) {
                tabItems.remove(deletePosition);
                break;
            }
        }
        // Keeps the pager's count in step with the shortened list before any reselection moves it.
        pageAdapter.notifyDataSetChanged();
        if (bRemoveSelected) {
            if (tabItems.size() > deletePosition) {
                onItemChecked(((HomeEntryInfo) tabItems.get(deletePosition)).index);
            } else if (tabItems.size() >= deletePosition - 1) {
                onItemChecked(((HomeEntryInfo) tabItems.get(deletePosition - 1)).index);
            }
        }
        // Same visibility rule as in onMenuItem: the strip shows only with two or more tabs.
        if (tabItems.size() < 2) {
            subTabLayout.setVisibility(View.GONE);
        } else {
            subTabLayout.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Looks up the container once and caches it. On tablets it lives in this tab's layout; on
     * phones it is searched in the home view's tree, so that view must exist by the first call. A
     * null lookup is retried on the next call.
     */
    protected RelativeLayout getDetailViewContainer() {
        if (detailViewContainer == null) {
            if (DisplayUtil.isPad()) {
                detailViewContainer = contentView.findViewById(R.id.home_pad_detail_view_rl);
            } else {
                detailViewContainer = AppController.getInstance().getHomeView().getRootView().findViewById(R.id.home_phone_detail_view_rl);
            }
        }
        return detailViewContainer;
    }

    /**
     * Assigns a generated id only when the view has none, so existing ids are kept.
     */
    private void ensureViewId(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
    }

    /**
     * Makes D-pad down and Tab on a tab label go to the first focusable view inside that tab's
     * page, or to the pager when the page has none. The lookup is posted to the pager's queue, so
     * it runs later on the UI thread rather than inside onMenuItem.
     */
    private void linkTabFocus(final HomeEntryInfo info) {
        if (info == null || contentPager == null) {
            return;
        }
        final View tabView = getTabTextView(info);
        if (tabView == null) {
            return;
        }
        ensureViewId(tabView);
        ensureViewId(contentPager);
        contentPager.post(new Runnable() {
            @Override
            public void run() {
                View focusView = findFocusableView(info.view);
                if (focusView != null) {
                    ensureViewId(focusView);
                    tabView.setNextFocusDownId(focusView.getId());
                    tabView.setNextFocusForwardId(focusView.getId());
                } else {
                    tabView.setNextFocusDownId(contentPager.getId());
                    tabView.setNextFocusForwardId(contentPager.getId());
                }
            }
        });
    }

    /**
     * Depth-first, pre-order search: the root is returned if it is visible, enabled and focusable.
     * Otherwise its children are searched in order, unless the group blocks descendant focus.
     * Returns null when nothing qualifies.
     */
    private View findFocusableView(View root) {
        if (root == null) {
            return null;
        }
        if (root.getVisibility() == View.VISIBLE && root.isEnabled() && root.isFocusable()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) root;
            if (parent.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                return null;
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = findFocusableView(parent.getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Prefers the label's text view and falls back to its content view, so focus targets land on
     * the label itself when it exists.
     */
    private View getTabTextView(HomeEntryInfo info) {
        if (info == null || info.item == null) {
            return null;
        }
        UIBtnTextView view = info.item.getTextView();
        if (view != null) {
            return view;
        }
        return info.item.getContentView();
    }

    /**
     * The supplier captures the record selected at call time, so this must run again after every
     * selection change, as applySelection and onMenuItem do.
     */
    private void bindFocusTarget() {
        if (focusLayout == null) {
            return;
        }
        final HomeEntryInfo selected = findSelectedTab();
        focusLayout.setFocusCondition(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return requestTabFocus(selected);
            }
        });
    }

    /**
     * Moves focus into the given tab's page: the first focusable view found there, or else the
     * pager itself. Each target is made keyboard-focusable, though not in touch mode, before focus
     * is requested.
     */
    private boolean requestTabFocus(HomeEntryInfo info) {
        if (info == null || contentPager == null) {
            return false;
        }
        View target = info.view;
        if (target == null) {
            return false;
        }
        View focusView = findFocusableView(target);
        if (focusView != null) {
            focusView.setFocusable(true);
            focusView.setFocusableInTouchMode(false);
            return focusView.requestFocus();
        }
        contentPager.setFocusable(true);
        contentPager.setFocusableInTouchMode(false);
        return contentPager.requestFocus();
    }

    /**
     * Returns the first record whose sub-tab label is selected, skipping null records and items,
     * or null when none is.
     */
    private HomeEntryInfo findSelectedTab() {
        for (int i = 0; i < tabItems.size(); i++) {
            HomeEntryInfo info = (HomeEntryInfo) tabItems.get(i);
            if (info != null && info.item != null && info.item.isSelected()) {
                return info;
            }
        }
        return null;
    }

    void setPagerScrollable(boolean scrollable) {
        contentPager.setScrollable(scrollable);
    }

    /**
     * Selects the record whose index field equals index and deselects all others, also updating
     * the secondary labels' size. For indices [0,3,5], applySelection(3, true) selects list
     * position 1 and moves the pager to page 1. If no index matches, every tab is deselected and
     * select stays 0. The page-changed event is sent in either case.
     */
    boolean applySelection(int index, boolean moveViewPager) {
        int select = 0;
        for (int i = 0; i < tabItems.size(); i++) {
            if (((HomeEntryInfo) tabItems.get(i)).item.isSelected()) {
                int selectedIndex = ((HomeEntryInfo) tabItems.get(i)).index;
            }
            if (((HomeEntryInfo) tabItems.get(i)).index == index) {
                ((HomeEntryInfo) tabItems.get(i)).item.setSelected(true);
                ((HomeEntryInfo) tabItems.get(i)).secondaryItem.setSelected(true);
                // On tablets the secondary label is 20sp whether selected or not; on phones it is
                // 16sp when selected and 14sp otherwise.
                if (DisplayUtil.isPad()) {
                    ((HomeEntryInfo) tabItems.get(i)).secondaryItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_title_20sp)));
                } else {
                    ((HomeEntryInfo) tabItems.get(i)).secondaryItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_title_16sp)));
                }
                select = i;
            } else {
                ((HomeEntryInfo) tabItems.get(i)).item.setSelected(false);
                ((HomeEntryInfo) tabItems.get(i)).secondaryItem.setSelected(false);

                if (DisplayUtil.isPad()) {
                    ((HomeEntryInfo) tabItems.get(i)).secondaryItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_title_20sp)));
                } else {
                    ((HomeEntryInfo) tabItems.get(i)).secondaryItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_body_14sp)));
                }
            }
        }
        AppController.getInstance().getEventMgr().notifyPageChanged(ownerId, index);
        // False comes from onPageSelected, where the pager already shows the page; moving it again
        // would be redundant.
        if (moveViewPager)
            contentPager.setCurrentItem(select);
        // Refreshes the relay's target to the newly selected tab's page.
        bindFocusTarget();
        return true;
    }

    /**
     * Inserts before the first record whose index is at least the new one, so equal indices place
     * the new record first. For example, [0,2,5] plus 3 gives [0,2,3,5]. An empty list, or an
     * index larger than all others, appends at the end.
     */
    private void insertTab(int index, HomeEntryInfo info) {
        for (int i = 0; i < tabItems.size(); i++) {
            if (((HomeEntryInfo) tabItems.get(i)).index >= index) {
                tabItems.add(i, info);
                return;
            }
        }
        tabItems.add(info);
    }

    /**
     * Wraps the tab strip and relays keyboard focus: D-pad down, or Tab from the tab view, moves
     * focus into the selected page's content; Shift+Tab on the focused pager moves it back to the
     * tab view.
     */
    static class FocusRelayLayout extends MAMRelativeLayout {
        private View pagerView;
        private View tabView;
        private BooleanSupplier focusCondition;

        public FocusRelayLayout(Context context) {
            super(context);
            // The layout can take focus itself, but FOCUS_AFTER_DESCENDANTS lets its children get
            // focus first.
            setFocusable(true);
            setFocusableInTouchMode(false);
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        }

        /**
         * Keys seen before the input method are run through the same relay logic.
         */
        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            return dispatchKeyEvent(event);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event == null) {
                return super.dispatchKeyEvent(event);
            }
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return super.dispatchKeyEvent(event);
            }
            int keyCode = event.getKeyCode();
            View focus = findFocus();
            // D-pad down is taken over from any focused view inside this layout; if the content
            // cannot take focus, normal dispatch continues.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (focus != null && focusContentOnDown()) {
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
            // Plain Tab is taken over only when focus is on the tab view or inside it; Shift+Tab
            // is left to the pager's key listener.
            if (keyCode == KeyEvent.KEYCODE_TAB && !event.isShiftPressed()) {
                if (isWithinTabView(focus) && focusContentOnDown()) {
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
            return super.dispatchKeyEvent(event);
        }

        /**
         * Tries the condition set by bindFocusTarget first; any exception it throws is swallowed
         * and treated as a failure. The pager then gets focus as the fallback.
         */
        private boolean focusContentOnDown() {
            if (focusCondition != null) {
                try {
                    if (focusCondition.getAsBoolean()) {
                        return true;
                    }
                } catch (Throwable ignored) {
                }
            }
            if (pagerView == null) {
                return false;
            }
            pagerView.setFocusable(true);
            pagerView.setFocusableInTouchMode(false);
            return pagerView.requestFocus();
        }

        /**
         * Walks up the parent chain from the focused view, stopping when a parent is no longer a
         * View, as happens at the window root.
         */
        private boolean isWithinTabView(View focus) {
            if (focus == null || tabView == null) {
                return false;
            }
            if (focus == tabView) {
                return true;
            }
            View parent = focus;
            while (parent != null) {
                if (parent == tabView) {
                    return true;
                }
                if (!(parent.getParent() instanceof View)) {
                    return false;
                }
                parent = (View) parent.getParent();
            }
            return false;
        }

        public void setFocusCondition(BooleanSupplier focusCondition) {
            this.focusCondition = focusCondition;
        }

        /**
         * Each set re-installs the pager key listener; a View keeps a single OnKeyListener, so any
         * earlier one on the pager is replaced.
         */
        public void setTabView(View view) {
            this.tabView = view;
            installShiftTabListener();
        }

        public void setPagerView(View view) {
            this.pagerView = view;
            installShiftTabListener();
        }

        // Shift+Tab on the pager moves focus back to the tab view
        private void installShiftTabListener() {
            // Nothing is installed until a pager has been set; setPagerView sets it in the
            // constructor.
            if (pagerView == null) {
                return;
            }
            pagerView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    if (keyCode != KeyEvent.KEYCODE_TAB || !event.isShiftPressed()) {
                        return false;
                    }
                    // Acts only when the pager itself holds focus; Shift+Tab from a view inside a
                    // page is left to default handling.
                    if (v.findFocus() != v) {
                        return false;
                    }
                    return focusTabView();
                }
            });
        }

        /**
         * Makes the tab view keyboard-focusable, though not in touch mode, and reports whether it
         * accepted focus.
         */
        private boolean focusTabView() {
            if (tabView == null) {
                return false;
            }
            tabView.setFocusable(true);
            tabView.setFocusableInTouchMode(false);
            return tabView.requestFocus();
        }
    }
}
