/*
 * Pairs an Android Bitmap with a dirty flag; equals and hashCode delegate to the wrapped Bitmap.
 */
package com.zaltero.sdk;

import android.graphics.Bitmap;

class PV_Bitmap {
    public Bitmap mBitmap;
    public boolean mIsDirty;

    public PV_Bitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public boolean equals(Object obj) {
        return mBitmap.equals(obj);
    }

    @Override
    public int hashCode() {
        return mBitmap.hashCode();
    }
}
