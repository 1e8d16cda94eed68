/*
 * Base undo/redo step for image edits on a page. It first makes sure the affected image is not the
 * current selection. When the handler's current object is an ImageEditorItem with the same
 * objectIndex, redo and undo clear the selection and post the document manager's redo or undo to
 * the main thread 200 ms later. They then return false, so subclasses skip their own work this
 * time; otherwise they return true and subclasses go ahead.
 */
package com.fx.module.editor;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.objects.PDFStream;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;

abstract class AbstractEditUndoItem extends BaseEditUndoItem {

    /**
     * Transform of the image; subclasses copy it into actions or overwrite it before queuing a
     * modify.
     */
    Matrix2D matrix;
    /**
     * Image data used to rebuild an ImageObject when the image has to be re-created.
     */
    PDFStream stream;

    /**
     * -1 means no index is recorded; GraphicsObjectAction.add then places the object last on the
     * page.
     */
    int objectIndex = -1;

    public AbstractEditUndoItem(PDFViewCtrl pdfViewCtrl, EditToolHandler toolHandler) {
        super(pdfViewCtrl, toolHandler);
    }

    @Override
    public boolean redo() {
        EditorItem currentItem = handler.currentObject;
        // The image is selected: deselect it first and redo again after a short delay
        if (currentItem instanceof ImageEditorItem && ((ImageEditorItem) currentItem).getObjectIndex() == objectIndex) {
            handler.clearCurrentObject();
            AppThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((UIExtensionsManager) mPdfViewCtrl.getUIExtensionsManager()).getDocumentManager().redo();
                }
            }, 200);
            // False tells the subclass to stop; the posted call repeats the whole step once
            // nothing is selected.
            return false;
        }
        return true;
    }

    @Override
    public boolean undo() {
        EditorItem currentItem = handler.currentObject;
        // The image is selected: deselect it first and undo again after a short delay
        if (currentItem instanceof ImageEditorItem && ((ImageEditorItem) currentItem).getObjectIndex() == objectIndex) {
            handler.clearCurrentObject();
            AppThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((UIExtensionsManager) mPdfViewCtrl.getUIExtensionsManager()).getDocumentManager().undo();
                }
            }, 200);
            return false;
        }
        return true;
    }
}
