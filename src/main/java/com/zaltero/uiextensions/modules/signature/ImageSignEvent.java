/*
 * Carries what InsertImageTask needs to put a bitmap onto a PDF page: the target page, the image,
 * the rectangle it fills and a rotation added to the page's own rotation.
 */
package com.zaltero.uiextensions.modules.signature;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.zaltero.sdk.pdf.PDFPage;

class ImageSignEvent extends SignatureEvent {

  public PDFPage page;

  public Bitmap bitmap;

  public RectF rect;

  public int extraRotation;

  public ImageSignEvent(PDFPage page, Bitmap bitmap, RectF rect, int type, int extraRotation, SignatureEvent.Listener listener) {
    this.mType = type;
    this.page = page;
    this.bitmap = bitmap;
    this.rect = rect;
    this.extraRotation = extraRotation;
  }

}
