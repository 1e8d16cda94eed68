/*
 * Runs a horizontal top bar on the base bar's left, center and right layouts, and keeps the center
 * item list and the center layout in step as tabs are added, moved and removed. On pads each add
 * measures the three layouts and drops trailing tabs while either side would cross the middle of
 * the activity. getContentView can wrap the root in a vertical layout with a divider line under
 * it, and visibility then applies to that wrapper. An optional layout listener places the title
 * again after each layout.
 */
package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;

import java.util.List;

public class TopBarImpl extends BaseBarImpl {
    /**
     * Invoked only from the three-argument addView, and only on phones, before overflow trimming
     * runs.
     */
    public AddTabItemHandler mAddTabItemHandler;

    public interface AddTabItemHandler {
        void onTabItemAdded();
    }

    private LinearLayout wrapperLayout = null;
    private IBaseItem expandItem;
    private boolean showSolidLine = true;
    /**
     * Stays null until getContentView builds the wrapper, so before that the line setters change
     * only the stored flag or nothing at all.
     */
    View solidLine;

    public TopBarImpl(Context context) {
        super(context, LinearLayout.HORIZONTAL);

        // initOrientation receives mBarHeight, so the dimensions must be resolved first.
        initDimensions();
        initOrientation(LinearLayout.HORIZONTAL, LinearLayout.LayoutParams.MATCH_PARENT, mBarHeight);
    }

    /**
     * These start as dp values and pass through dip2px only when the dimension lookup throws;
     * otherwise the resource's pixel size replaces them.
     */
    protected int mBarHeight = 56;
    protected int mSolidLineHeight = 1;

    private void initDimensions() {
        try {
            mBarHeight = AppResource.getDimensionPixelSize(mContext, R.dimen.ux_topbar_height);
        } catch (Exception e) {
            mBarHeight = dip2px(mBarHeight);
        }
        try {
            mSolidLineHeight = AppResource.getDimensionPixelSize(mContext, R.dimen.ux_list_divider_height);
        } catch (Exception e) {
            mSolidLineHeight = dip2px(mSolidLineHeight);
        }
    }

    /**
     * The expand item goes into the center layout but not into the center list. Tab removal,
     * resets and trimming therefore never touch it, and later tab appends are placed in front of
     * it.
     */
    public IBaseItem addExpandItem() {
        mCenterLayout.setVisibility(View.VISIBLE);
        expandItem = new BaseItemImpl(mContext, R.drawable.top_pop_expand_icon);
        mCenterLayout.addView(expandItem.getContentView(), mLastItemLayoutParams);
        return expandItem;
    }

    /**
     * Inserts at the same list and child index, and returns false when trimming then removed
     * items, which can include this one.
     */
    public boolean addTabItem(int index, IBaseItem item) {
        // An index past the end of the list adds nothing and still reports true.
        if (index > mCenter_Items.size())
            return true;
        mCenter_Items.add(index, item);

        // A view that still has a parent cannot be added to another layout, so it is detached
        // first.
        AppUtil.removeViewFromParent(item.getContentView());
        mCenterLayout.addView(item.getContentView(), index, mCenterItemLayoutParams);

        boolean overlap = removeOverflowItems();
        return !overlap;
    }

    /**
     * Appends to the list but places the view before the expand item, so the list order and the
     * child order of the tabs agree.
     */
    public boolean addTabItem(IBaseItem item) {
        mCenter_Items.add(item);
        mCenterLayout.setVisibility(View.VISIBLE);
        int index = -1;
        // indexOfChild gives -1 when the expand item is absent, and the tab is then appended at
        // the end.
        if (expandItem != null) {
            index = mCenterLayout.indexOfChild(expandItem.getContentView());
        }
        AppUtil.removeViewFromParent(item.getContentView());
        if (index != -1) {
            mCenterLayout.addView(item.getContentView(), index, mCenterItemLayoutParams);
        } else {
            mCenterLayout.addView(item.getContentView(), mCenterItemLayoutParams);
        }

        boolean overlap = removeOverflowItems();
        return !overlap;
    }


