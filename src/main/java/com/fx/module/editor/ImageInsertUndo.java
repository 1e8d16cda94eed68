/*
 * Undo step that removes or restores an image at objectIndex on page mPageIndex. redo looks up the
 * image and queues a GraphicsObjectAction built with type 3 and an ImageInsertUndo copy, the undo
 * type that GraphicsObjectAction.delete reads; on success it reports the index to the handler and
 * refreshes the old area. undo builds a new ImageObject from stream and queues an action with type
 * 1 and an ImageEditAction, the type that GraphicsObjectAction.add reads. On success it binds mNM
 * to the index the image actually landed at. Both return false when the base selection check
 * defers or a lookup fails.
 */
package com.fx.module.editor;

import android.graphics.RectF;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.graphics.GraphicsObject;
import com.zaltero.sdk.pdf.graphics.ImageObject;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;

class ImageInsertUndo extends AbstractEditUndoItem {

    public ImageInsertUndo(PDFViewCtrl pdfViewCtrl, EditToolHandler toolHandler) {
        super(pdfViewCtrl, toolHandler);
    }

    @Override
    public boolean redo() {
        if (!super.redo())return false;
        try {
            // A fresh copy carries the page and index into the action.
            ImageInsertUndo item = new ImageInsertUndo(mPdfViewCtrl, handler);
            item.mPageIndex = mPageIndex;
            item.objectIndex = objectIndex;
            final PDFPage page = mPdfViewCtrl.getDoc().getPage(mPageIndex);
            GraphicsObject go = page.getGraphicsObject(objectIndex);
            // A missing or non-image object at the index returns false with nothing queued.
            if (go == null || go.getType() != 3)return false;
            // Bounds are taken before removal so the refresh covers the area the image occupied.
            final RectF bounds = AppUtil.toRectF(go.getRect());
            GraphicsObjectAction action = new GraphicsObjectAction(3, item, go, mPdfViewCtrl);
            com.zaltero.uiextensions.annots.common.EditAnnotTask task = new com.zaltero.uiextensions.annots.common.EditAnnotTask(action, new Event.Callback() {
                @Override
                public void result(Event event, boolean success) {
                    if (success) {
                        // Passes the removed index so the handler can adjust the indices it keeps.
                        handler.shiftUndoIndices(objectIndex);
                        handler.refreshPage(page);
                        if (mPdfViewCtrl.isPageVisible(mPageIndex)) {
                            RectF pvRect = new RectF();
                            mPdfViewCtrl.convertPdfRectToPageViewRect(bounds, pvRect, mPageIndex);
                            mPdfViewCtrl.refresh(mPageIndex, AppDmUtil.rectFToRect(pvRect));
                        }
                    }
                }
            });
            mPdfViewCtrl.addTask(task);
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
        // Returns true once the task is queued; only the callback sees whether the removal
        // succeeded.
        return true;
    }

    @Override
    public boolean undo() {
        if (!super.undo())return false;
        // The add path reads matrix, mPageIndex and objectIndex from this item, so every value is
        // copied across.
        ImageEditAction editItem = new ImageEditAction(mPdfViewCtrl, handler);
        editItem.matrix = matrix;
        editItem.stream = stream;
        editItem.mPageIndex = mPageIndex;
        editItem.mNM = mNM;
        editItem.objectIndex = objectIndex;
        try {
            final ImageObject imageObject = ImageObject.create(mPdfViewCtrl.getDoc());
            if (imageObject == null)return false;
            // With a null stream the image object is inserted without loaded data.
            if (stream != null) {
                imageObject.loadStream(mPdfViewCtrl.getDoc(), stream);
            }
            GraphicsObjectAction action = new GraphicsObjectAction(1, editItem, imageObject, mPdfViewCtrl);
            com.zaltero.uiextensions.annots.common.EditAnnotTask task = new com.zaltero.uiextensions.annots.common.EditAnnotTask(action, new Event.Callback() {
                @Override
                public void result(Event event, boolean success) {
                    if (success) {
                        try {
                            PDFPage page = mPdfViewCtrl.getDoc().getPage(mPageIndex);
                            // The real index is read back, since -1 or an out-of-range objectIndex
                            // places the image last rather than at objectIndex.
                            int index = page.getGraphicsObjectIndex(imageObject);
                            handler.bindObjIndex(index, mNM);
                            handler.refreshPage(page);
                            if (mPdfViewCtrl.isPageVisible(mPageIndex)) {
                                RectF bounds = AppUtil.toRectF(imageObject.getRect());
                                // The same RectF is used as source and destination of the
                                // conversion.
                                mPdfViewCtrl.convertPdfRectToPageViewRect(bounds, bounds, mPageIndex);
                                mPdfViewCtrl.refresh(mPageIndex, AppDmUtil.rectFToRect(bounds));
                            }
                        } catch (PDFException e) {
                            e.printStackTrace();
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
