package com.zaltero.uiextensions.modules.thumbnail.createpage;

/**
 * The settings of pages to create: count, size (in PDF points), rotation, background colour and
 * line style (1 blank, 2 lined, 3 grid, 4 graph, 5 music).
 */
public class CreatePageBean {

    /** The page sizes offered, portrait, in PDF points (1/72 inch). */
    public enum PageSize {
        SizeLetter(612f, 792f),
        SizeA3(842f, 1191f),
        SizeA4(595f, 842f),
        SizeLegal(612f, 1008f),
        SizeLedger(792f, 1224f);

        private final float width;
        private final float height;

        PageSize(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }
    }

    private int pageCount = 1;
    private float width = PageSize.SizeLetter.getWidth();
    private float height = PageSize.SizeLetter.getHeight();
    private int rotation;
    private int color = 0xFFFFFFFF;
    private int style = 1;

    /** The page height. */
    public float getHeight() {
        return height;
    }

    /** The background colour. */
    public int getColor() {
        return color;
    }

    /** How many pages. */
    public int getPageCount() {
        return pageCount;
    }

    /** The rotation (0 none ... 3 a quarter turn counter-clockwise). */
    public int getRotation() {
        return rotation;
    }

    /** The line style. */
    public int getStyle() {
        return style;
    }

    /** The page width. */
    public float getWidth() {
        return width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
