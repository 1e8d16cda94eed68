/*
 * Zooms the PDF view onto the image block or text paragraph under a double-tap. The constructor
 * registers an anonymous listener with the view, and that listener forwards each double-tap to
 * handleDoubleTap. handleDoubleTap converts the tap from display coordinates to page-view
 * coordinates and then to PDF coordinates. It tries an image at that point first, and falls back
 * to the paragraph bounds that FmNativeUtil reports through the editor held by editModule.
 * computeFitScale compares a page-view rectangle with the view's size to choose between zooming to
 * the block itself and zooming to a full-width band around it.
 */
package com.fx.module.editor;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.Editor;
import com.zaltero.sdk.pdf.EditorPage;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.graphics.GraphicsObject;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.app.old.DM_RectF;
import com.fx.util.nativ.FmNativeUtil;

import ui.DisplayUtil;

/**
 * Lets users zoom into a paragraph of text or an image block with a double-tap.
 */
public class DoubleTapZoomer {

    UIExtensionsManager uiExtensionsManager;
    PDFViewCtrl pdfViewCtrl;
    EditModule editModule;
    /**
     * onDoubleTapEvent always returns true, so the follow-up events of a double-tap are consumed.
     * onSingleTapConfirmed returns false, so single taps go on to other listeners. Only
     * onDoubleTap does any work.
     */
    PDFViewCtrl.IDoubleTapEventListener doubleTapListener = new PDFViewCtrl.IDoubleTapEventListener() {

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return DoubleTapZoomer.this.handleDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }
    };

    /**
     * Registration happens inside the constructor, so creating an instance is enough to hook it
     * into pdfViewCtrl. No unregister call exists in this class.
     */
    DoubleTapZoomer(UIExtensionsManager uiExtensionsManager, PDFViewCtrl pdfViewCtrl, EditModule editModule) {
        this.uiExtensionsManager = uiExtensionsManager;
        this.pdfViewCtrl = pdfViewCtrl;
        this.editModule = editModule;

        this.registerListener();
    }

    // Scale that fits the rect into the view: 0 fits both sides, 1 the width, anything else the height
    float computeFitScale(RectF pageViewRect, int fitValue) {
        float pageViewWidth = pdfViewCtrl.getWidth();
        float pageViewHeight = pdfViewCtrl.getHeight();
        // Worked example: a 1080x1920 view and a 540x640 rectangle give widthRatio 2 and
        // heightRatio 3, so fit value 0 returns 2. A zero-width rectangle makes the float division
        // return Infinity rather than throw.
        float widthRatio = pageViewWidth / pageViewRect.width();
        float heightRatio = pageViewHeight / pageViewRect.height();
        if (fitValue == 0) {
            return Math.min(widthRatio, heightRatio);
        } else if (fitValue == 1) {
            return widthRatio;
        } else {
            return heightRatio;
        }
    }

    /**
     * Returns true only when a zoom was started. Every early exit, and any Throwable thrown along
     * the way, returns false so the view can handle the tap itself.
     */
    boolean handleDoubleTap(MotionEvent e) {
        // Double-tap zoom runs only while the UI extensions manager reports state 1.
        if (uiExtensionsManager.getState() != 1) {
            return false;
        }

        PointF displayViewPoint = new PointF(e.getX(), e.getY());
        // A negative index means the tap landed outside every page.
        int pageIndex = pdfViewCtrl.getPageIndex(displayViewPoint);
        if (pageIndex < 0) {
            return false;
        }
        PointF pageViewPoint = new PointF();
        // The conversion goes from display to page view to PDF, because the PDF conversion takes a
        // point in page-view coordinates for the given page.
        pdfViewCtrl.convertDisplayViewPtToPageViewPt(displayViewPoint, pageViewPoint, pageIndex);
        PointF pdfPointF = new PointF();
        pdfViewCtrl.convertPageViewPtToPdfPt(pageViewPoint, pdfPointF, pageIndex);
        try {
            PDFPage page = uiExtensionsManager.getDocumentManager().getPage(pageIndex, false);

            if (page != null && !page.isEmpty()) {
                // A page that has not been parsed is rejected here instead of being parsed on the
                // UI path.
                if (!page.isParsed()) {
                    return false;
                }

                float pageWidth = page.getWidth();

                // Tries zooming to an image block if there is one at the point
                GraphicsObject graphicsObject = page.getGraphicsObjectAtPoint(AppUtil.toFxPointF(pdfPointF), 1, 3);
                // Objects with zero fill opacity are skipped, so invisible image objects never
                // trigger a zoom.
                if (graphicsObject != null && graphicsObject.getFillOpacity() > 0) {
                    com.zaltero.sdk.common.fxcrt.RectF imageRect = graphicsObject.getRect();
                    // The rectangle is read into imageRect before delete is called, so the checks
                    // below do not touch the deleted object.
                    graphicsObject.delete();
                    // The block must be more than 1 unit narrower than the page and narrower than
                    // 90% of it. On a 612-wide page the image must be under 550.8 wide, so
                    // full-width images are ignored. The tap must also fall inside the image's
                    // bounds.
                    if (pageWidth - imageRect.width() > 1 && pageWidth - imageRect.width() > (pageWidth / 10) && imageRect.contains(pdfPointF.x, pdfPointF.y)) {
                        RectF imageRectF = new RectF(imageRect.getLeft(), imageRect.getTop(), imageRect.getRight(), imageRect.getBottom());
                        pdfViewCtrl.convertPdfRectToPageViewRect(imageRectF, imageRectF, pageIndex);
                        // A negative inset enlarges the rectangle by 10dp on every side, which
                        // leaves a margin around the block after zooming.
                        float margin = -(float) DisplayUtil.dp2px(10);
                        imageRectF.inset(margin, margin);
                        // If the padded block already fits the view at a scale within 0.1 of 1, or
                        // the view is not near zoom 1, the zoom targets a full-page-width band at
                        // the block's height. Only at about zoom 1 with a block that does not fit
                        // does it zoom to the block itself.
                        if (Math.abs(this.computeFitScale(imageRectF, 0) - 1) < 0.1F) {
                            imageRectF.left = 0;
                            imageRectF.right = pdfViewCtrl.getPageViewWidth(pageIndex);
                            pdfViewCtrl.zoomToRect(pageIndex, imageRectF, 1);
                        } else if (Math.abs(pdfViewCtrl.getZoom() - 1) > 0.1F) {
                            imageRectF.left = 0;
                            imageRectF.right = pdfViewCtrl.getPageViewWidth(pageIndex);
                            pdfViewCtrl.zoomToRect(pageIndex, imageRectF, 1);
                        } else {
                            pdfViewCtrl.zoomToRect(pageIndex, imageRectF, 0);
                        }
                        return true;
                    }
                }

                // Tries zooming to the text paragraph at the point, if there are any text characters there
                if (this.editModule == null || this.editModule.editManager == null) {
                    return false;
                }

                // A second hit test with different arguments must also find an object at the
                // point, or no paragraph lookup is attempted.
                if (page.getGraphicsObjectAtPoint(AppUtil.toFxPointF(pdfPointF), 1, 1) == null) {
                    return false;
                }

                Editor editor = this.editModule.editManager.getEditor();
                if (editor == null || editor.isEmpty()) {
                    return false;
                }

                // The editor page is loaded again on every tap that reaches this point. It is then
                // used only for the native paragraph lookup.
                EditorPage editorPage = editor.loadEditorPage(page);
                if (editorPage == null || editorPage.isEmpty()) {
                    return false;
                }

                DM_RectF bbox = FmNativeUtil.getTextParagraphRectAtPoint(pdfViewCtrl.getDoc(), editorPage, pdfPointF.x, pdfPointF.y);
                if (bbox != null) {
                    // This is the same width rule as for images, but there is no containment
                    // check, because the paragraph is looked up from the point itself.
                    if (pageWidth - bbox.width() > 1 && pageWidth - bbox.width() > (pageWidth / 10)) {
                        RectF bboxF = bbox.toRectF();
                        pdfViewCtrl.convertPdfRectToPageViewRect(bboxF, bboxF, pageIndex);
                        float margin = -(float) DisplayUtil.dp2px(10);
                        bboxF.inset(margin, margin);
                        // The fit test here uses width only (fit value 1). All three branches pass
                        // 1 to zoomToRect; the last branch differs only in keeping the paragraph's
                        // own left and right edges.
                        if (Math.abs(this.computeFitScale(bboxF, 1) - 1) < 0.1F) {
                            bboxF.left = 0;
                            bboxF.right = pdfViewCtrl.getPageViewWidth(pageIndex);
                            pdfViewCtrl.zoomToRect(pageIndex, bboxF, 1);
                        } else if (Math.abs(pdfViewCtrl.getZoom() - 1) > 0.1F) {
                            bboxF.left = 0;
                            bboxF.right = pdfViewCtrl.getPageViewWidth(pageIndex);
                            pdfViewCtrl.zoomToRect(pageIndex, bboxF, 1);
                        } else {
                            pdfViewCtrl.zoomToRect(pageIndex, bboxF, 1);
                        }
                        return true;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return false;
    }

    void registerListener() {
        pdfViewCtrl.registerDoubleTapEventListener(this.doubleTapListener);
    }
}
