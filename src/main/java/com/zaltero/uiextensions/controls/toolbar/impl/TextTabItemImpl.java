/*
 * Builds a selectable text tab with a 30 dp high, vertically centered label, the top-bar text
 * color list and an image that is hidden but keeps its space. Selecting it swaps the label
 * background between two drawables and tints the selected one from the background color provider.
 * A later setBackgroundColor call retints the label only while the tab is selected.
 */
package com.zaltero.uiextensions.controls.toolbar.impl;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;

public class TextTabItemImpl extends BaseItemImpl {
    /**
     * The flag is only stored and returned here; nothing in this class reads it.
     */
    private boolean pinned;

    public TextTabItemImpl(Context context, String text) {
        super(context, text, 0, 11);
        setTextAndRole(text);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, AppResource.getDimensionPixelSize(context, R.dimen.ux_text_size_15sp));
        setTextColor(ThemeUtil.getTopBarTextColorStateList(context));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
        layoutParams.height = AppDisplay.dp2px(30.0F);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        // INVISIBLE rather than GONE keeps the image's space in the layout.
        mImage.setVisibility(View.INVISIBLE);
        setTextPadding(AppResource.getDimensionPixelSize(context, R.dimen.ux_margin_12dp), 0, AppResource.getDimensionPixelSize(context, R.dimen.ux_margin_12dp), 0);
    }

    public boolean getPinned() {
        return pinned;
    }

    public void setPinned(boolean flag) {
        this.pinned = flag;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Calls made while unselected are dropped. The filter lives on the current drawable, so
        // the next setSelected replaces it with a fresh drawable.
        if (isSelected()) {
            mTextView.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }

    @Override
    public void setImageTintList(ColorStateList colorStateList) {
        if (mImage != null) {
            // The passed list is not used; the image's background tint comes from the theme's
            // primary icon color.
            ThemeUtil.setBackgroundTintList(mImage, ThemeUtil.getPrimaryIconColor(mContext));
        }
    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            // A new drawable is set on each selection, so any earlier filter is gone until the
            // provider color is applied below.
            mTextView.setBackground(AppResource.getDrawable(mContext, R.drawable.toolbar_center_layout_bg));
            if (backgroundColorProvider != null) {
                int color = backgroundColorProvider.getColor(AppUtil.isDarkMode(mContext));
                // A provider color of 0 leaves the selected drawable untinted.
                if (color != 0) {
                    mTextView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }
        } else {
            mTextView.setBackground(AppResource.getDrawable(mContext, R.drawable.toolbar_center_layout_bg_tran));
        }
    }
}
