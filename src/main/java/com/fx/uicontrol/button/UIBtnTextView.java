/*
 * Text button whose text color follows theme color attributes for normal, selected and disabled
 * states, unless an explicit ColorStateList has been set. Constructor defaults, theme view events,
 * setEnabled and setTextColors all end in updateTextColor.
 */
package com.fx.uicontrol.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.Nullable;

import theme.ThemeUtil2;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.uicontrol.theme.ThemeUtils;

public class UIBtnTextView extends UIThemeTextView {
    public UIBtnTextView(Context context) {
        this(context, null);
    }

    public UIBtnTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIBtnTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turns off the platform focus highlight, since focus styling comes from
        // ThemeUtils.initFocusEffects in onViewEvent.
        setDefaultFocusHighlightEnabled(false);
        // Defaults fill only the attributes the superclass left at 0, while the disabled color
        // attribute is always set.
        if (themeTextColorAttr == 0) {
            setThemeTextColorAttr(R.attr.theme_color_text_t3);
        }
        if (themeSelectedColorAttr == 0) {
            setThemeSelectedColorAttr(R.attr.theme_color_primary_text);
        }
        disabledColor = R.attr.theme_color_text_disable;
        UIAcrRoleUtil.setButtonRole(this);
    }

    @Override
    public void onViewEvent() {
        ThemeUtils.initFocusEffects(this);
        updateTextColor();
    }

    protected ColorStateList textColorStateList;
    protected int disabledColor;

    /**
     * Does nothing while a ColorStateList is set. When the button is enabled, not selected and has
     * no text color attribute, the current color is left as is.
     */
    public void updateTextColor() {
        if (textColorStateList == null) {
            if (isEnabled()) {
                if (isSelected() && themeSelectedColorAttr != 0) {
                    setTextColor(ThemeUtil2.getAttrColor(themeSelectedColorAttr));
                } else {
                    if (themeTextColorAttr != 0) {
                        setTextColor(ThemeUtil2.getAttrColor(themeTextColorAttr));
                    }
                }
            } else {
                setTextColor(ThemeUtil2.getAttrColor(disabledColor));
            }
        }
    }

    /**
     * Clears any ColorStateList so attribute-based coloring applies again.
     */
    public void setTextColors(int themeTextColorAttr, int themeSelectedColorAtt) {
        this.textColorStateList = null;
        this.themeTextColorAttr = themeTextColorAttr;
        this.themeSelectedColorAttr = themeSelectedColorAtt;
        updateTextColor();
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateTextColor();
        invalidate();
    }

    /**
     * Setting a list makes updateTextColor a no-op until setTextColors clears it.
     */
    void setTextColorStateList(ColorStateList colors) {
        this.textColorStateList = colors;
        setTextColor(colors);
    }
}
