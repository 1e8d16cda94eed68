/*
 * Mutable bundle of annotation tool settings: color, opacity, line and font attributes,
 * measurement scale and eraser shape.
 */
package com.zaltero.uiextensions.controls.toolbar;

public class ToolProperty {

    public int type;
    public int color;
    public int opacity;
    public int style;
    public int rotation;
    public float lineWidth;
    public int lineStyle;
    public int fillColor;
    public float fontSize;
    public String fontName;
    public int scaleFromUnitIndex;
    public int scaleToUnitIndex;
    public float scaleFromValue = 1.0f;
    public float scaleToValue = 1.0f;
    public int eraserShape = 1;
    public Object mTag;
    public ToolProperty() {
    }

    /**
     * Copies each field one by one; mTag and fontName are shared references, not cloned. A new
     * field must be added here too, or copies keep its default.
     */
    public ToolProperty(ToolProperty p) {
        type = p.type;
        color = p.color;
        fillColor = p.fillColor;
        rotation = p.rotation;
        opacity = p.opacity;
        style = p.style;
        lineWidth = p.lineWidth;
        lineStyle = p.lineStyle;
        fontSize = p.fontSize;
        fontName = p.fontName;
        scaleFromUnitIndex = p.scaleFromUnitIndex;
        scaleToUnitIndex = p.scaleToUnitIndex;
        scaleFromValue = p.scaleFromValue;
        scaleToValue = p.scaleToValue;
        eraserShape = p.eraserShape;
        mTag = p.mTag;
    }
}
