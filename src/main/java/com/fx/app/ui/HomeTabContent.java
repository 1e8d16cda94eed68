/*
 * Builds a home tab's screen from the nui_home_tab_content layout. The screen has a top toolbar, a
 * large title bar, an ad container and a sub-tab bar above a content pager that cannot be swiped
 * and whose pages are the views of tabItems. A scroll progress from 0 to 1 drives the look: the
 * large title fades out while the top bar title fades in, and on phones the top bar background
 * blends from white toward grey. The progress is kept in scrollProgress and reapplied on window
 * events. Selecting a page calls applySelection and logs analytics for pages 0 and 1.
 */
package com.fx.app.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.WindowListener;
import app.module.AppController;
import com.fx.base.BasePageAdapter;
import ui.DisplayUtil;
import com.fx.uicontrol.tab.UIViewPager;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;

import app.ui.support.CommonUtil;

import theme.ThemeUtil2;

import toolbar.DefaultToolbar;

import analytics.Analytics;

public abstract class HomeTabContent extends HomeTab {
    /**
     * Views are found first, then the adapter, bars and listeners are set up.
     * updateScrollProgress(0) comes after topBar and titleBar exist because it reads both.
     */
    HomeTabContent(int tabIndex) {
        ownerId = tabIndex;
        contentView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_home_tab_content, null);
        appBarView = contentView.findViewById(R.id.home_tab_app_bar);
        coordLayout = (CoordinatorLayout) contentView.findViewById(R.id.home_tab_coord_layout);

        topBarLayout = (RelativeLayout) contentView.findViewById(R.id.home_tab_top_bar_rl);
        titleLayout = (RelativeLayout) contentView.findViewById(R.id.home_tab_title_rl);
        adContainer = (ViewGroup) contentView.findViewById(R.id.home_tab_ad_rl);
        subTabLayout = (RelativeLayout) contentView.findViewById(R.id.home_tab_sub_tab_rl);
        // Clearing focusability keeps focus traversal from stopping on the ad container.
        if (adContainer.isFocusable()) {
            adContainer.setFocusable(false);
        }

        alphaBehaviorView = contentView.findViewById(R.id.home_tab_alpha_behavior);
        // HmTabContentBehavior casts its child's tag to HomeTab, so this tag is how a behaviour on
        // this view reaches updateScrollProgress.
        alphaBehaviorView.setTag(this);

        contentPager = (UIViewPager) contentView.findViewById(R.id.home_tab_content_view_pager);
        // With swiping off, pages change only when selected from code.
        contentPager.setScrollable(false);

        // The page source reads tabItems at the moment of each call, and every entry is cast to
        // HomeEntryInfo.
        BasePageAdapter adapter = pageAdapter = new BasePageAdapter(new BasePageAdapter.PageSource() {
            @Override
            public View viewAt(int pageIndex) {
                return ((HomeEntryInfo) tabItems.get(pageIndex)).view;
            }

            @Override
            public int getCount() {
                return tabItems.size();
            }
        });
        contentPager.setAdapter(adapter);

