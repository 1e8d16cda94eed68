package com.zaltero.uiextensions.controls.toolbar;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;

/**
 * One item of a toolbar: an icon, a text or a custom view, with its tag (the item id) and its
 * click and layout listeners.
 */
public interface IBaseItem {

    interface OnItemClickListener {
        void onClick(IBaseItem item, View view);
    }

    /** Told where the item's view was laid out. */
    interface OnItemLayoutListener {
        void onItemLayout(int left, int top, int right, int bottom);
    }

    View getContentView();

    /** The custom view the item shows, or its image view. */
    View getItemView();

    void setContentView(View view);

    int getTag();

    void setTag(int tag);

    void setId(int id);

    void setEnable(boolean enable);

    void setSelected(boolean selected);

    boolean isSelected();

    void setImageResource(int res);

    void setImageTintList(ColorStateList colorStateList);

    String getText();

    void setText(String text);

    void setTextAndRole(String text);

    void setTextColor(ColorStateList colorStateList);

    void setTextSize(int unit, float size);

    void setTypeface(Typeface typeface);

    void setBackgroundResource(int res);

    void setBackgroundColor(int color);

    void setOnClickListener(View.OnClickListener listener);

    void setOnItemClickListener(OnItemClickListener listener);

    void setItemLayoutListener(OnItemLayoutListener listener);

    void setRootContentDescription(String description);

    void setForceDarkAllowed(boolean allow);

    boolean performClick();

    /** Puts the theme's current colors on the item again. */
    void updateThemeColor();
}
