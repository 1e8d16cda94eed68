package com.zaltero.pdfscan.format;

import java.io.Serializable;

/**
 * A page size of the scanned PDF: a name and a width and height in millimetres. Width and height
 * 0 stand for the original size of the picture.
 */
public class PageFormat implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final int width;
    private final int height;

    public PageFormat(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
