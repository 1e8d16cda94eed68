/*
 * Turns touches on the page view into pin selection and dragging for one PinLayer, reading its
 * pins list and holding the selection in selectedPin. Taps and long presses convert the touch
 * point to PDF space, hit-test it against each pin's icon-sized bounds, select the pin and report
 * it through JSC_PinToolMgr.notifyActivePin. A drag works only on a pin that is already selected.
 * ACTION_DOWN records the press, each move stores the displacement in the pin's anchor and
 * repaints the area it touches, and ACTION_UP or ACTION_CANCEL folds the anchor into the pin's PDF
 * position and reports the move.
 */
package com.fx.module.cpdf.jscore;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.fx.app.old.DM_RectF;
import com.fx.module.account.AppZalteroAccount;

import app.annot.geometry.AnnotRectUtils;
import app.module.AppController;
import ui.DisplayUtil;
import app.ui.support.CommonUtil;

class PinTouchHandler implements UIExtensionsManager.ITouchEventListener {
    JSC_PinToolMgr toolMgr;
    PinLayer pinLayer;

    PinTouchHandler(JSC_PinToolMgr m, PinLayer l) {
        this.toolMgr = m;
        this.pinLayer = l;
        AppController.getInstance().getReader().getUiManager().registerTouchEventListener(this);
    }

    /**
     * Returns the first pin, in list order, on the given page whose bounds contain the PDF point,
     * or null.
     */
    PluginBounds findPinAt(PDFViewCtrl pdfViewCtrl, int pageIndex, PointF pointF) {
        for (int i = 0; i < this.pinLayer.pins.size(); i++) {
            PluginBounds pin = (PluginBounds) this.pinLayer.pins.get(i);
            if (pin.pageIndex == pageIndex && hitTest(pin, pointF)) {
                return pin;
            }
        }
        return null;
    }