    @Override
    public boolean addView(IBaseItem item, BaseBar.TB_Position position) {
        // The trimming result is dropped here; callers get only the base bar's answer.
        boolean result = super.addView(item, position);
        removeOverflowItems();
        return result;
    }

    @Override
    public boolean addView(IBaseItem item, BaseBar.TB_Position position, int layoutWeight) {
        boolean result = super.addView(item, position, layoutWeight);
        if (!AppDisplay.isPad()) {
            if (mAddTabItemHandler != null) {
                mAddTabItemHandler.onTabItemAdded();
            }
        }
        removeOverflowItems();
        return result;
    }

    public boolean containsTabItam(IBaseItem item) {
        return mCenter_Items.contains(item);
    }

    public LinearLayout getCenterLayout() {
        return mCenterLayout;
    }

    @Override
    public View getContentView() {
        // The wrapper is built only once, on the first horizontal call while the solid line is
        // enabled. Once built it is returned from then on; turning the line off only hides it.
        if (mOrientation == LinearLayout.HORIZONTAL && wrapperLayout == null && showSolidLine) {
            wrapperLayout = new LinearLayout(mRootLayout.getContext());
            wrapperLayout.setOrientation(LinearLayout.VERTICAL);
            wrapperLayout.addView(mRootLayout);
            solidLine = new View(mRootLayout.getContext());
            solidLine.setBackgroundColor(AppResource.getColor(mContext, R.color.p1));
            wrapperLayout.addView(solidLine);
            // The view only has layout params once it is in the wrapper, so its size is set after
            // addView.
            solidLine.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            solidLine.getLayoutParams().height = dip2px_fromDimens(mSolidLineHeight);
        }
        // In vertical orientation the root is returned even if a wrapper was built earlier.
        if (mOrientation == LinearLayout.HORIZONTAL && wrapperLayout != null) {
            return wrapperLayout;
        }
        return mRootLayout;
    }

    public int getLeftWidth() {
        return mLTLayout.getWidth();
    }

    public int getRightWidth() {
        return mRBLayout.getWidth();
    }

    /**
     * A side overlaps when its width, its margin and half the center width pass half the activity
     * width. For example, with width 1000, left 300, start margin 20, center 400 and margin 16,
     * the sum 300 + 20 + 200 + 16 = 536 exceeds 500.
     */
    public boolean isLayoutOverlap() {
        boolean leftOverLap = false;
        boolean rightOverLap = false;
        // An unspecified spec of size 0 lets each layout measure to the width its children want,
        // not a width capped by the bar.
        int w = View.MeasureSpec.UNSPECIFIED;
        int h = View.MeasureSpec.UNSPECIFIED;
        int wspec = View.MeasureSpec.makeMeasureSpec(0, w);
        int hspec = View.MeasureSpec.makeMeasureSpec(0, h);
        mLTLayout.measure(wspec, hspec);
        mCenterLayout.measure(wspec, hspec);
        mRBLayout.measure(wspec, hspec);
        int leftWidth = mLTLayout.getMeasuredWidth();
        int centerWidth = mCenterLayout.getMeasuredWidth();
        int rightWidth = mRBLayout.getMeasuredWidth();

        int marginLeft = AppResource.getDimensionPixelSize(mContext, R.dimen.ux_pad_center_marginleft);
        int marginRight = AppResource.getDimensionPixelSize(mContext, R.dimen.ux_pad_center_marginright);

        int layoutWidth = AppDisplay.getActivityWidth();
        if (leftWidth + getStartMargin() + (centerWidth / 2) + marginLeft > layoutWidth / 2) {
            leftOverLap = true;
        }
        if (rightWidth + getEndMargin() + (centerWidth / 2) + marginRight > (layoutWidth / 2)) {
            rightOverLap = true;
        }
        return leftOverLap || rightOverLap;
    }

