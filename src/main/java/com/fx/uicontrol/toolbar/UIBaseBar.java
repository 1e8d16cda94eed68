/*
 * Builds a toolbar from a BarRootLayout holding four linear layouts: a left/top group, a center
 * group, a right/bottom group and a title strip centered in the bar. Items go into one of three
 * tag-sorted lists, and populateLayout rebuilds a group's views from its list each time that list
 * changes, giving the last item the shared lastParams. applyOrientation creates the per-group item
 * params, plus the groups' relative rules when relayoutPending is set; the constructor calls it,
 * so insertItem and setItemInterval find those params ready. On each layout pass the root calls
 * back into onBarLayout, which may respace the center items or reposition the title.
 */
package com.fx.uicontrol.toolbar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.uicontrol.theme.UIThemeRelativeLayout;
import com.fx.util.res.FmResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.module.AppController;
import ui.DisplayUtil;
import app.ui.support.CommonUtil;

public class UIBaseBar implements IUIBaseBar {
    /**
     * Used for every group and for the title strip; a null child passed to this three-argument
     * addView is dropped instead of being added.
     */
    public static class SafeLinearLayout extends LinearLayout {

        public SafeLinearLayout(Context context) {
            super(context);
        }

        @Override
        public void addView(View child, int index, ViewGroup.LayoutParams params) {
            if (null == child) return;
            super.addView(child, index, params);
        }
    }

    /**
     * One tag-sorted list per group (ltItems to ltLayout, centerItems to centerLayout, rbItems to
     * rbLayout); populateLayout adds views in list order, so list order is on-screen order.
     */
    protected ArrayList centerItems, ltItems, rbItems;
    protected BarRootLayout rootLayout;
    /**
     * Each group's params are shared by all of its items except the last, and lastParams is shared
     * by the last item of every group. applyOrientation replaces all four, so margins set directly
     * on the old objects are lost and only the interval fields carry over.
     */
    protected LinearLayout.LayoutParams centerParams, ltParams, rbParams, lastParams;
    protected LinearLayout centerLayout;
    protected LinearLayout ltLayout;
    protected LinearLayout rbLayout;
    protected LinearLayout titleLayout;
    protected int orientation;//0:水平方向
    //1：垂直方向
    protected boolean equalWidth;
    /**
     * Gap after each left/top item; centerInterval and rbInterval do the same for the other
     * groups, as a right margin when horizontal and a bottom margin when vertical.
     */
    protected int itemInterval;
    /**
     * distributeSpacing and shrinkItemsToFit can rewrite this, so it may differ from itemInterval
     * after setItemInterval.
     */
    protected int centerInterval;
    protected int rbInterval;
    /**
     * When non-null, insertItem and removeAllItems remove it from rootLayout and clear it.
     */
    protected View customView;
    /**
     * Enables shrinkItemsToFit for the center group; false by default.
     */
    protected boolean autoShrink;

    protected ItemTagComparator itemComparator;

    /**
     * When true, horizontal bars center the center group in the whole root instead of between the
     * side groups; the vertical layout ignores it.
     */
    protected boolean centerMode;

    /**
     * Bar size in pixels or a LayoutParams constant; the constructor always overwrites both
     * defaults.
     */
    protected int width = ViewGroup.LayoutParams.MATCH_PARENT;
    protected int height = 48;

    /**
     * Root padding at the start and end of the bar's axis; the constructor replaces the 4 with a
     * dimension resource, and applyPadding reapplies both after a change.
     */
    protected int startMargin = 4;
    protected int endMargin = 4;

    /**
     * When set, every layout pass calls layoutTitleAvoidOverlap.
     */
    boolean avoidTitleOverlap = false;

    protected String title;

    /**
     * Set from isReflowMode. While true, insertItem puts every item in the center group whatever
     * position is asked, and onBarLayout respaces that group.
     */
    protected boolean titleOnly;
    /**
     * When true, the next applyOrientation also rebuilds the root and group RelativeLayout params,
     * not just the item params.
     */
    private boolean relayoutPending;

    /**
     * Gives a horizontal bar whose width and height come from the defaults.
     */
    public UIBaseBar(Context ctx) {
        this(ctx, 0, 0, 0, false);
    }

    public UIBaseBar(Context ctx, int orientation) {
        this(ctx, orientation, 0, 0, false);
    }