    /**
     * Sizes the hit box from the normal icon: its pixel size is converted to PDF units for the
     * pin's page, only the width and height are kept, and the box is centred on the pin's offset.
     * E.g. if a 40x40 icon maps to 20x20, a pin at (100,300) gets (90,290)-(110,310). Until the
     * icon has loaded, an empty rectangle is returned, and calling getNormalIcon here starts that
     * load.
     */
    public DM_RectF getPinBounds(PluginBounds pin) {
        DM_RectF rectF = null;
        if (this.pinLayer.getNormalIcon() != null) {
            if (this.pinLayer.getNormalIcon().getBitmap() != null) {
                int width = this.pinLayer.getNormalIcon().getBitmap().getWidth();
                int height = this.pinLayer.getNormalIcon().getBitmap().getHeight();
                RectF mPDFRectF = new RectF(0.0f, 0.0f, (float) width, (float) height);
                try {
                    AppController.getInstance().getReader().getViewCtrl().convertPageViewRectToPdfRect(mPDFRectF, mPDFRectF, pin.getPage2().getIndex());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rectF = new DM_RectF(mPDFRectF);
                rectF.offsetTo(pin.offsetX, pin.offsetY);
                rectF.offset((-rectF.width()) / 2.0f, (-rectF.height()) / 2.0f);
            }
        }
        return rectF != null ? rectF : new DM_RectF();
    }

    public String getToolId() {
        return this.pinLayer.toolId;
    }

    public boolean hitTest(PluginBounds pin, PointF pointF) {
        return getPinBounds(pin).contains(pointF.x, pointF.y);
    }

    boolean dirty;
    /**
     * Shared with PinLayer: gotoPin sets it, and drawPins reads it to pick the highlight icon and
     * apply the anchor.
     */
    PluginBounds selectedPin;
    /**
     * Display-space points: pressOffset is where the drag began and moveOffset is the latest
     * corrected point; their difference is the drag displacement.
     */
    PointF pressOffset = new PointF(), moveOffset = new PointF();
    /**
     * A dragModeX above zero marks an active drag; dragModeY and dragPageIndex are passed as the
     * mode arguments of the AnnotRectUtils calls.
     */
    int dragModeX, dragModeY, dragPageIndex;
    float downX = 0.0f, downY = 0.0f;
    long downTime = 0;

    /**
     * Folds the drag into the stored position: the PDF point goes to page view, the anchor is
     * added there in pixels, and the result is converted back. E.g. view point (200,300) with
     * anchor (30,-10) becomes the PDF point for (230,290). The anchor is then cleared so drawPins
     * stops shifting the icon.
     */
    protected void commitMove(PDFViewCtrl pdfViewCtrl, int pageIndex, PluginBounds pin, Matrix m) {
        PointF p = new PointF(pin.offsetX, pin.offsetY);
        pdfViewCtrl.convertPdfPtToPageViewPt(p, p, pageIndex);
        p.offset(pin.anchor.x, pin.anchor.y);
        pdfViewCtrl.convertPageViewPtToPdfPt(p, p, pageIndex);
        pin.offsetX = p.x;
        pin.offsetY = p.y;
        pin.anchor.set(0.0f, 0.0f);
        this.toolMgr.notifyMovedPin(this.pinLayer.toolId, pageIndex, p, pin.label);
    }

    @Override
    public boolean onLongPress(int i, MotionEvent motionEvent) {
        return onSingleTapConfirmed(i, motionEvent);
    }

    @Override
    public boolean onSingleTapConfirmed(int i, MotionEvent motionEvent) {
        // The event point is in display-view coordinates while pins are hit-tested in PDF space,
        // so it is converted in two steps.
        PointF p = new PointF(motionEvent.getX(), motionEvent.getY());
        PointF pt = new PointF(p.x, p.y);
        AppController.getInstance().getReader().getViewCtrl().convertDisplayViewPtToPageViewPt(pt, pt, i);
        AppController.getInstance().getReader().getViewCtrl().convertPageViewPtToPdfPt(pt, pt, i);
        PluginBounds pin = findPinAt(AppController.getInstance().getReader().getViewCtrl(), i, pt);
        if (pin != null) {
            // A newly selected pin is reported with the tapped point and redrawn with the
            // highlight icon; tapping the selected pin again reports its stored position instead.
            if (pin != this.selectedPin) {
                this.selectedPin = pin;
                this.toolMgr.notifyActivePin(this.pinLayer.toolId, pin.pageIndex, pt);
                AppController.getInstance().getReader().getViewCtrl().invalidate();
            } else {
                PointF point = new PointF(pin.offsetX, pin.offsetY);
                this.toolMgr.notifyActivePin(this.pinLayer.toolId, pin.pageIndex, point);
            }
            return true;
        }
        // A tap that hits no pin clears the selection when the selected pin's plugin name matches
        // getToolId(), and returns false so other listeners can handle the tap.
        if (!(this.selectedPin == null || this.selectedPin.getPluginName() != getToolId())) {
            this.selectedPin = null;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent ev) {
        PointF mMotionPt = new PointF(ev.getX(), ev.getY());
        PointF mLatestPt = new PointF(mMotionPt.x, mMotionPt.y);
        PDFViewCtrl pdfViewCtrl = AppController.getInstance().getReader().getViewCtrl();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pdfViewCtrl.convertDisplayViewPtToPageViewPt(mLatestPt, mLatestPt, pageIndex);
                pdfViewCtrl.convertPageViewPtToPdfPt(mLatestPt, mLatestPt, pageIndex);
                PluginBounds pin = findPinAt(AppController.getInstance().getReader().getViewCtrl(), pageIndex, mLatestPt);
                // A drag starts only on the pin that is already selected, on this page, and whose
                // summary equals the signed-in account's avatar URL; any other down event is left
                // to the view.
                if (!(pin == null || pageIndex != pin.getPageIndex() || pin != this.selectedPin || !CommonUtil.isEqual(AppZalteroAccount.getInstance().getAvatarUrl(), pin.summary))) {
                    if (hitTest(pin, mLatestPt)) {
                        this.dragModeX = 1;
                        this.dragModeY = 0;
                        this.pressOffset.set(mMotionPt);
                        this.moveOffset.set(mMotionPt);
                        pin.anchor.set(0.0f, 0.0f);
                        this.downX = mMotionPt.x;
                        this.downY = mMotionPt.y;
                        this.downTime = System.currentTimeMillis();
                        this.selectedPin = pin;
                        return true;
                    }
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                // Only an active drag on the selected pin's page is handled here; anything else
                // returns false.
                if (this.selectedPin != null && this.dragModeX > 0 && pageIndex == this.selectedPin.getPageIndex()) {
                    if (mMotionPt.x != this.moveOffset.x || mMotionPt.y != this.moveOffset.y) {
                        RectF localPdfPinBounds = this.selectedPin.getBounds().toRectF();
                        // Computes the draw rects for the previous and the new displacement; their
                        // union is the area that needs repainting.
                        RectF oldBounds = AnnotRectUtils.getDrawRect(pdfViewCtrl, pageIndex, localPdfPinBounds, 0.0f, this.dragModeY, this.dragPageIndex, this.moveOffset.x - this.pressOffset.x, this.moveOffset.y - this.pressOffset.y);
                        localPdfPinBounds = this.selectedPin.getBounds().toRectF();
                        RectF newBounds = AnnotRectUtils.getDrawRect(pdfViewCtrl, pageIndex, localPdfPinBounds, 0.0f, this.dragModeY, this.dragPageIndex, mMotionPt.x - this.pressOffset.x, mMotionPt.y - this.pressOffset.y);

                        PointF offset = AnnotRectUtils.calculateCorrection(pdfViewCtrl.getPageViewRect(pageIndex), newBounds, this.dragModeY, this.dragPageIndex);

                        AnnotRectUtils.adjustRect(newBounds, this.dragModeY, this.dragPageIndex, offset);

                        // The correction computed against the page view rect is added to the raw
                        // touch point, so moveOffset holds the corrected position rather than the
                        // finger's.
                        this.moveOffset.set(mMotionPt.x + offset.x, mMotionPt.y + offset.y);

                        // The anchor holds the total displacement in pixels, e.g. a press at
                        // (100,100) and a move to (130,90) with no correction gives (30,-10);
                        // drawPins adds it to the selected pin's position.
                        this.selectedPin.anchor.set(this.moveOffset.x - this.pressOffset.x, this.moveOffset.y - this.pressOffset.y);

                        newBounds.union(oldBounds);

                        // Refreshing the union, widened by the handle margin, repaints both the
                        // old and the new icon area.
                        AnnotRectUtils.expandByHandleMargin(newBounds);

                        Rect rect = new Rect((int) newBounds.left, (int) newBounds.top, (int) newBounds.right, (int) newBounds.bottom);

                        pdfViewCtrl.refresh(pageIndex, rect);
                    }
                    if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
                        // A drag that ends where it started leaves the stored position unchanged
                        // and sends no move notice.
                        if(!this.moveOffset.equals(this.pressOffset)){
                            RectF localPanelBounds = this.selectedPin.getBounds().toRectF();
                            pdfViewCtrl.convertPdfRectToPageViewRect(localPanelBounds,localPanelBounds,pageIndex);

                            Matrix handleMatrix = AnnotRectUtils.calculateOperateMatrix(localPanelBounds,this.dragModeY,this.dragPageIndex,this.moveOffset.x - this.pressOffset.x,this.moveOffset.y - this.pressOffset.y);

                            commitMove(pdfViewCtrl, pageIndex, this.selectedPin, handleMatrix);
                            this.dirty = true;
                        }
                        // Resets the drag state, so later moves are ignored until the next
                        // ACTION_DOWN that starts a drag.
                        this.dragModeX = 0;
                        this.pressOffset.set(0.0f,0.0f);
                        this.moveOffset.set(0.0f,0.0f);
                        this.dragModeY = -1;
                        this.dragPageIndex = -1;

                        this.selectedPin.anchor.set(0.0f,0.0f);

                        // a short tap that barely moved re-activates the pin
                        if(ev.getAction() == MotionEvent.ACTION_UP
                                && System.currentTimeMillis() - this.downTime < 250
                                && Math.abs(mMotionPt.x - this.downX) < DisplayUtil.getDpi()* 0.25f
                                && Math.abs(mMotionPt.y - this.downY) < DisplayUtil.getDpi() * 0.25f){
                            // Reached when UP comes within 250 ms of the press and within a
                            // quarter of getDpi() pixels on each axis, e.g. under 120 px at 480;
                            // the pin's stored position is reported, not the touch point.
                            PointF offset = new PointF(this.selectedPin.offsetX,this.selectedPin.offsetY);
                            this.toolMgr.notifyActivePin(this.pinLayer.toolId,this.selectedPin.pageIndex,offset);
                        }
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
