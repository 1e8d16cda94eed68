package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.utils.AppDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * The toolbar: a frame holding the LT, center and RB item rows. Orientation 0 lays the bar out
 * horizontally (LT at the start, RB at the end), 1 vertically (LT at the top, RB at the bottom).
 * A tool bar's center row stands in a horizontal scroll view (setCenterScrollable). After each
 * layout pass the frame calls layout(), which places the center row between the sides, or on the
 * middle of the bar with setMiddleButtonCenter, and shrinks the center gap with
 * setAutoCompressItemsInterval when the center items don't fit.
 */
public class BaseBarImpl implements BaseBar {
    protected Context mContext;
    protected int mOrientation;
    protected int mWidth;
    protected int mHeight;
    protected boolean mIsToolbarOnly;

    protected BarFrameLayoutImpl mRootLayout;
    protected LinearLayout mLTLayout;
    protected LinearLayout mCenterLayout;
    /** The center row's view in the frame: the row, or the scroll view holding it. */
    protected View mCenterView;
    protected LinearLayout mRBLayout;

    protected List<IBaseItem> mLT_Items = new ArrayList<>();
    protected List<IBaseItem> mCenter_Items = new ArrayList<>();
    protected List<IBaseItem> mRB_Items = new ArrayList<>();

    protected LinearLayout.LayoutParams mLTItemLayoutParams;
    protected LinearLayout.LayoutParams mCenterItemLayoutParams;
    protected LinearLayout.LayoutParams mRBItemLayoutParams;
    protected LinearLayout.LayoutParams mLastItemLayoutParams;

    protected int mItemInterval;
    protected int mCenterItemInterval;
    protected int mEndItemInterval;
    protected int mStartMargin;
    protected int mEndMargin;
    protected boolean mAutoCompress;
    protected boolean mMiddleButtonCenter;

    public BaseBarImpl(Context context) {
        this(context, 0);
    }

    public BaseBarImpl(Context context, int orientation) {
        this(context, orientation, 0, 0, false);
    }

    /**
     * A zero width or height takes the default for the orientation: the bar's thickness across
     * it (56dp) and MATCH_PARENT along it.
     */
    public BaseBarImpl(Context context, int orientation, int width, int height, boolean isToolbarOnly) {
        mContext = context;
        mIsToolbarOnly = isToolbarOnly;
        mStartMargin = mEndMargin = dip2px(4);

        mRootLayout = new BarFrameLayoutImpl(context, this);
        mLTLayout = new LinearLayout(context);
        mCenterLayout = new LinearLayout(context);
        mRBLayout = new LinearLayout(context);
        mRootLayout.addView(mCenterView = mCenterLayout);
        mRootLayout.addView(mLTLayout);
        mRootLayout.addView(mRBLayout);

        if (width == 0)
            width = orientation == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : dip2px(56);
        if (height == 0)
            height = orientation == 0 ? dip2px(56) : ViewGroup.LayoutParams.MATCH_PARENT;
        initOrientation(orientation, width, height);
    }

    /**
     * Puts the center row in a horizontal scroll view (toolbar_hs_view): its items keep their
     * width, 8dp apart unless a center interval is set, and a row wider than the room between the
     * sides scrolls.
     */
    protected void setCenterScrollable() {
        HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
        scrollView.setId(R.id.toolbar_hs_view);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        mRootLayout.removeView(mCenterLayout);
        scrollView.addView(mCenterLayout);
        mRootLayout.addView(mCenterView = scrollView, 0);
        if (mCenterItemInterval == 0)
            mCenterItemInterval = dip2px(8);
        initOrientation(mOrientation, mWidth, mHeight);
    }

    protected int dip2px(int dip) {
        return AppDisplay.dp2px(dip);
    }

    /** Sizes read from dimension resources are already in pixels. */
    protected int dip2px_fromDimens(int px) {
        return px;
    }