        topBar = new DefaultToolbar(AppController.getInstance().getContext());
        // Tablets get the grey background, which stays because updateScrollProgress returns before
        // blending on tablets. Phones start white, which matches progress 0.
        topBar.setBackgroundColorAttr(0);
        if (DisplayUtil.isPad()) {
            topBar.setBarBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b2_grey));
        } else {
            topBar.setBarBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white));
        }
        topBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));

        // The title bar height comes from ui_hm_title_bar_height, while the sub-tab bar below is
        // fixed at 40dp.
        titleBar = new UIBaseBar(AppController.getInstance().getContext(), 0, 0, FmResource.getDimensionPixelSize("", R.dimen.ui_hm_title_bar_height), false);
        titleBar.setBackgroundColorAttr(R.attr.theme_color_background_b1_white);
        titleBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));

        subTabBar = new UIBaseBar(AppController.getInstance().getContext(), 0, 0, DisplayUtil.dp2px(40.0F), false);
        subTabBar.setBackgroundColorAttr(R.attr.theme_color_background_b1_white);
        subTabBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
        topBarLayout.addView(topBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleLayout.addView(titleBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleLayout.setClickable(false);
        subTabLayout.addView(subTabBar.getContentView());

        contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager position picks the entry, and that entry's own index goes to
                // applySelection, so the tab selection follows the page shown. Position 1 logs
                // "DocMgr_Home_AllPDFs", position 0 logs "DocMgr_Home_Recent", and other positions
                // log nothing.
                applySelection(((HomeEntryInfo) tabItems.get(position)).index,false);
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
        AppController.getInstance().getEventMgr().addWindowAttachListener(new WindowListener() {
            @Override
            public void onViewEvent() {
                // Reapplies the last stored progress so the alphas and background match it again.
                updateScrollProgress(scrollProgress);
            }

            @Override
            public boolean isAttachedToWindow() {
                // Reports true unconditionally.
                return true;
            }
        });
        contentPager.setScrollLineAdapter(new UIViewPager.ScrollLineAdapter() {
            @Override
            public float getLineOffset(int tabIndex) {
                // The line starts at the content margin plus the widths of all earlier tabs. With
                // a 16px margin and tab widths of 80 and 100, tab 2 starts at 196 and tab 0 at 16.
                float offset = FmResource.getDimension(R.dimen.ui_content_margin);
                for (int i = 0; i < tabIndex; i++) {
                    offset += getTabWidth(i);
                }
                return offset;
            }

            @Override
            public int getTabWidth(int tabIndex) {
                // An index past the end has width 0, so offsets beyond the last tab stop growing.
                if (tabItems.size() <= tabIndex) {
                    return 0;
                }
                // This is the laid-out text width, which is 0 until the text view has been
                // measured.
                return ((HomeEntryInfo) tabItems.get(tabIndex)).item.getTextView().getWidth();
            }

            @Override
            public int getLineColor() {
                return ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white);
            }

            @Override
            public int getHeight() {
                return FmResource.getDimensionPixelSize("", R.dimen.ui_tab_scroll_line_height);
            }
        });
        // Starts fully expanded: the large title is opaque and the top bar title is transparent.
        updateScrollProgress(0);

        leftContentLayout = (RelativeLayout) contentView.findViewById(R.id.home_tab_left_content_rl);
        masterRightBorder = contentView.findViewById(R.id.home_tab_master_right_border);
        detailParentLayout = (RelativeLayout) contentView.findViewById(R.id.home_pad_detail_parent_rl);
        detailZoomButton = (ImageView) contentView.findViewById(R.id.home_detal_zoom_button);
    }

    @Override
    void setTitle(String text) {
        // Removing all items first means repeated calls leave a single title. The same text goes
        // to the large title bar at 20sp and the top bar at 16sp, the two titles that the scroll
        // progress cross-fades.
        titleBar.removeAllItems();
        ToolbarItem titleItem = new ToolbarItem(AppController.getInstance().getContext(), text);
        titleItem.applyTextPadding(R.attr.theme_color_text_t_2_3, R.attr.theme_color_text_t4_text);
        // The dimension is read in pixels and converted to sp before it is applied as a text size.
        titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_title_20sp)));
        // The title fills the bar height and centres vertically.
        titleItem.getTextView().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        titleItem.getTextView().setGravity(Gravity.CENTER_VERTICAL);
        titleItem.getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Marks the title as a heading for accessibility services.
        titleItem.getContentView().setAccessibilityHeading(true);
        titleItem.getTextView().setPadding(0, 0, 0, 0);
        titleBar.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_LT);
        topBar.setTitleAndSize(text, DisplayUtil.px2sp(FmResource.getDimension("",R.dimen.ui_text_size_title_16sp)), R.attr.theme_color_text_t4_text);
    }

    @Override
    void updateScrollProgress(float progress) {
        scrollProgress = progress;
        // With an empty top bar title, its alpha is left unchanged.
        if (!CommonUtil.isEmpty(topBar.getTitle())) {
            topBar.getTitleLayout().setAlpha(progress);
        }

        // The two alphas always add up to 1. For example, progress 0.25 gives the top title 0.25
        // and the large title 0.75.
        titleBar.getContentView().setAlpha(1 - progress);

        // Tablets keep the grey background set in the constructor.
        if (DisplayUtil.isPad()) {
            return;
        }

        // blend the top bar background from white towards grey by the progress
        int white = ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white);
        int grey = ThemeUtil2.getAttrColor(R.attr.theme_color_background_b2_grey);
        int initialRed = Color.red(white);
        int initialGreen = Color.green(white);
        int initialBlue = Color.blue(white);

        int finalRed = Color.red(grey);
        int finalGreen = Color.green(grey);
        int finalBlue = Color.blue(grey);

        // Each channel is interpolated and then truncated by the cast. For example, white 255 and
        // grey 240 at progress 0.5 give 255-7.5=247.5, which becomes 247.
        int red = (int) (initialRed + (finalRed - initialRed) * progress);
        int green = (int) (initialGreen + (finalGreen - initialGreen) * progress);
        int blue = (int) (initialBlue + (finalBlue - initialBlue) * progress);

        int color = Color.rgb(red, green, blue);

        topBar.setBarBackgroundColor(color);
    }
}
