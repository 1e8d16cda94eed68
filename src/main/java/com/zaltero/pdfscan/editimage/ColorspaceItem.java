/*
 * Pairs an ImageProcessor.Colorspace with a name and exposes resId for row images; toString
 * returns an empty string, so ArrayAdapter's default text views show no label.
 */
package com.zaltero.pdfscan.editimage;

import com.pellenia.android.appframework.ImageProcessor;

public class ColorspaceItem {

    private ImageProcessor.Colorspace colorspace;
    private String name;
    private int resId;

    public ColorspaceItem(ImageProcessor.Colorspace colorspace, String name) {
        this.colorspace = colorspace;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    @Override
    public String toString() {
        return "";
    }
}
