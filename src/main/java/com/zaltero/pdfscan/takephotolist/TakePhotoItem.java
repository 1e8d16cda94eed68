/*
 * Wraps one captured photo bitmap, fixed at construction, as an entry in the photo list.
 */
package com.zaltero.pdfscan.takephotolist;

import android.graphics.Bitmap;

import com.zaltero.uiextensions.modules.panel.bean.BaseBean;

public class TakePhotoItem extends BaseBean {
    private Bitmap bitmap;

    public TakePhotoItem(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
