/*
 * Contract for one bar item whose content is a LinearLayout exposing a text button and an image
 * button. It accepts either a plain click listener or an ItemClickListener that also receives the
 * item itself.
 */
package com.fx.uicontrol.toolbar;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.fx.uicontrol.button.UIBtnImageView;
import com.fx.uicontrol.button.UIBtnTextView;

/**
 * 工具栏的项目
 */
public interface IUIBaseBarItem {

    LinearLayout getContentView();

    UIBtnTextView getTextView();

    UIBtnImageView getImageView();

    int getTag();

    void setOnClickListener(View.OnClickListener listener);

    void setItemClickListener(ItemClickListener listener);

    void setTextSize(float size);

    void setTypeface(Typeface typeface);

    void setText(String text);

    String getText();

    void setTextColor(int textColor);

    void setTextAndRole(int resId);

    void setTextResId(int resId);

    void setSubtitle(String subTitle);

    void setEnabled(boolean enable);

    void setContentDescription2(String contentDescription);

    boolean isTextOnly();

    boolean setImageResource(int resId);

    /**
     * Layout variants for an item: text only, image only, text with image, or a view supplied by
     * the caller.
     */
    enum ItemStyle {
        /*文字风格*/
        Item_Text,
        /*图片风格*/
        Item_Image,
        /*图片+文字风格*/
        Item_Text_Image,
        /*自定义风格，可以提供自定义View*/
        Item_custom
    }

    interface ItemClickListener {
        void onItemClick(IUIBaseBarItem item, View v);
    }

    /**
     * Receives the item's center x, its width and height, and a degree value after layout.
     */
    interface ItemLayoutListener {
        void onItemLayout(int centerX, int width, int height, int degree);
    }
}
