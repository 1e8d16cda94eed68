/*
 * Carries out image edits on a page as EditAnnotEvent actions, which the undo items wrap in
 * EditAnnotTask and queue on the view. add, delete and modify each act only on a non-null object
 * of type 3. Each casts mUndoItem to the undo class it reads from: ImageEditAction,
 * ImageInsertUndo or ImageReplaceUndo. On success they change the page, mark the document modified
 * and return true. A PDFException or a non-image object makes them return false.
 */
package com.fx.module.editor;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.GraphicsObjects;
import com.zaltero.sdk.pdf.graphics.GraphicsObject;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.utils.AppUtil;

class GraphicsObjectAction extends com.zaltero.uiextensions.annots.common.EditAnnotEvent {

    GraphicsObject graphicsObject;

    public GraphicsObjectAction(int type, BaseEditUndoItem undoItem, GraphicsObject graphicsObject, PDFViewCtrl pdfViewCtrl) {
        this.mType = type;
        this.mUndoItem = undoItem;
        this.graphicsObject = graphicsObject;
        this.mPdfViewCtrl = pdfViewCtrl;
    }

    // An object whose type the library can't read is no image to act on.
    private boolean isImage() {
        try {
            return graphicsObject.getType() == 3;
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean add() {
        boolean ret = false;
        // A ClassCastException follows if the undo item is not an ImageEditAction.
        if (graphicsObject != null && isImage()) {
            ImageEditAction item = (ImageEditAction) mUndoItem;
            try {
                GraphicsObjects page = mPdfViewCtrl.getDoc().getPage(item.mPageIndex);
                // The stored matrix is applied to the object before it goes back onto the page.
                graphicsObject.transform(item.matrix, true);
                // Insert behind the object that preceded it; unknown or out-of-range indices go last
                long pos;
                if (item.objectIndex == -1) {
                    pos = page.getLastGraphicsObjectPosition(0);
                } else if (item.objectIndex == 0) {
                    // Index 0 uses position 0 directly, since there is no preceding object to look
                    // up.
                    pos = 0L;
                } else if (item.objectIndex >= page.getGraphicsObjectCount()) {
                    pos = page.getLastGraphicsObjectPosition(0);
                } else {
                    // With objectIndex 4 on a page of 6 objects, the object at index 3 supplies
                    // the position passed to insertGraphicsObject.
                    GraphicsObject graphicsObject = page.getGraphicsObject(item.objectIndex - 1);
                    pos = page.getGraphicsObjectPosition(graphicsObject);
                }
                page.insertGraphicsObject(pos, graphicsObject);
                // The new bounding box is written back to the undo item after insertion.
                item.mBBox = AppUtil.toRectF(graphicsObject.getRect());
                ((UIExtensionsManager) mPdfViewCtrl.getUIExtensionsManager()).getDocumentManager().setDocModified(true);
                ret = true;
            } catch (PDFException e) {
                ret = false;
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public boolean delete() {
        boolean ret = false;
        if (graphicsObject != null && isImage()) {
            try {
                // Removal is done only for ImageInsertUndo items; any other undo type fails the
                // cast.
                ImageInsertUndo item = (ImageInsertUndo) mUndoItem;
                mPdfViewCtrl.getDoc().getPage(item.mPageIndex).removeGraphicsObject(graphicsObject);
                ((UIExtensionsManager) mPdfViewCtrl.getUIExtensionsManager()).getDocumentManager().setDocModified(true);
                ret = true;
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public boolean modify() {
        boolean ret = false;
        if (graphicsObject != null && isImage()) {
            try {
                ImageReplaceUndo item = (ImageReplaceUndo) mUndoItem;
                // Only MATRIX_CHANGE alters the object here; in REPLACE mode ImageReplaceUndo
                // swaps the image before queuing, so this call just marks the document modified.
                if (item.mode == ImageReplaceUndo.MATRIX_CHANGE)graphicsObject.setMatrix(item.matrix);
                ((UIExtensionsManager) mPdfViewCtrl.getUIExtensionsManager()).getDocumentManager().setDocModified(true);
                ret = true;
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

}
