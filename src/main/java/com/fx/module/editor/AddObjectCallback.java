/*
 * Finishes adding an image object to a page once the add event reports back. On success it looks
 * up the new object's index, records it against the action's mNM, registers the action as an undo
 * item and refreshes the page. If the page is visible, it shows a progress dialog and starts a
 * view refresh of the object's area, which RefreshDoneResult completes. On success or failure, the
 * wrapped callback gets the same event and result, and the handler's current object is then
 * cleared.
 */
package com.fx.module.editor;

import android.graphics.RectF;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.graphics.ImageObject;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;
import com.fx.app.read.AppRdkViewCtrl;
import app.module.AppController;

class AddObjectCallback implements Event.Callback {

    final EditToolHandler handler;

    final ImageEditAction imageEdit;

    final PDFPage page;

    final ImageObject imageObject;

    final int pageIndex;

    final Event.Callback callback;

    AddObjectCallback(EditToolHandler token, ImageEditAction action, PDFPage pDFPage, ImageObject imageObject, int pageindex, Event.Callback callback2) {

        this.handler = token;
        this.imageEdit = action;
        this.page = pDFPage;
        this.imageObject = imageObject;
        this.pageIndex = pageindex;
        this.callback = callback2;
    }

    @Override
    public void result(Event event, boolean result) {

        if (result) {
            try {
                // The index is read only after insertion, because it is the object's position in
                // the page's graphics list; it is stored on the action so the undo item can find
                // the object again.
                this.imageEdit.objectIndex = this.page.getGraphicsObjectIndex(this.imageObject);
                handler.uuidByObjIndex.append(this.imageEdit.objectIndex, this.imageEdit.mNM);
                this.handler.uiExtensionsManager.getDocumentManager().addUndoItem(this.imageEdit);
                // The handler keeps its own list of undo items that EditModule clears when a
                // document closes and prunes when the document manager removes an item.
                this.handler.addedUndoItems.add(this.imageEdit);
                this.handler.refreshPage(this.page);
                if (this.handler.pdfViewCtrl.isPageVisible(this.pageIndex)) {
                    RectF deviceRect = AppUtil.toRectF(this.imageObject.getRect());
                    // Converted in place from PDF space to page-view coordinates, because the
                    // refresh below takes a view rectangle.
                    this.handler.pdfViewCtrl.convertPdfRectToPageViewRect(deviceRect, deviceRect, this.pageIndex);
                    this.handler.showProgressDialog(AppResource.getString(AppController.getInstance().getContext(), R.string.fx_string_processing));
                    ((AppRdkViewCtrl)(this.handler.pdfViewCtrl)).refresh(this.pageIndex, AppDmUtil.rectFToRect(deviceRect), new RefreshDoneResult(this));
                }

            } catch (PDFException e) {
                // A failure here skips the rest of the try block, but the callback and
                // clearCurrentObject below still run.
                e.printStackTrace();
            }
        }
        // The caller is notified even when the add failed, with the original result passed
        // through.
        Event.Callback callback = this.callback;
        if (callback != null) {
            callback.result(event, result);
        }
        this.handler.clearCurrentObject();
    }
}
