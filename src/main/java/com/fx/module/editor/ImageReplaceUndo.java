/*
 * Undo step for changing an image, either its matrix (MATRIX_CHANGE) or its data (REPLACE), as
 * selected by mode. After the base selection check, undo applies originalMatrix or originalStream
 * and redo applies newMatrix or newStream, both through applyChange. In matrix mode it stores the
 * matrix and queues a GraphicsObjectAction modify that sets it, then refreshes old and new areas.
 * In replace mode it swaps the image on the page at once, binds mNM to the new index, and queues a
 * modify that only marks the document modified before refreshing.
 */
package com.fx.module.editor;

import android.graphics.RectF;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.graphics.GraphicsObject;
import com.zaltero.sdk.pdf.graphics.ImageObject;
import com.zaltero.sdk.pdf.objects.PDFStream;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;

class ImageReplaceUndo extends AbstractEditUndoItem {

    protected static final int MATRIX_CHANGE = 0;

    protected static final int REPLACE = 1;


    PDFStream originalStream;
    Matrix2D originalMatrix;

    /**
     * Must be MATRIX_CHANGE or REPLACE; any other value makes applyChange return false.
     */
    int mode;

    /**
     * Values applied by redo; the original pair above is applied by undo.
     */
    PDFStream newStream;
    Matrix2D newMatrix;

    public ImageReplaceUndo(PDFViewCtrl pdfViewCtrl, EditToolHandler toolHandler) {
        super(pdfViewCtrl, toolHandler);
    }

    /**
     * m is used only in matrix mode and s only in replace mode; returns true once the work is
     * queued, before the task has run.
     */
    private boolean applyChange(int mode, Matrix2D m, PDFStream s) {

        try {
            final PDFPage page = mPdfViewCtrl.getDoc().getPage(mPageIndex);
            final GraphicsObject go = page.getGraphicsObject(objectIndex);
            // A missing or non-image object at objectIndex stops the change with false.
            if (go == null || go.getType() != 3)return false;
            if (mode == MATRIX_CHANGE) {
                // GraphicsObjectAction.modify reads matrix from this item, so the field must hold
                // m before the task is queued.
                matrix = m;
                // The old bounds are captured now so the area the image leaves can be redrawn.
                final RectF originalRect = AppUtil.toRectF(go.getRect());
                GraphicsObjectAction action = new GraphicsObjectAction(2, this, go, mPdfViewCtrl);
                com.zaltero.uiextensions.annots.common.EditAnnotTask task = new com.zaltero.uiextensions.annots.common.EditAnnotTask(action, new Event.Callback() {

                    @Override
                    public void result(Event event, boolean success) {
                        if (success) {
                            handler.refreshPage(page);
                            if (mPdfViewCtrl.isPageVisible(mPageIndex)) {
                                try {
                                    RectF bounds = AppUtil.toRectF(go.getRect());
                                    mPdfViewCtrl.convertPdfRectToPageViewRect(bounds, bounds, mPageIndex);
                                    mPdfViewCtrl.refresh(mPageIndex, AppDmUtil.rectFToRect(bounds));
                                    // A second refresh clears the old spot: if the image moved
                                    // from the left half to the right, the left half is repainted
                                    // too.
                                    mPdfViewCtrl.convertPdfRectToPageViewRect(originalRect, originalRect, mPageIndex);
                                    mPdfViewCtrl.refresh(mPageIndex, AppDmUtil.rectFToRect(originalRect));
                                } catch (PDFException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                mPdfViewCtrl.addTask(task);
            } else if (mode == REPLACE) {
                stream = s;
                // The old drawing position is kept so the new image takes the same place in the
                // page's order.
                long position = page.getGraphicsObjectPosition(go);
                final ImageObject imageObject = ImageObject.create(mPdfViewCtrl.getDoc());
                // stream was already set to s, so a null s still updates the field before
                // returning false.
                if (imageObject == null || stream == null)return false;
                imageObject.loadStream(mPdfViewCtrl.getDoc(), s);
                // Copying the old matrix keeps the new image at the same place and size.
                imageObject.setMatrix(go.getMatrix());
                page.insertGraphicsObject(position, imageObject);
                // Insertion runs before removal so the recorded position is still valid when used.
                page.removeGraphicsObject(go);
                // The index is read after removal, so it reflects the page as it now stands.
                int index = page.getGraphicsObjectIndex(imageObject);
                handler.bindObjIndex(index, mNM);
                // The action wraps the new image object, since the old one is no longer on the
                // page.
                GraphicsObjectAction action = new GraphicsObjectAction(2, this, imageObject, mPdfViewCtrl);
                com.zaltero.uiextensions.annots.common.EditAnnotTask task = new com.zaltero.uiextensions.annots.common.EditAnnotTask(action, new Event.Callback() {
                    @Override
                    public void result(Event event, boolean success) {
                        if (success) {
                            handler.refreshPage(page);
                            if (mPdfViewCtrl.isPageVisible(mPageIndex)) {
                                try {
                                    RectF bounds = AppUtil.toRectF(imageObject.getRect());
                                    mPdfViewCtrl.convertPdfRectToPageViewRect(bounds, bounds, mPageIndex);
                                    mPdfViewCtrl.refresh(mPageIndex, AppDmUtil.rectFToRect(bounds));
                                } catch (PDFException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                mPdfViewCtrl.addTask(task);

            } else {
                return false;
            }
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo())return false;
        // Re-applies the change with the new values, for whichever mode was recorded.
        return applyChange(mode, newMatrix, newStream);
    }

    @Override
    public boolean undo() {
        if (!super.undo())return false;
        // Restores the original matrix or stream, for whichever mode was recorded.
        return applyChange(mode, originalMatrix, originalStream);
    }

}
