/*
 * Holds one text watermark's content, font, color, alignment, opacity, scale, page range, offsets,
 * and on-page bounds and center. It offers plain getters and setters. Two setters do more than
 * assign: setContent also stores the result of PageLayoutHelper.expandMacros in encodedContent,
 * and setBounds moves the center only when the rotation is a multiple of 360. WatermarkSettings
 * uses the copy constructor to duplicate its list. getBounds and getCenter return the live
 * objects, so changes made through them alter this watermark.
 */
package app.watermark;

import android.graphics.PointF;
import android.graphics.RectF;

import com.zaltero.uiextensions.R;
import com.fx.security.rms.watermark.PageLayoutHelper;
import com.fx.util.res.FmResource;

public class Watermark {

    private String name = "";
    private String content = "";
    /**
     * Only setContent recomputes this, from content; the copy constructor takes both values as
     * they are.
     */
    private String encodedContent = "";
    private String fontName = "Helvetica";
    /**
     * Default font size 24 and padding 16. WatermarkXml writes and reads font size but not
     * padding, so padding goes back to 16 after a load.
     */
    private float fontSize = 24;
    private float padding = 16;
    private int underline = 0;
    /**
     * Resolved through FmResource when each instance is created.
     */
    private int color = FmResource.getColor("black", R.color.black);
    private int textAlign = 0;

    private int opacity = 100;
    private int scale = 0;


    /**
     * When rangeType is 2, WatermarkXml also writes the pages string.
     */
    private int rangeType;
    private int rangeSubtype;
    private int rangeFrom;
    private int rangeTo;
    private String pages = "";


    /**
     * Starts at 0, so setBounds recenters until a rotation that is not a multiple of 360 is set.
     */
    private int rotation;
    private float horizontalOffset = 0;
    private int locationType = 0;
    private int locationUnit = 0;
    private float verticalOffset = 0;


    /**
     * These objects are filled in place by setBounds and setCenter rather than replaced, so
     * references from getBounds and getCenter stay current.
     */
    private RectF bounds = new RectF();
    private PointF center = new PointF();

    public Watermark() {
    }

    /**
     * All fields are copied, and bounds and center are new objects, so moving one watermark
     * leaves its copy in place.
     */
    public Watermark(Watermark wm) {
        this.name = wm.getName();
        this.content = wm.getContent();
        this.encodedContent = wm.getEncodedContent();
        this.fontName = wm.getFontName();
        this.fontSize = wm.getFontSize();
        this.padding = wm.getPadding();
        this.underline = wm.getUnderline();
        this.color = wm.getColor();
        this.textAlign = wm.getTextAlign();
        this.rotation = wm.getRotation();
        this.opacity = wm.getOpacity();
        this.scale = wm.getScale();
        this.rangeType = wm.getRangeType();
        this.rangeSubtype = wm.getRangeSubtype();
        this.rangeFrom = wm.getRangeFrom();
        this.rangeTo = wm.getRangeTo();
        this.pages = wm.getPages();
        this.horizontalOffset = wm.getHorizontalOffset();
        this.locationType = wm.getLocationType();
        this.locationUnit = wm.getLocationUnit();
        this.verticalOffset = wm.getVerticalOffset();

        this.bounds = new RectF(wm.getBounds());
        this.center = new PointF(wm.center.x, wm.center.y);
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    /**
     * Copies the rect's values rather than keeping the caller's object. For rotation 0, 360 or
     * -360, the center follows the bounds: bounds (10, 20, 110, 70) give center (60, 45). For any
     * other rotation, the center stays wherever setCenter or an earlier call left it.
     */
    public void setBounds(RectF rectF) {
        this.bounds.set(rectF);
        if (this.rotation % 360 == 0) {
            this.center.x = this.bounds.centerX();
            this.center.y = this.bounds.centerY();
        }
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontSize(float f) {
        this.fontSize = f;
    }

    public void setHorizontalOffset(float horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setLocationUnit(int locationUnit) {
        this.locationUnit = locationUnit;
    }

    public void setVerticalOffset(float verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setRangeFrom(int from) {
        this.rangeFrom = from;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setRangeSubtype(int rangeSubtype) {
        this.rangeSubtype = rangeSubtype;
    }

    public void setRangeTo(int to) {
        this.rangeTo = to;
    }

    public void setRangeType(int rangeType) {
        this.rangeType = rangeType;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setTextAlign(int textAlign) {
        this.textAlign = textAlign;
    }

    public void setUnderline(int underline) {
        this.underline = underline;
    }

    /**
     * Returns the stored PointF itself, not a copy.
     */
    public PointF getCenter() {
        return center;
    }

    public int getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public float getPadding() {
        return padding;
    }

    /**
     * Returns the stored RectF itself; editing it directly skips the recentering done in
     * setBounds.
     */
    public RectF getBounds() {
        return bounds;
    }

    public String getEncodedContent() {
        return encodedContent;
    }

    public String getFontName() {
        return fontName;
    }

    public float getFontSize() {
        return fontSize;
    }

    public float getHorizontalOffset() {
        return horizontalOffset;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getLocationUnit() {
        return locationUnit;
    }

    public float getVerticalOffset() {
        return verticalOffset;
    }

    public String getName() {
        return name;
    }

    public int getOpacity() {
        return opacity;
    }


    public int getRangeFrom() {
        return rangeFrom;
    }

    public String getPages() {
        return pages;
    }

    public int getRangeSubtype() {
        return rangeSubtype;
    }

    public int getRangeTo() {
        return rangeTo;
    }

    public int getRangeType() {
        return rangeType;
    }


    public int getRotation() {
        return rotation;
    }

    public int getScale() {
        return scale;
    }

    public int getTextAlign() {
        return textAlign;
    }

    public int getUnderline() {
        return underline;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Keeping both fields in step here lets WatermarkXml store only content, since load calls this
     * method and rebuilds encodedContent.
     */
    public void setContent(String content) {
        this.content = content;
        this.encodedContent = PageLayoutHelper.expandMacros(content);
    }

    /**
     * Sets the point in place; a later setBounds at a rotation that is a multiple of 360
     * overwrites it.
     */
    public void setCenter(float x, float y) {
        center.x = x;
        center.y = y;
    }

}
