package com.zaltero.uiextensions.modules.signature;

import android.graphics.Bitmap;

/** Told when the signature drawn in the signature view changes; a null bitmap means none is drawn. */
public interface ISigBitmapChangeCallback {
    void onBitmapChanged(Bitmap bitmap, boolean isRelease);
}
