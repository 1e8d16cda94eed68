/*
 * Undo item for placing an eSign signature box. redo creates an annotation of type 21 at the saved
 * rectangle and page, then submits an EsignScreenAnnot task to the view control. undo finds the
 * annotation by its saved name and submits a removal task. Each task's callback, on success,
 * notifies EsignManager, updates the eSign tool's apply-all state and repaints, so the returned
 * boolean means only that the task was submitted.
 */
package com.fx.module.esign;

import android.graphics.RectF;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Screen;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.common.EditAnnotTask;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;

class AddSignatureAction extends ESignUndoItem {
    public AddSignatureAction(PDFViewCtrl pdfViewCtrl) {
        super(pdfViewCtrl);
    }

    @Override
    public boolean redo() {
        try {
            final PDFPage page = mPdfViewCtrl.getDoc().getPage(mPageIndex);
            // mBBox is in PDF page coordinates and is converted to the SDK rectangle type;
            // AppAnnotUtil then wraps the raw annotation, which is treated as a Screen.
            Annot addedAnnot = page.addAnnot(21, AppUtil.toFxRectF(mBBox));
            final Annot newAnnot = AppAnnotUtil.createAnnot(addedAnnot, 21);
            EsignScreenAnnot screenAnnot = new EsignScreenAnnot(1, this, (Screen) newAnnot, mPdfViewCtrl);
            EditAnnotTask task = new EditAnnotTask(screenAnnot, new Event.Callback() {
                @Override
                public void result(Event event, boolean success) {
                    if (success) {
                        // The filled flag and times inherited from the undo item are passed on so
                        // EsignManager records this signature.
                        EsignManager.getInstance().onSignatureAdded(mPageIndex, filled, startTime, endTime);
                        ESignToolHandler toolHandler = (ESignToolHandler) ((UIExtensionsManager) mPdfViewCtrl.getUIExtensionsManager()).getToolHandlerByType("Zaltero eSign Tool");
                        if (toolHandler != null) {
                            toolHandler.updateApplyAllState();
                        }
                        // Only a page that is shown is repainted, and only the annotation's
                        // rectangle converted into page view coordinates.
                        if (mPdfViewCtrl.isPageVisible(mPageIndex)) {
                            try {
                                RectF rectF = AppUtil.toRectF(newAnnot.getRect());
                                mPdfViewCtrl.convertPdfRectToPageViewRect(rectF, rectF, mPageIndex);
                                mPdfViewCtrl.refresh(mPageIndex, AppDmUtil.rectFToRect(rectF));
                            } catch (PDFException e) {
                                e.printStackTrace();
                            }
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

    @Override
    public boolean undo() {
        // Removal works through a new EsignAnnotHandler carrying this action's name, page, times,
        // filled flag and box, instead of through this action as redo does.
        final EsignAnnotHandler esignAnnotHandler = new EsignAnnotHandler(mPdfViewCtrl);
        esignAnnotHandler.mNM = mNM;
        esignAnnotHandler.mPageIndex = mPageIndex;
        esignAnnotHandler.startTime = this.startTime;
        esignAnnotHandler.filled = this.filled;
        esignAnnotHandler.endTime = this.endTime;
        esignAnnotHandler.mBBox = mBBox;
        try {
            final UIExtensionsManager manager = (UIExtensionsManager) mPdfViewCtrl.getUIExtensionsManager();
            final PDFPage page = mPdfViewCtrl.getDoc().getPage(mPageIndex);
            Annot annot = manager.getDocumentManager().getAnnot(mPageIndex, mNM);
            // Anything that is not a Screen aborts with false, including a missing annotation,
            // since instanceof is false for null; a selected annotation is deselected first.
            if (annot instanceof Screen) {
                if (annot == manager.getDocumentManager().getCurrentAnnot()) {
                    manager.getDocumentManager().setCurrentAnnot(null, false);
                }
            } else {
                return false;
            }

            // remove the annot
            try {
                // The rectangle is read before the task runs so the callback can still repaint the
                // area once the annotation is gone.
                final RectF rectF = AppUtil.toRectF(annot.getRect());
                EsignScreenAnnot screenAnnot = new EsignScreenAnnot(3, esignAnnotHandler, (Screen) annot, mPdfViewCtrl);
                EditAnnotTask task = new EditAnnotTask(screenAnnot, new Event.Callback() {
                    @Override
                    public void result(Event event, boolean success) {
                        if (success) {
                            EsignManager.getInstance().onSignatureRemoved(mPageIndex, esignAnnotHandler.filled, esignAnnotHandler.startTime);
                            ESignToolHandler toolHandler = (ESignToolHandler) manager.getToolHandlerByType("Zaltero eSign Tool");
                            if (toolHandler != null) {
                                toolHandler.updateApplyAllState();
                            }
                            if (mPdfViewCtrl.isPageVisible(mPageIndex)) {
                                RectF pvRectF = new RectF();
                                mPdfViewCtrl.convertPdfRectToPageViewRect(rectF, pvRectF, mPageIndex);
                                mPdfViewCtrl.refresh(mPageIndex, AppDmUtil.rectFToRect(pvRectF));
                            }
                        }
                    }
                });
                mPdfViewCtrl.addTask(task);
            } catch (PDFException e) {
                e.printStackTrace();
            }
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
