package com.zaltero.uiextensions.annots.stamp.customstamp;

import android.graphics.Bitmap;

/**
 * A custom stamp made from an image file: the file, its opacity (0..100) and, once loaded, its
 * thumbnail.
 */
public class ImageStampItem extends CustomStampItem {
    public String path;
    public int opacity = 100;
    /** The loaded thumbnail, or null. */
    public Bitmap bitmap;
    /** True while a task is loading the thumbnail. */
    public boolean loading;
}