    /**
     * Items not in the list are ignored. The position is taken in the list after the item's
     * removal, and no overflow check follows.
     */
    public void moveTabItem(int position, IBaseItem item) {
        if (mCenter_Items.contains(item)) {
            mCenter_Items.remove(item);
            mCenterLayout.removeView(item.getContentView());
            mCenter_Items.add(position, item);
            mCenterLayout.addView(item.getContentView(), position, mCenterItemLayoutParams);
        }
    }

    public void removeTabItem(IBaseItem item) {
        mCenter_Items.remove(item);
        mCenterLayout.removeView(item.getContentView());
    }

    /**
     * Only list items are cleared, so the expand item stays, and the new tabs are then appended in
     * order before it.
     */
    public void resetTabLayout(List<IBaseItem> tabItems) {
        for (int i = 0; i < mCenter_Items.size(); i++) {
            mCenterLayout.removeView(mCenter_Items.get(i).getContentView());
        }
        mCenter_Items.clear();

        for (int i = 0; i < tabItems.size(); i++) {
            // The first add that causes trimming ends the loop, so the remaining tabs are never
            // added.
            if (!addTabItem(tabItems.get(i))) {
                break;
            }
        }
    }

    /**
     * On phones nothing is trimmed, and the method returns false, so no phone add is treated as
     * trimmed. On pads the last center items are removed until the overlap clears or the list
     * is empty, and the result reports whether any were removed.
     */
    private boolean removeOverflowItems() {
        if (!AppDisplay.isPad()) {
            return false;
        }
        boolean overlap = isLayoutOverlap();
        boolean result = false;
        // Each pass drops the last tab and measures again, until the sides fit or no tab is left.
        while (overlap && mCenter_Items.size() != 0) {
            result = true;
            IBaseItem item = mCenter_Items.get(mCenter_Items.size() - 1);
            mCenter_Items.remove(item);
            mCenterLayout.removeView(item.getContentView());
            overlap = isLayoutOverlap();
        }
        return result;
    }

    public void setAddTabItemHandler(AddTabItemHandler addTabItemHandler) {
        mAddTabItemHandler = addTabItemHandler;
    }

    /**
     * Held so it can be detached later; null means no listener is installed.
     */
    private View.OnLayoutChangeListener mAvoidOverlapListener;

    /**
     * When set, the title is laid out again after each layout of the bar so that it does not run
     * under the items at either side.
     */
    public void setAvoidTitleOverlap(boolean avoid) {
        // Repeated calls with true keep a single listener, and false with no listener installed
        // does nothing.
        if (avoid && mAvoidOverlapListener == null) {
            mAvoidOverlapListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    UIAcrRoleUtil.layoutTitleAvoidOverlap(mRootLayout, mLTLayout, mCenterLayout, mRBLayout);
                }
            };
            mRootLayout.addOnLayoutChangeListener(mAvoidOverlapListener);
        } else if (!avoid && mAvoidOverlapListener != null) {
            mRootLayout.removeOnLayoutChangeListener(mAvoidOverlapListener);
            mAvoidOverlapListener = null;
        }
    }

    /**
     * Before the first getContentView call this decides whether the wrapper is built; after it,
     * it shows or hides the line in the wrapper.
     */
    public void setShowSolidLine(boolean showSolidLine) {
        this.showSolidLine = showSolidLine;
        if (solidLine != null)
            solidLine.setVisibility(showSolidLine ? View.VISIBLE : View.GONE);
    }

    /**
     * Before the wrapper is built, this has no effect and the color is not kept.
     */
    public void setShowSolidLineColor(int color) {
        if (solidLine != null)
            solidLine.setBackgroundColor(color);
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Hiding uses INVISIBLE, so the bar keeps its space in its parent.
        int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
        if (mOrientation == LinearLayout.HORIZONTAL && wrapperLayout != null) {
            wrapperLayout.setVisibility(visibility);
        } else {
            mRootLayout.setVisibility(visibility);
        }
    }
}
