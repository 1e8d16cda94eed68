/*
 * Runs as an SDK Task that turns the bitmap of an ImageSignEvent into an image object on its page.
 * The image is placed with a matrix chosen from the page rotation plus the event's extra rotation.
 * The object is inserted among the page's graphics objects and the page content is regenerated.
 * The wrapping callback then reports to the caller whether execute finished without a
 * PDFException.
 */
package com.zaltero.uiextensions.modules.signature;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.Task;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.graphics.ImageObject;
import com.zaltero.uiextensions.utils.Event;

class InsertImageTask extends Task {

  private SignatureEvent event;
  /**
   * Set only in the catch block. If the event isn't an ImageSignEvent, or ImageObject.create
   * returns null, it stays false and the callback reports success.
   */
  private boolean failed;

  public InsertImageTask(final SignatureEvent event, final Event.Callback callBack) {
    // The callback reports false when execute hits a PDFException.
    super(new CallBack() {
      @Override
      public void result(Task task) {
        if (callBack != null) {
          callBack.result(event, !((InsertImageTask) task).failed);
        }
      }
    });
    this.event = event;
  }

  @Override
  protected void execute() {
    if (event instanceof ImageSignEvent) {
      try {
        ImageObject imageObject = ImageObject.create(((ImageSignEvent) event).page.getDocument());
        if (imageObject != null) {
          imageObject.setBitmap(((ImageSignEvent) event).bitmap, null);
          // Rotations are counted in quarter turns and wrapped to 0..3. For example, page rotation
          // 3 plus extraRotation 2 gives 5 % 4 = 1.
          int rotation = (((ImageSignEvent) event).page.getRotation() + ((ImageSignEvent) event).extraRotation) % 4;
          // abs keeps width and height positive even if the rect's edges are stored in reversed
          // order.
          float width = Math.abs(((ImageSignEvent) event).rect.width());
          float height = Math.abs(((ImageSignEvent) event).rect.height());
          // Place the image in the rect, rotated to match the page.
          Matrix2D matrix = new Matrix2D();
          // Each matrix (a, b, c, d, e, f) maps the image's unit square onto the rect, turned by
          // the chosen quarter turns. For case 1, (0,0) lands at (left+width, bottom), (1,0) at
          // (left+width, bottom+height) and (0,1) at (left, bottom).
          switch (rotation) {
            case 3:
              matrix.set(0.0f, -height, width, 0.0f, ((ImageSignEvent) event).rect.left, ((ImageSignEvent) event).rect.bottom + height);
              break;
            case 2:
              matrix.set(-width, 0.0f, 0.0f, -height, ((ImageSignEvent) event).rect.left + width, ((ImageSignEvent) event).rect.bottom + height);
              break;
            case 1:
              matrix.set(0.0f, height, -width, 0.0f, ((ImageSignEvent) event).rect.left + width, ((ImageSignEvent) event).rect.bottom);
              break;
            case 0:
              matrix.set(width, 0.0f, 0.0f, height, ((ImageSignEvent) event).rect.left, ((ImageSignEvent) event).rect.bottom);
              break;
          }
          imageObject.setMatrix(matrix);
          // The object is inserted at the position reported for the page's last graphics object.
          // generateContent then rebuilds the page content so the insertion takes effect in it.
          long position = ((ImageSignEvent) event).page.getLastGraphicsObjectPosition(0);
          ((ImageSignEvent) event).page.insertGraphicsObject(position, imageObject);
          ((ImageSignEvent) event).page.generateContent();
        }
      } catch (PDFException e) {
        failed = true;
        e.printStackTrace();
      }
    }
  }

}