    /**
     * Lays the rows out for the orientation and the bar's size, and puts the items back with the
     * new row parameters.
     */
    public void initOrientation(int orientation, int width, int height) {
        mOrientation = orientation;
        mWidth = width;
        mHeight = height;
        // a bar already in a layout keeps that layout's kind of parameters, with the new size
        ViewGroup.LayoutParams params = mRootLayout.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        mRootLayout.setLayoutParams(params);

        boolean horizontal = orientation == 0;
        int rowOrientation = horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL;
        mLTLayout.setOrientation(rowOrientation);
        mCenterLayout.setOrientation(rowOrientation);
        mRBLayout.setOrientation(rowOrientation);
        mLTLayout.setGravity(Gravity.CENTER);
        mCenterLayout.setGravity(Gravity.CENTER);
        mRBLayout.setGravity(Gravity.CENTER);

        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        mLTLayout.setLayoutParams(new FrameLayout.LayoutParams(horizontal ? wrap : match, horizontal ? match : wrap,
                horizontal ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        mCenterView.setLayoutParams(new FrameLayout.LayoutParams(horizontal ? wrap : match, horizontal ? match : wrap,
                Gravity.CENTER));
        if (mCenterView != mCenterLayout)
            mCenterLayout.setLayoutParams(new FrameLayout.LayoutParams(horizontal ? wrap : match, horizontal ? match : wrap));
        mRBLayout.setLayoutParams(new FrameLayout.LayoutParams(horizontal ? wrap : match, horizontal ? match : wrap,
                horizontal ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        applyMargins();
        buildItemParams();
        populate(mLT_Items, mLTLayout, mLTItemLayoutParams);
        populate(mCenter_Items, mCenterLayout, mCenterItemLayoutParams);
        populate(mRB_Items, mRBLayout, mRBItemLayoutParams);
    }

    private LinearLayout.LayoutParams itemParams(int interval) {
        LinearLayout.LayoutParams params;
        if (mOrientation == 0) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, interval, 0);
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, interval);
        }
        return params;
    }

    private void buildItemParams() {
        mLTItemLayoutParams = itemParams(mItemInterval);
        mCenterItemLayoutParams = itemParams(mCenterItemInterval);
        mRBItemLayoutParams = itemParams(mEndItemInterval);
        mLastItemLayoutParams = itemParams(0);
    }

    private void applyMargins() {
        if (mOrientation == 0)
            mRootLayout.setPadding(mStartMargin, 0, mEndMargin, 0);
        else
            mRootLayout.setPadding(0, mStartMargin, 0, mEndMargin);
    }

    /** Puts the items into the row; the last one gets no gap after it. */
    private void populate(List<IBaseItem> items, LinearLayout layout, LinearLayout.LayoutParams params) {
        layout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View view = items.get(i).getContentView();
            if (view == null)
                continue;
            if (view.getParent() instanceof ViewGroup)
                ((ViewGroup) view.getParent()).removeView(view);
            LinearLayout.LayoutParams itemParams = i < items.size() - 1 ? params : mLastItemLayoutParams;
            ViewGroup.LayoutParams old = view.getLayoutParams();
            if (old instanceof LinearLayout.LayoutParams && ((LinearLayout.LayoutParams) old).weight > 0) {
                float weight = ((LinearLayout.LayoutParams) old).weight;
                itemParams = new LinearLayout.LayoutParams(itemParams);
                if (mOrientation == 0)
                    itemParams.width = 0;
                else
                    itemParams.height = 0;
                itemParams.weight = weight;
            }
            layout.addView(view, itemParams);
        }
    }

    private List<IBaseItem> itemsOf(TB_Position position) {
        if (position == TB_Position.Position_LT)
            return mLT_Items;
        if (position == TB_Position.Position_RB)
            return mRB_Items;
        return mCenter_Items;
    }

    private LinearLayout layoutOf(TB_Position position) {
        if (position == TB_Position.Position_LT)
            return mLTLayout;
        if (position == TB_Position.Position_RB)
            return mRBLayout;
        return mCenterLayout;
    }

    private LinearLayout.LayoutParams paramsOf(TB_Position position) {
        if (position == TB_Position.Position_LT)
            return mLTItemLayoutParams;
        if (position == TB_Position.Position_RB)
            return mRBItemLayoutParams;
        return mCenterItemLayoutParams;
    }

    private void repopulate(TB_Position position) {
        populate(itemsOf(position), layoutOf(position), paramsOf(position));
    }

    @Override
    public boolean addView(IBaseItem item, TB_Position position) {
        if (item == null || item.getContentView() == null)
            return false;
        List<IBaseItem> items = itemsOf(position);
        if (items.contains(item))
            return false;
        items.add(item);
        repopulate(position);
        return true;
    }

