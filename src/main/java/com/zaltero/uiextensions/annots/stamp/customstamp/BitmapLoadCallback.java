package com.zaltero.uiextensions.annots.stamp.customstamp;

import android.graphics.Bitmap;

/** Told on the main thread when an image stamp's thumbnail has been loaded (bitmap null if not). */
public interface BitmapLoadCallback {
    void onBitmapLoaded(ImageStampLoadTask task, Object item, Bitmap bitmap);
}
