package com.zaltero.uiextensions.controls.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.uiextensions.R;

/**
 * An item of a reader menu: a row with an icon, a title and a paid tag, or a row holding the
 * custom view it was made with. A click reaches the item's listener while the item is enabled.
 */
public class MenuItemImpl implements IMenuItem {
    protected final Context mContext;
    private final int mId;
    private final String mTitle;
    private final LinearLayout mRootView;
    private final View mContentView;
    private ImageView mPaidTagView;
    private IMenuGroup mMenuGroup;
    private OnMenuItemClickListener mClickListener;
    private boolean mEnabled = true;

    public MenuItemImpl(Context context, int id, Drawable icon, String title) {
        mContext = context;
        mId = id;
        mTitle = title;
        mRootView = newRow(context);

        int iconSize = dp(24);
        ImageView iconView = new ImageView(context);
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else {
            iconView.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.setMarginEnd(dp(16));
        mRootView.addView(iconView, iconParams);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setSingleLine(true);
        mRootView.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mPaidTagView = new ImageView(context);
        mPaidTagView.setImageResource(R.drawable.paid_content);
        mPaidTagView.setVisibility(View.GONE);
        mRootView.addView(mPaidTagView, new LinearLayout.LayoutParams(iconSize, iconSize));
        mContentView = mRootView;
        initClick();
    }

    public MenuItemImpl(Context context, int id, View customView) {
        mContext = context;
        mId = id;
        mTitle = "";
        mRootView = newRow(context);
        if (customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        mRootView.addView(customView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mContentView = customView;
        initClick();
    }

    private LinearLayout newRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(dp(48));
        row.setPadding(dp(16), 0, dp(16), 0);
        row.setFocusable(true);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void initClick() {
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnabled && mClickListener != null) {
                    mClickListener.onClick(MenuItemImpl.this);
                }
            }
        });
    }

    protected int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    void setMenuGroup(IMenuGroup group) {
        mMenuGroup = group;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public IMenuGroup getMenuGroup() {
        return mMenuGroup;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public View getFocusView() {
        return mRootView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        mRootView.setEnabled(enabled);
        mRootView.setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    public void setVisible(boolean visible) {
        mRootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mClickListener = listener;
    }

    /** Shows or hides the tag that marks the item as a paid feature. */
    public void setPaidTag(boolean show) {
        if (mPaidTagView != null) {
            mPaidTagView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