    @Override
    public boolean addView(IBaseItem item, TB_Position position, int layoutWeight) {
        if (!addView(item, position))
            return false;
        ViewGroup.LayoutParams params = item.getContentView().getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams weighted = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) params);
            if (mOrientation == 0)
                weighted.width = 0;
            else
                weighted.height = 0;
            weighted.weight = layoutWeight;
            item.getContentView().setLayoutParams(weighted);
        }
        return true;
    }

    @Override
    public IBaseItem getItem(TB_Position position, int index) {
        List<IBaseItem> items = itemsOf(position);
        if (index < 0 || index >= items.size())
            return null;
        return items.get(index);
    }

    @Override
    public boolean removeItemByIndex(TB_Position position, int index) {
        List<IBaseItem> items = itemsOf(position);
        if (index < 0 || index >= items.size())
            return false;
        items.remove(index);
        repopulate(position);
        return true;
    }

    /** Removes every item with the tag, in all three groups. */
    @Override
    public boolean removeItemByTag(int tag) {
        boolean removed = false;
        for (TB_Position position : TB_Position.values()) {
            List<IBaseItem> items = itemsOf(position);
            boolean changed = false;
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).getTag() == tag) {
                    items.remove(i);
                    changed = true;
                }
            }
            if (changed) {
                repopulate(position);
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public View getContentView() {
        return mRootLayout;
    }

    @Override
    public void setVisible(boolean isVisible) {
        mRootLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBackgroundColor(int color) {
        mRootLayout.setBackgroundColor(color);
    }

    public int getStartMargin() {
        return mStartMargin;
    }

    @Override
    public void setStartMargin(int margin) {
        mStartMargin = margin;
        applyMargins();
    }

    public int getEndMargin() {
        return mEndMargin;
    }

    @Override
    public void setEndMargin(int margin) {
        mEndMargin = margin;
        applyMargins();
    }

    @Override
    public void setItemInterval(int interval) {
        mItemInterval = mCenterItemInterval = mEndItemInterval = interval;
        initOrientation(mOrientation, mWidth, mHeight);
    }

    @Override
    public void setCenterItemInterval(int interval) {
        mCenterItemInterval = interval;
        mCenterItemLayoutParams = itemParams(interval);
        repopulate(TB_Position.Position_CENTER);
    }

    @Override
    public void setEndItemiInterval(int interval) {
        mEndItemInterval = interval;
        mRBItemLayoutParams = itemParams(interval);
        repopulate(TB_Position.Position_RB);
    }

    @Override
    public void setAutoCompressItemsInterval(boolean autoCompress) {
        mAutoCompress = autoCompress;
        mRootLayout.requestLayout();
    }

    @Override
    public void setMiddleButtonCenter(boolean middleCenter) {
        mMiddleButtonCenter = middleCenter;
        mRootLayout.requestLayout();
    }

    /**
     * Called by the root frame after it laid its rows out (the frame's own coordinates are
     * l, t, r, b). Only horizontal bars are adjusted.
     */
    public void layout(int l, int t, int r, int b) {
        if (mOrientation != 0)
            return;
        int width = r - l;
        int height = b - t;
        int start = mRootLayout.getPaddingLeft() + mLTLayout.getWidth();
        int end = width - mRootLayout.getPaddingRight() - mRBLayout.getWidth();
        int available = Math.max(0, end - start);
        int centerWidth = mCenterLayout.getMeasuredWidth();

        if (mAutoCompress && centerWidth > available && mCenter_Items.size() > 1) {
            int gaps = mCenter_Items.size() - 1;
            int overflow = centerWidth + gaps * (mCenterItemInterval - mCenterItemLayoutParams.rightMargin) - available;
            int interval = Math.max(0, mCenterItemInterval - (overflow + gaps - 1) / gaps);
            if (interval != mCenterItemLayoutParams.rightMargin) {
                mCenterItemLayoutParams = itemParams(interval);
                // Re-adding the views asks for a new layout pass, which ends once the gap holds.
                repopulate(TB_Position.Position_CENTER);
                return;
            }
        }

        int shown = mCenterView == mCenterLayout ? centerWidth : Math.min(centerWidth, available);
        int left;
        if (mMiddleButtonCenter) {
            left = (width - shown) / 2;
        } else {
            left = start + Math.max(0, (available - shown) / 2);
        }
        int top = (height - mCenterView.getMeasuredHeight()) / 2;
        mCenterView.layout(left, top, left + shown, top + mCenterView.getMeasuredHeight());
    }
}
