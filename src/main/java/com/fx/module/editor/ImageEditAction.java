/*
 * Undoes and redoes an image edit on a PDF page, building on AbstractEditUndoItem's page index,
 * object index, stream and handler. redo creates a new image object, loads the saved stream into
 * it, and queues a type-1 GraphicsObjectAction. undo looks up the object at objectIndex and queues
 * a type-3 action that carries an ImageInsertUndo for the same position. In both directions the
 * view's task queue runs the work later. The callbacks then update the handler's index bookkeeping
 * and redraw the visible page area.
 */
package com.fx.module.editor;

import android.graphics.RectF;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.graphics.GraphicsObject;
import com.zaltero.sdk.pdf.graphics.ImageObject;
import com.zaltero.uiextensions.annots.common.EditAnnotTask;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;

/** Undo item for an image object on a PDF page.
 */
class ImageEditAction extends AbstractEditUndoItem {

     /** Constructs an undo item for an image edit operation in a PDF document.
      *
      * @param pdfViewCtrl  Instance of {@link PDFViewCtrl}.
      * @param handler       An instance of {@link EditToolHandler}.
      */
     public ImageEditAction(final PDFViewCtrl pdfViewCtrl, EditToolHandler handler) {
         super(pdfViewCtrl, handler);
     }

     /** Redo an image edit operation in PDF document.
      *
      * @return If the redo successful, return true;otherwise false.
      */
     @Override
     public boolean redo() {
         // The superclass result gates everything, so a false return there means no object is
         // created and no task is queued.
         if (!super.redo()) {
             return false;
         }

         try {
         	  final ImageObject imageObject = ImageObject.create(mPdfViewCtrl.getDoc());
             if (imageObject == null) {
                 return false;
             }
             // Without a saved stream the new image object is queued with no loaded content.
             if(null != stream) {
            	 imageObject.loadStream(mPdfViewCtrl.getDoc(), stream);
             }

             final GraphicsObjectAction graphicsObjectAction = new GraphicsObjectAction(1, this, imageObject, mPdfViewCtrl);
             EditAnnotTask task = new EditAnnotTask(graphicsObjectAction, new Event.Callback() {
                 @Override
                 public void result(Event event, boolean success) {
                     if (!success) {
                         return;
                     }

                     try {
                         PDFPage pdfPage = mPdfViewCtrl.getDoc().getPage(mPageIndex);
                         // The index is looked up only after the action succeeds and is bound
                         // under mNM, so later undo items can find this image on the page.
                         int objIndex = pdfPage.getGraphicsObjectIndex(imageObject);
                         handler.bindObjIndex(objIndex, mNM);

                         // refresh pageview
                         handler.refreshPage(pdfPage);
                         // The redraw is limited to the image's converted bounds and is skipped
                         // when the page is off screen.
                         if (mPdfViewCtrl.isPageVisible(mPageIndex)) {
                             RectF rectF = AppUtil.toRectF(imageObject.getRect());
                             mPdfViewCtrl.convertPdfRectToPageViewRect(rectF, rectF, mPageIndex);
                             mPdfViewCtrl.refresh(mPageIndex, AppDmUtil.rectFToRect(rectF));
                         }
                     } catch (PDFException e) {
                         e.printStackTrace();
                     }
                 }
             });
             // The task runs later, so true here means the action was queued, not that it was
             // applied.
             mPdfViewCtrl.addTask(task);
         } catch (PDFException e) {
             e.printStackTrace();
             return false;
         }
         return true;
     }

     /**  Undo an image edit operation in PDF document.
      *
      * @return  If the Undo successful, return true;otherwise false.
      */
     @Override
     public boolean undo() {
         if (!super.undo()) {
             return false;
         }

         // The insert-undo item gets the same page and object index, so the queued action refers
         // to the same object position.
         ImageInsertUndo insertUndo = new ImageInsertUndo(mPdfViewCtrl, handler);
         insertUndo.mPageIndex = mPageIndex;
         insertUndo.objectIndex = objectIndex;

         try {
             final PDFPage pdfPage = mPdfViewCtrl.getDoc().getPage(mPageIndex);
             final GraphicsObject graphicsObject = pdfPage.getGraphicsObject(objectIndex);
             // Proceeds only when the object at objectIndex exists and reports type 3. Otherwise
             // it returns false and queues nothing.
             if (graphicsObject == null || graphicsObject.getType() != 3) {
                 return false;
             }

             // The bounds are captured before the task runs, so the later redraw uses the area the
             // object covered beforehand.
             final RectF rectF = AppUtil.toRectF(graphicsObject.getRect());

             final GraphicsObjectAction graphicsObjectAction = new GraphicsObjectAction(3, insertUndo, graphicsObject, mPdfViewCtrl);
             EditAnnotTask task = new EditAnnotTask(graphicsObjectAction, new Event.Callback() {
                 @Override
                 public void result(Event event, boolean success) {
                     if (success) {
                         // refresh pageview
                         handler.shiftUndoIndices(objectIndex);
                         handler.refreshPage(pdfPage);
                         if (mPdfViewCtrl.isPageVisible(mPageIndex)) {
                             RectF dmRectF = new RectF();
                             mPdfViewCtrl.convertPdfRectToPageViewRect(rectF, dmRectF, mPageIndex);
                             mPdfViewCtrl.refresh(mPageIndex, AppDmUtil.rectFToRect(dmRectF));
                         }
                     }
                 }
             });
             mPdfViewCtrl.addTask(task);
         } catch (PDFException e) {
             e.printStackTrace();
             return false;
         }
         return true;
     }
 }
