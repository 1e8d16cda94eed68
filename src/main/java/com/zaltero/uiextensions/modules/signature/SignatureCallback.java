/*
 * Callback for signature UI events: a bitmap becomes ready, text changes, a signature is selected,
 * and the list updates.
 */
package com.zaltero.uiextensions.modules.signature;

import android.graphics.Bitmap;

import java.util.List;

public interface SignatureCallback {
    void onBitmapReady(Bitmap bitmap, String filePath);
    void onTextChanged(int what, String text);
    void onSignatureSelected(int position, SignatureData data, Bitmap bmp, int pageIndex, boolean isClick);
    void onListUpdated(int position, List list);
}
