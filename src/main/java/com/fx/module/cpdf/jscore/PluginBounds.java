/*
 * Holds where a plugin pin sits on a PDF page and computes its rectangle in PDF coordinates.
 * getBounds takes the normal icon's bitmap size, converts it from page-view space to PDF space for
 * the page, and centres a rectangle of that size on (offsetX, offsetY). Pages come from the
 * reader's current document. A failed lookup falls back to a null page or to index 0.
 */
package com.fx.module.cpdf.jscore;

import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import app.module.AppController;

import com.zaltero.sdk.pdf.PDFPage;
import com.fx.app.old.DM_RectF;

class PluginBounds {
    PinLayer plugin;
    PinTouchHandler view;
    int pageIndex;
    String label;
    String summary;
    PointF anchor;
    float offsetX;
    float offsetY;

    /**
     * Returns an empty rectangle when the icon, its bitmap, the page or the document is missing.
     * Example: a bitmap that converts to 20 by 20 PDF units at offset (100, 200) gives left 90,
     * top 190, right 110, bottom 210.
     */
    public DM_RectF getBounds() {
        DM_RectF rect = new DM_RectF();

        BitmapDrawable normalIcon = this.plugin.getNormalIcon();
        PDFPage pdfPage = getPage2();
        if (normalIcon == null || normalIcon.getBitmap() == null || pdfPage == null) {
            return rect;
        }

        if (AppController.getInstance().getReader().getViewCtrl().getDoc() == null) {
            return rect;
        }

        int ow = normalIcon.getBitmap().getWidth(), oh = normalIcon.getBitmap().getHeight();
        RectF rf = new RectF(0, 0, ow, oh);
        int index;
        try {
            index = getPage2().getIndex();
        } catch (Exception e) {
            e.printStackTrace();
            index = 0;
        }
        // The conversion writes back into rf, using the page's own index, or 0 if that index can't
        // be read.
        AppController.getInstance().getReader().getViewCtrl().convertPageViewRectToPdfRect(rf, rf, index);
        DM_RectF o_rf = new DM_RectF(rf);

        o_rf.offsetTo(this.offsetX, this.offsetY);
        o_rf.offset(-o_rf.width() / 2, -o_rf.height() / 2);
        return o_rf;
    }

    /**
     * Any exception while reaching the document or the page yields null.
     */
    PDFPage getPage2() {
        try {
            return AppController.getInstance().getReader().getViewCtrl().getDoc().getPage(this.pageIndex);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * When getPage2 returns null, the call on it throws and is caught, so an unresolvable page
     * reports index 0.
     */
    int getPageIndex() {
        int index;
        try {
            index = this.getPage2().getIndex();
        } catch (Exception e) {
            e.printStackTrace();
            index = 0;
        }
        return index;
    }

    public String getPluginName() {
        return this.plugin.toolId;
    }

    void setView(PinTouchHandler view) {
        this.view = view;
    }

    PluginBounds(PinLayer plugin, PDFPage page) {
        this.summary = new String();
        this.anchor = new PointF();
    }
}
