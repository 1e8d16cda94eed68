/*
 * Extends ToolProperty with paragraph alignment, list symbol and number, and bold and italic flags
 * for the editor. The copy constructor copies these five fields and a set of inherited ones field
 * by field.
 */
package com.fx.module.editor;

import com.zaltero.uiextensions.controls.toolbar.ToolProperty;

public class EditorProperty extends ToolProperty{

    public int mAlignment;

    public int mListSymbol;

    public int mListNumber;

    public boolean mbFontBold;

    public boolean mbFontItalic;

    /**
     * Leaves the int fields at 0 and both flags at false.
     */
    public EditorProperty() {

    }

    /**
     * A shallow copy: fontName is shared with src rather than copied.
     */
    public EditorProperty(EditorProperty src) {

        this.type = src.type;
        this.color = src.color;
        this.rotation = src.rotation;
        this.opacity = src.opacity;
        this.style = src.style;
        this.lineWidth = src.lineWidth;
        this.lineStyle = src.lineStyle;
        this.fontSize = src.fontSize;
        this.fontName = src.fontName;
        this.scaleFromUnitIndex = src.scaleFromUnitIndex;
        this.scaleToUnitIndex = src.scaleToUnitIndex;
        this.scaleFromValue = src.scaleFromValue;
        this.scaleToValue = src.scaleToValue;
        this.mAlignment = src.mAlignment;
        this.mListSymbol = src.mListSymbol;
        this.mListNumber = src.mListNumber;
        this.mbFontBold = src.mbFontBold;
        this.mbFontItalic = src.mbFontItalic;
    }
}
