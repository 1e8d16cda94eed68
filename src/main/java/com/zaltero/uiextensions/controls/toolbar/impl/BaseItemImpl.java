package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.theme.DynamicColorProvider;
import com.zaltero.uiextensions.utils.AppResource;

/**
 * A toolbar item built in code: a row or column holding an image and a text (placed as the
 * relation says), or a custom view.
 */
public class BaseItemImpl implements IBaseItem {
    /** The text's place beside the image. */
    public static final int RELATION_LEFT = 10;
    public static final int RELATION_RIGHT = 11;
    public static final int RELATION_TOP = 12;
    public static final int RELATION_BELOW = 13;

    protected Context mContext;
    protected LinearLayout mRootLayout;
    protected ImageView mImage;
    protected TextView mTextView;
    protected View mCustomView;
    protected DynamicColorProvider backgroundColorProvider;

    private int mTag;
    private ColorStateList mImageTintList;
    private ColorStateList mTextColorList;
    private OnItemClickListener mItemClickListener;
    private OnItemLayoutListener mItemLayoutListener;

    public BaseItemImpl(Context context) {
        this(context, null, 0, RELATION_BELOW);
    }

    public BaseItemImpl(Context context, int imageRes) {
        this(context, null, imageRes, RELATION_BELOW);
    }

    public BaseItemImpl(Context context, String text) {
        this(context, text, 0, RELATION_BELOW);
    }

    public BaseItemImpl(Context context, View customView) {
        this(context, null, 0, RELATION_BELOW);
        setContentView(customView);
    }

    public BaseItemImpl(Context context, String text, int imageRes, int relation) {
        mContext = context;
        mRootLayout = new LinearLayout(context);
        mRootLayout.setGravity(Gravity.CENTER);
        boolean vertical = relation == RELATION_TOP || relation == RELATION_BELOW;
        mRootLayout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

        mImage = new ImageView(context);
        if (imageRes != 0)
            mImage.setImageResource(imageRes);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        if (text != null)
            mTextView.setText(text);

        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (relation == RELATION_LEFT || relation == RELATION_TOP) {
            mRootLayout.addView(mTextView, textParams);
            mRootLayout.addView(mImage, imageParams);
        } else {
            mRootLayout.addView(mImage, imageParams);
            mRootLayout.addView(mTextView, textParams);
        }
        mImage.setVisibility(imageRes != 0 ? View.VISIBLE : View.GONE);
        mTextView.setVisibility(text != null ? View.VISIBLE : View.GONE);

        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null)
                    mItemClickListener.onClick(BaseItemImpl.this, v);
            }
        });
        mRootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mItemLayoutListener != null)
                    mItemLayoutListener.onItemLayout(left, top, right, bottom);
            }
        });
    }

    @Override
    public View getContentView() {
        return mRootLayout;
    }

    @Override
    public View getItemView() {
        return mCustomView != null ? mCustomView : mImage;
    }

    /** Shows the custom view in place of the image and the text. */
    @Override
    public void setContentView(View view) {
        if (mCustomView != null)
            mRootLayout.removeView(mCustomView);
        mCustomView = view;
        if (view != null) {
            mImage.setVisibility(View.GONE);
            mTextView.setVisibility(View.GONE);
            if (view.getParent() instanceof ViewGroup)
                ((ViewGroup) view.getParent()).removeView(view);
            mRootLayout.addView(view);
        }
    }

    @Override
    public int getTag() {
        return mTag;
    }

    @Override
    public void setTag(int tag) {
        mTag = tag;
    }

    @Override
    public void setId(int id) {
        mRootLayout.setId(id);
    }

    @Override
    public void setEnable(boolean enable) {
        mRootLayout.setEnabled(enable);
        mImage.setEnabled(enable);
        mTextView.setEnabled(enable);
        if (mCustomView != null)
            mCustomView.setEnabled(enable);
    }

    @Override
    public void setSelected(boolean selected) {
        mRootLayout.setSelected(selected);
        mImage.setSelected(selected);
        mTextView.setSelected(selected);
        if (mCustomView != null)
            mCustomView.setSelected(selected);
    }

    @Override
    public boolean isSelected() {
        return mRootLayout.isSelected();
    }

    @Override
    public void setImageResource(int res) {
        mImage.setImageResource(res);
        mImage.setVisibility(res != 0 && mCustomView == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setImageTintList(ColorStateList colorStateList) {
        mImageTintList = colorStateList;
        mImage.setImageTintList(colorStateList);
    }

    @Override
    public String getText() {
        CharSequence text = mTextView.getText();
        return text == null ? null : text.toString();
    }

    @Override
    public void setText(String text) {
        mTextView.setText(text);
        mTextView.setVisibility(text != null && mCustomView == null ? View.VISIBLE : View.GONE);
    }

    /** Sets the text and lets accessibility read it as the item's role. */
    @Override
    public void setTextAndRole(String text) {
        setText(text);
        mRootLayout.setContentDescription(text);
    }

    /** Marks the item's image as a paid feature (a mark at its top end corner) or clears the mark. */
    public void setPainIcon(boolean paid) {
        mImage.setForegroundGravity(Gravity.TOP | Gravity.END);
        mImage.setForeground(paid ? AppResource.getDrawable(mContext, R.drawable.paid_content) : null);
    }

    @Override
    public void setTextColor(ColorStateList colorStateList) {
        mTextColorList = colorStateList;
        if (colorStateList != null)
            mTextView.setTextColor(colorStateList);
    }

    @Override
    public void setTextSize(int unit, float size) {
        mTextView.setTextSize(unit, size);
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        mTextView.setPadding(left, top, right, bottom);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        mTextView.setTypeface(typeface);
    }

    @Override
    public void setBackgroundResource(int res) {
        mRootLayout.setBackgroundResource(res);
    }

    @Override
    public void setBackgroundColor(int color) {
        mRootLayout.setBackgroundColor(color);
    }

    public void setBackgroundColorProvider(DynamicColorProvider provider) {
        backgroundColorProvider = provider;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mRootLayout.setOnClickListener(listener);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void setItemLayoutListener(OnItemLayoutListener listener) {
        mItemLayoutListener = listener;
    }

    @Override
    public void setRootContentDescription(String description) {
        mRootLayout.setContentDescription(description);
    }

    @Override
    public void setForceDarkAllowed(boolean allow) {
        mRootLayout.setForceDarkAllowed(allow);
    }

    @Override
    public boolean performClick() {
        return mRootLayout.performClick();
    }

    @Override
    public void updateThemeColor() {
        if (mImageTintList != null)
            mImage.setImageTintList(mImageTintList);
        if (mTextColorList != null)
            mTextView.setTextColor(mTextColorList);
        mRootLayout.invalidate();
    }
}