    /**
     * A zero screenWidth or screenHeight selects the default for the orientation. Horizontal bars
     * take the toolbar-height resource and a match-parent width; vertical bars take the
     * navbar-width resource and a match-parent height. Example: (ctx, 1, 0, 0, false) gives width
     * = ui_left_navbar_width and height = MATCH_PARENT.
     */
    public UIBaseBar(Context ctx, int orientation, int screenWidth, int screenHeight, boolean isReflowMode) {
        super();

        startMargin = endMargin = FmResource.getDimensionPixelSize("", R.dimen.ui_screen_margin_icon);
        this.orientation = orientation;
        this.titleOnly = isReflowMode;
        if (screenHeight != 0) {
            height = screenHeight;
        } else {
            if (orientation == 0)
                height = FmResource.getDimensionPixelSize("", R.dimen.ui_toolbar_height);
            else
                height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (screenWidth != 0) {
            width = screenWidth;
        } else {
            if (orientation == 1)
                width = FmResource.getDimensionPixelSize("", R.dimen.ui_left_navbar_width);
            else
                width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        rootLayout = new BarRootLayout(ctx, this);
        rootLayout.setId(R.id.base_bar_root);
        rootLayout.setThemeBackgroundColorAttr(R.attr.theme_color_background_b2_grey);
        // Margins pad the ends along the bar's axis: left and right when horizontal, top and
        // bottom when vertical.
        if (this.orientation == 0) {
            rootLayout.setPadding(startMargin, 0, endMargin, 0);
        } else {
            rootLayout.setPadding(0, startMargin, 0, endMargin);
        }

        ltLayout = new SafeLinearLayout(ctx);
        ltLayout.setId(FmResource.getResId(FmResource.R2.id, "toolbar_lt_layout_id", R.id.nui_toolbar_lt_layout_id));
        centerLayout = new SafeLinearLayout(ctx);
        centerLayout.setId(FmResource.getResId(FmResource.R2.id, "toolbar_center_layout_id", R.id.nui_toolbar_center_layout_id));
        rbLayout = new SafeLinearLayout(ctx);
        rbLayout.setId(FmResource.getResId(FmResource.R2.id, "toolbar_rb_layout_id", R.id.nui_toolbar_rb_layout_id));
        titleLayout = new SafeLinearLayout(ctx);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER);
        // Stays hidden until setTitleAndSize receives a non-empty title.
        titleLayout.setVisibility(View.GONE);
        titleLayout.setPadding(FmResource.getDimensionPixelSize(com.zaltero.uiextensions.R.dimen.ux_margin_4dp), 0,
                FmResource.getDimensionPixelSize(com.zaltero.uiextensions.R.dimen.ux_margin_4dp), 0);
        // The title strip is added first, so the groups added after it are drawn over it wherever
        // they overlap.
        rootLayout.addView(titleLayout);

        rootLayout.addView(rbLayout);
        rootLayout.addView(centerLayout);
        // After addView each child holds RelativeLayout params generated by rootLayout, which is
        // what makes the cast on the title's params below valid.
        rootLayout.addView(ltLayout);

        ((RelativeLayout.LayoutParams) (titleLayout.getLayoutParams())).addRule(RelativeLayout.CENTER_IN_PARENT);

        ltItems = new ArrayList();
        centerItems = new ArrayList();
        rbItems = new ArrayList();
        itemComparator = new ItemTagComparator();

        // Makes the first applyOrientation build the root and group params as well as the item
        // params.
        relayoutPending = true;
        // Creates ltParams, centerParams, rbParams and lastParams, which insertItem and
        // setItemInterval write to directly.
        applyOrientation(orientation);
    }

    @Override
    public void setTitle(String title) {
        // The 16sp title dimension is read in pixels and converted back to sp before it is passed
        // on as the text size.
        setTitleAndSize(title, DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_title_16sp)), R.attr.theme_color_text_t4_text);
    }

    /**
     * 返回每个item之间的间隔像素
     *
     * @param orientation  items布局的方向
     * @param maxAvailable items所占用的最大像素空间
     * @return 剩余的总像素值除以(itemCount+1)
     */
    protected int computeItemInterval(int orientation, int maxAvailable) {
        // Fewer than two center items leave the interval at 0, and only centerItems are counted.
        // Each loop pass adds one item and recomputes rest, so the value returned comes from the
        // last pass, over all items. Example: maxAvailable 1000, margins 20 each, three items 100
        // px wide: rest = 1000 - 40 - 300 = 660, interval = 660 / 4 = 165. A negative rest gives a
        // negative interval.
        int itemInterval = 0;
        if (centerItems.size() >= 2) {
            int itemsWidth = 0;
            for (int i = 0; i < centerItems.size(); i++) {
                ((IUIBaseBarItem) centerItems.get(i)).getContentView().measure(0, 0);
                itemsWidth += orientation == 0 ? ((IUIBaseBarItem) centerItems.get(i)).getContentView().getMeasuredWidth()
                        : ((IUIBaseBarItem) centerItems.get(i)).getContentView().getMeasuredHeight();
                int rest = maxAvailable
                        - startMargin - endMargin - itemsWidth;
                itemInterval = rest / (centerItems.size() + 1);
            }
        }
        return itemInterval;
    }

    /**
     * Zero and negative values pass through unchanged, which keeps MATCH_PARENT (-1) and
     * WRAP_CONTENT (-2) intact; positive values are converted from dp.
     */
    protected int toPixelSize(int dpSize) {
        if (dpSize <= 0)
            return dpSize;

        return DisplayUtil.dp2px(dpSize);
    }

    /**
     * Each call discards the previous title view and builds a new ToolbarItem from the application
     * context held by AppController; an empty title hides the strip instead.
     */
    @Override
    public void setTitleAndSize(String title, float textSize, int textColorTheme) {
        this.title = title;
        // add a title layout
        titleLayout.removeAllViews();
        if (!CommonUtil.isEmpty(this.title)) {
            ToolbarItem toolbarItem = new ToolbarItem(AppController.getInstance().getContext());
            toolbarItem.setText(this.title);
            toolbarItem.setTypeface(Typeface.DEFAULT_BOLD);
            toolbarItem.setTextSize(textSize);
            toolbarItem.setTextResId(textColorTheme);
            titleLayout.addView(toolbarItem.getContentView());
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    public LinearLayout getTitleLayout() {
        return titleLayout;
    }

    /**
     * Adds the item at the end (right or bottom) side; false when it is null or already shown.
     */
    @Override
    public boolean addItem(IUIBaseBarItem item) {
        // The duplicate check spans all three lists, so an item can sit in at most one group.
        if (null == item || ltItems.contains(item) || centerItems.contains(item) || rbItems.contains(item)) {
            return false;
        }
        insertItem(item, IUIBaseBar.ItemPosition.Position_RB);
        return true;
    }

    /**
     * Dispatch order is equalWidth first, then titleOnly, then the requested position. A null
     * position matches none of the branches, so the item is not stored, yet the shrink step and
     * onItemsChanged still run.
     */
    @Override
    public void insertItem(IUIBaseBarItem item, IUIBaseBar.ItemPosition position) {
        // Unlike addItem, a null or duplicate item is ignored without reporting it.
        if (null == item || ltItems.contains(item) || centerItems.contains(item) || rbItems.contains(item)) {
            return;
        }

        // NOTE: this action will cause any custom view to be dismissed.
        if (null != customView) {
            rootLayout.removeView(customView);
            customView = null;
            applyPadding();
        }

        // Equal-width mode puts every item in the center group with zero width and weight 1, so
        // LinearLayout splits the center space evenly. lastParams is changed in place too, which
        // reaches the last item of every group.
        if (equalWidth) {
            addItemToList(item, centerItems);
            centerParams.width = 0;
            centerParams.weight = 1;
            lastParams.width = 0;
            lastParams.weight = 1;
            populateLayout(centerItems, centerLayout, centerParams);
        } else {
            if (titleOnly) {
                addItemToList(item, centerItems);
                populateLayout(centerItems, centerLayout, centerParams);
            } else if (IUIBaseBar.ItemPosition.Position_LT.equals(position)) {
                addItemToList(item, ltItems);
                populateLayout(ltItems, ltLayout, ltParams);
            } else if (IUIBaseBar.ItemPosition.Position_CENTER.equals(position)) {
                addItemToList(item, centerItems);
                populateLayout(centerItems, centerLayout, centerParams);
            } else if (IUIBaseBar.ItemPosition.Position_RB.equals(position)) {
                addItemToList(item, rbItems);
                populateLayout(rbItems, rbLayout, rbParams);
            }
        }

        // Runs after every insertion, wherever the item went, but checks only the center group;
        // true means its margins changed, so it is rebuilt with the new params.
        if (shrinkItemsToFit(centerItems, centerParams))
            populateLayout(centerItems, centerLayout, centerParams);

        onItemsChanged();
    }

    /**
     * @param containerWidthPx total width of container measured in pixels
     * @return true if the left-top or right-bottom items overlap the centered title and center items
     */
    @Override
    public boolean removeItemById(int containerWidthPx) {
        boolean itemOverlap = false;

        // Each side is checked against half the container: side items plus margin plus half of the
        // title and center widths combined. Example: container 1080, startMargin 12, left items
        // 300, title 200, center 160 gives 12 + 300 + 180 = 492, which is at most 540, so that
        // side does not overlap.
        int ltWidths = sumItemWidths(ltItems), ctWidths = sumItemWidths(centerItems), rbWidths = sumItemWidths(rbItems);
        // Measured unconstrained so its natural width is known without waiting for a layout pass.
        titleLayout.measure(0, 0);
        int titleWidth = titleLayout.getMeasuredWidth();

        // check left-top and center overlap
        if (startMargin + ltWidths + (titleWidth + ctWidths) / 2 > containerWidthPx / 2) {
            itemOverlap = true;
        }

        // check right-bottom and center overlap
        if (rbWidths + endMargin + (titleWidth + ctWidths) / 2 > containerWidthPx / 2) {
            itemOverlap = true;
        }

        return itemOverlap;
    }

    /**
     * Adds the natural widths of the items; an empty list yields 0, and margins from the group
     * params are not included.
     */
    private int sumItemWidths(ArrayList items) {
        int itemsWidth = 0;

        IUIBaseBarItem item = null;
        for (int ii = 0, sz = items.size(); ii < sz; ii++) {
            item = (IUIBaseBarItem) items.get(ii);
            item.getContentView().measure(0, 0);
            itemsWidth += item.getContentView().getMeasuredWidth();
        }

        return itemsWidth;
    }

    /**
     * Collections.sort is stable, so items with equal tags keep their insertion order.
     */
    protected void addItemToList(IUIBaseBarItem item, ArrayList list) {
        list.add(item);
        Collections.sort(list, itemComparator);
    }

    /**
     * Passes the root, left/top, title and right/bottom layouts to UIAcrRoleUtil; the center group
     * is not passed.
     */
    void layoutTitleAvoidOverlap() {
        UIAcrRoleUtil.layoutTitleAvoidOverlap(
                rootLayout, ltLayout,
                titleLayout, rbLayout);
    }

    // hook called whenever items are added or removed; subclasses may override
    protected void onItemsChanged() {

    }

    @Override
    public UIThemeRelativeLayout getContentView() {
        return rootLayout;
    }

    /**
     * Views are cleared before the lists; the title strip is left as it is.
     */
    @Override
    public void removeAllItems() {
        ltLayout.removeAllViews();
        centerLayout.removeAllViews();
        rbLayout.removeAllViews();

        ltItems.clear();
        centerItems.clear();
        rbItems.clear();

        //  Any custom view must be dismissed, too.
        if (null != customView) {
            rootLayout.removeView(customView);
            customView = null;
        }

        onItemsChanged();
    }

    /**
     * Searches center, then left/top, then right/bottom. The first group holding the item loses
     * both the view and the list entry, and onItemsChanged fires; when no group holds it, the
     * method returns false with no callback.
     */
    public boolean removeItem(IUIBaseBarItem item) {
        if (centerItems.contains(item)) {
            centerLayout.removeView(item.getContentView());
            boolean removed = centerItems.remove(item);
            onItemsChanged();
            return removed;
        }

        if (ltItems.contains(item)) {
            ltLayout.removeView(item.getContentView());
            boolean removed = ltItems.remove(item);
            onItemsChanged();
            return removed;
        }

        if (rbItems.contains(item)) {
            rbLayout.removeView(item.getContentView());
            boolean removed = rbItems.remove(item);
            onItemsChanged();
            return removed;
        }

        return false;
    }

    /**
     * Removes only the first item whose tag matches, searching center, left/top and then
     * right/bottom. Each loop returns right after its removal, so iteration never continues over
     * the changed list; false means no tag matched.
     */
    public boolean removeItemByTag(int itemId) {
        boolean removed = false;
        if (!centerItems.isEmpty()) {
            for (IUIBaseBarItem item : (ArrayList<IUIBaseBarItem>)centerItems) {
                if (item.getTag() == itemId) {
                    centerLayout.removeView(item.getContentView());
                    removed = centerItems.remove(item);
                    onItemsChanged();
                    return removed;
                }
            }
        }

        if (!ltItems.isEmpty()) {
            for (IUIBaseBarItem item : (ArrayList<IUIBaseBarItem>)ltItems) {
                if (item.getTag() == itemId) {
                    ltLayout.removeView(item.getContentView());
                    removed = ltItems.remove(item);
                    onItemsChanged();
                    return removed;
                }
            }
        }

        if (!rbItems.isEmpty()) {
            for (IUIBaseBarItem item : (ArrayList<IUIBaseBarItem>)rbItems) {
                if (item.getTag() == itemId) {
                    rbLayout.removeView(item.getContentView());
                    removed = rbItems.remove(item);
                    onItemsChanged();
                    return removed;
                }
            }
        }

        return removed;
    }

    /**
     * Looks only at the first non-empty list, in the order center, left/top, right/bottom, where
     * index 0 is the lowest tag. If that item or its view is null, the result is null and the
     * other groups are not tried.
     */
    public View getFirstItemView() {
        if (!centerItems.isEmpty()) {
            IUIBaseBarItem item = (IUIBaseBarItem) centerItems.get(0);
            if (item == null || item.getContentView() == null) {
                return null;
            }
            return item.getContentView();
        } else if (!ltItems.isEmpty()) {
            IUIBaseBarItem item = (IUIBaseBarItem) ltItems.get(0);
            if (item == null || item.getContentView() == null) {
                return null;
            }
            return item.getContentView();
        } else if (!rbItems.isEmpty()) {
            IUIBaseBarItem item = (IUIBaseBarItem) rbItems.get(0);
            if (item == null || item.getContentView() == null) {
                return null;
            }
            return item.getContentView();
        }
        return null;
    }

    @Override
    public void setAvoidTitleOverlap(boolean avoid) {
        avoidTitleOverlap = avoid;
    }

    /**
     * Takes effect at once through the root padding; setStartMargin does the same for the other
     * end.
     */
    @Override
    public void setEndMargin(int margin) {
        endMargin = margin;
        applyPadding();
    }

    /**
     * Gives all three groups the same gap and rebuilds each one. lastParams is not touched, so
     * every group's last item keeps its own margins.
     */
    @Override
    public void setItemInterval(int interval) {
        itemInterval = interval;
        centerInterval = interval;
        rbInterval = interval;

        if (orientation == 0) {
            ltParams.setMargins(0, 0, interval, 0);
            centerParams.setMargins(0, 0, centerInterval, 0);
            rbParams.setMargins(0, 0, rbInterval, 0);
        } else {
            ltParams.setMargins(0, 0, 0, interval);
            centerParams.setMargins(0, 0, 0, centerInterval);
            rbParams.setMargins(0, 0, 0, rbInterval);
        }

        populateLayout(ltItems, ltLayout, ltParams);
        populateLayout(centerItems, centerLayout, centerParams);
        populateLayout(rbItems, rbLayout, rbParams);
    }

    @Override
    public void setStartMargin(int margin) {
        startMargin = margin;
        applyPadding();
    }

    public LinearLayout getEndLayout() {
        return rbLayout;
    }

    /** With true the center items sit in the middle of the whole bar, not between the side groups. */
    public void setCenterInParent(boolean center) {
        centerMode = center;
        // relayoutPending makes applyOrientation rebuild the center group's relative rules, which
        // is where the centering choice lives.
        relayoutPending = true;
        applyOrientation(orientation);
    }

    public LinearLayout getLtLayout() {
        return ltLayout;
    }

    /**
     * Only toggles the side groups' visibility; stored items stay in their lists, and later
     * insertions go to the center group while the flag is true.
     */
    public void setTitleOnly(boolean mode) {
        titleOnly = mode;
        if (mode == true) {
            ltLayout.setVisibility(View.GONE);
            rbLayout.setVisibility(View.GONE);
        } else {
            ltLayout.setVisibility(View.VISIBLE);
            rbLayout.setVisibility(View.VISIBLE);
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * Read only by later insertions and layout passes; items already shown keep their params.
     */
    public void setEqualWidth(boolean equalWidth) {
        this.equalWidth = equalWidth;
    }

    /**
     * Hiding uses INVISIBLE, so the bar still takes up its space in the parent.
     */
    public void setContentVisible(boolean visible) {
        View view = getContentView();
        if (view == null) {
            return;
        }

        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    // 将ArrayList中的items排序之后重新插入到LinearLayout中
    // the last item gets lastParams; the other items use the given params
    protected void populateLayout(ArrayList items, LinearLayout layout, LinearLayout.LayoutParams lp) {
        // A null or empty list returns early and leaves the group's current views in place.
        if (null == items || items.isEmpty() || null == layout)
            return;

        // Clears the group and re-adds views in list order, so the group matches the sorted list.
        layout.removeAllViews();
        IUIBaseBarItem item = null;
        for (int ii = 0, ss = items.size(); ii < ss; ii++) {
            item = (IUIBaseBarItem) items.get(ii);
            // A null item or view is skipped; when that happens at the last index, no view in this
            // group receives lastParams.
            if (null == item || null == item.getContentView())
                continue;

            if (ii < items.size() - 1) {
                // Each view is detached from its current parent first, because a view that still
                // has a parent cannot be added to another one.
                CommonUtil.removeViewFromParent(item.getContentView());
                layout.addView(item.getContentView(), lp);
            } else {    // last one
                // The 10 dp margin is set on the shared lastParams, so it stays on the last item
                // of every group until applyOrientation creates new params.
                if (item.isTextOnly())      // extra space for text item
                    lastParams.setMargins(0, 0, DisplayUtil.dp2px(10.0F), 0);
                CommonUtil.removeViewFromParent(item.getContentView());
                layout.addView(item.getContentView(), lastParams);
            }
        }
    }

    /**
     * re-pad for first and last item within layout, due to margins changes
     */
    void applyPadding() {
        // Same axis rule as the constructor: horizontal bars pad left and right, vertical bars pad
        // top and bottom.
        if (orientation == 0) {
            rootLayout.setPadding(startMargin, 0, endMargin, 0);
        } else {
            rootLayout.setPadding(0, startMargin, 0, endMargin);
        }
    }

    /**
     * @param orientation 0 horizontal, 1 vertical
     */
    protected void applyOrientation(int orientation) {
        // relayoutPending is set only by the constructor, setCenterInParent and reconfigure.
        this.orientation = orientation;

        // Sizes the root from width and height, using the params type of its current parent. With
        // no parent, RelativeLayout params are used; any other parent type keeps the existing
        // params.
        if (relayoutPending) {
            // NOTE: keep bar's layout params consistent with our calculation...
            ViewParent parent = rootLayout.getParent();
            if (parent == null) {
                RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(width, height);
                rootLayout.setLayoutParams(rParams);
            } else if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(width, height);
                rootLayout.setLayoutParams(rParams);
            } else if (parent instanceof LinearLayout) {
                LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(width, height);
                rootLayout.setLayoutParams(rParams);
            }
        }

        if (orientation == 0) { //水平方向上横向排布，垂直居中
            // Horizontal: the left/top group is pinned left and the right/bottom group right, each
            // bar-high and as wide as its items. The center group fills the space between them or,
            // in centerMode, is centered in the root.
            if (relayoutPending) {
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
                rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rp.addRule(RelativeLayout.CENTER_VERTICAL);
                ltLayout.setLayoutParams(rp);

                RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
                rp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rp.addRule(RelativeLayout.CENTER_VERTICAL);
                rbLayout.setLayoutParams(rp2);

                // A MATCH_PARENT width bounded by RIGHT_OF and LEFT_OF limits the center group to
                // the gap between the side groups.
                RelativeLayout.LayoutParams rp3 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                if (centerMode) {
                    rp3.addRule(RelativeLayout.CENTER_IN_PARENT);
                } else {
                    rp3.addRule(RelativeLayout.RIGHT_OF, ltLayout.getId());
                    rp3.addRule(RelativeLayout.LEFT_OF, rbLayout.getId());
                    rp3.addRule(RelativeLayout.CENTER_VERTICAL);
                }
                centerLayout.setLayoutParams(rp3);

                ltLayout.setOrientation(LinearLayout.HORIZONTAL);
                ltLayout.setGravity(Gravity.CENTER_VERTICAL);
                centerLayout.setOrientation(LinearLayout.HORIZONTAL);
                centerLayout.setGravity(Gravity.CENTER);
                rbLayout.setOrientation(LinearLayout.HORIZONTAL);
                rbLayout.setGravity(Gravity.CENTER_VERTICAL);
            }

            // Item params are rebuilt on every call from the stored interval fields, replacing the
            // objects populateLayout used before.
            ltParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
            ltParams.setMargins(0, 0, itemInterval, 0);
            centerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
            centerParams.setMargins(0, 0, centerInterval, 0);
            rbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
            rbParams.setMargins(0, 0, rbInterval, 0);
            lastParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        } else {    // 1 vertical, 水平居中，垂直方向排布
            // Vertical mirrors the horizontal case: the left/top group at the top, right/bottom at
            // the bottom, and the center group filling the space between them.
            if (relayoutPending) {
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ltLayout.setLayoutParams(rp);

                RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                rp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rbLayout.setLayoutParams(rp2);

                RelativeLayout.LayoutParams rp3 = new RelativeLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
                rp3.addRule(RelativeLayout.BELOW, ltLayout.getId());
                rp3.addRule(RelativeLayout.ABOVE, rbLayout.getId());
                rp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                centerLayout.setLayoutParams(rp3);

                ltLayout.setOrientation(LinearLayout.VERTICAL);
                ltLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                centerLayout.setOrientation(LinearLayout.VERTICAL);
                centerLayout.setGravity(Gravity.CENTER);
                rbLayout.setOrientation(LinearLayout.VERTICAL);
                rbLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            // In vertical mode each item is as wide as the bar and wraps its height, with the gap
            // as a bottom margin.
            ltParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            ltParams.setMargins(0, 0, 0, itemInterval);
            centerParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            centerParams.setMargins(0, 0, 0, centerInterval);
            rbParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            rbParams.setMargins(0, 0, 0, rbInterval);
            lastParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Re-adds every item so the views pick up the newly created params objects.
        populateLayout(ltItems, ltLayout, ltParams);
        populateLayout(centerItems, centerLayout, centerParams);
        populateLayout(rbItems, rbLayout, rbParams);

        // Cleared so the next call rebuilds only the item params unless reconfigure or
        // setCenterInParent sets it again.
        relayoutPending = false;
    }

    /**
     * Called by BarRootLayout after each layout pass with the root's bounds. Only in titleOnly
     * mode without equalWidth is center spacing recomputed, from the width when horizontal or the
     * height when vertical.
     */
    public void onBarLayout(int l, int t, int r, int b) {
        if (!equalWidth && titleOnly) {
            int width = Math.abs(r - l);
            int height = Math.abs(b - t);

            if (orientation == 0) {
                distributeSpacing(width);
            } else {
                distributeSpacing(height);
            }
        }

        if (avoidTitleOverlap) {
            layoutTitleAvoidOverlap();
        }
    }

    // hook for subclasses, called after the root layout is measured
    public void onBarMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    }

    /**
     * adjust gap between items in newly laid out space
     *
     * @param currentWidth width in pixels
     */
    protected void distributeSpacing(int currentWidth) {
        // The early return ends the cycle: repopulating requests another layout, whose callback
        // then computes the same interval and stops here.
        int newInterval = computeItemInterval(orientation, currentWidth);
        if (centerInterval == newInterval)
            return;

        centerInterval = newInterval;

        if (orientation == 0) {
            centerLayout.setGravity(Gravity.CENTER);
            centerParams.setMargins(0, 0, centerInterval, 0);
        } else {
            centerLayout.setGravity(Gravity.CENTER);
            centerParams.setMargins(0, 0, 0, centerInterval);
        }

        populateLayout(centerItems, centerLayout, centerParams);
    }

    public void setAutoShrink(boolean val) {
        autoShrink = val;
    }

    /**
     * Gives every item the widest item's width and, when the row would be too wide, shrinks the
     * center gap. Returns true only when the params' margins were changed, which tells the caller
     * to repopulate.
     */
    private boolean shrinkItemsToFit(ArrayList items, LinearLayout.LayoutParams params) {
        if (equalWidth
                || !autoShrink
                || items.size() == 0
                || orientation != 0      // NO shrink when in vertical layout
                )
            return false;

        int itemsWidth = 0;
        int itemMaxHeight = 0;
        int itemMaxWidth = 0;
        IUIBaseBarItem item = null;

        for (Iterator iter = items.iterator(); iter.hasNext(); ) {
            item = (IUIBaseBarItem) iter.next();
            item.getContentView().measure(0, 0);

            if (item.getContentView().getMeasuredHeight() > itemMaxHeight) {
                itemMaxHeight = item.getContentView().getMeasuredHeight();
            }

            final int ww = item.getContentView().getMeasuredWidth();
            if (ww > itemMaxWidth)
                itemMaxWidth = ww;

            itemsWidth += item.getContentView().getMeasuredWidth();
        }

        // make all item width same as max one.
        for (Iterator iter = items.iterator(); iter.hasNext(); ) {
            item = (IUIBaseBarItem) iter.next();
            // Every item gets at least the widest item's width, so itemsWidth is counted from
            // that width.
            item.getContentView().setMinimumWidth(itemMaxWidth);
        }
        itemsWidth = itemMaxWidth * items.size();

        boolean result = false;
        final int sizeCnt = items.size();
        if (sizeCnt > 1) {
            int interval = centerInterval;
            // The container is the shorter screen side minus the root padding, so the result is
            // the same in portrait and landscape.
            final int screenWidth = Math.min(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
            final int containerWidth = screenWidth - rootLayout.getPaddingLeft() - rootLayout.getPaddingRight();
            final int minWidthNeeded = interval * (sizeCnt - 1) + itemsWidth;
            // Example: five items whose widest is 120 px, interval 40, container 640. The row
            // needs 4 * 40 + 600 = 760 > 640, so the interval becomes (640 - 600) / 4 = 10; if the
            // items alone exceed the container, it becomes negative.
            if (minWidthNeeded > containerWidth) {
                interval = (containerWidth - itemsWidth) / (sizeCnt - 1);
                // Stored so that later applyOrientation rebuilds and distributeSpacing comparisons
                // start from the reduced gap.
                centerInterval = interval;
                if (orientation == 0) {
                    params.setMargins(0, 0, interval, 0);
                } else {
                    params.setMargins(0, 0, 0, interval);
                }
                result = true;
            }
        }

        return result;
    }

    public void setBackgroundColorAttr(int color) {
        if (rootLayout != null) {
            rootLayout.setThemeBackgroundColorAttr(color);
        }
    }

    /**
     * Unlike the constructor, zero values are stored as they are rather than replaced by defaults;
     * the new size and orientation are applied to root, groups and items in one pass.
     */
    public void reconfigure(int orientation, int screenWidth, int screenHeight) {
        this.height = screenHeight;
        this.width = screenWidth;
        relayoutPending = true;
        applyOrientation(orientation);
    }

    /**
     * Writes the root's existing params directly; group and item params keep the old height until
     * applyOrientation runs again.
     */
    public void setBarHeight(int barHeight) {
        this.height = barHeight;
        rootLayout.getLayoutParams().height = barHeight;
    }

    // replaces the themed background with a fixed color
    public void setBarBackgroundColor(int color) {
        if (rootLayout != null) {
            rootLayout.setThemeBackgroundColorAttr(0);
            rootLayout.setBackgroundColor(color);
        }
    }

    /**
     * Changes only the center gap and rebuilds only that group; distributeSpacing and
     * shrinkItemsToFit may overwrite the value later.
     */
    public void setCenterInterval(int centerInterval) {
        this.centerInterval = centerInterval;
        if (orientation == 0) {
            centerParams.setMargins(0, 0, centerInterval, 0);
        } else {
            centerParams.setMargins(0, 0, 0, centerInterval);
        }
        populateLayout(centerItems, centerLayout, centerParams);
    }
}
