/*
 * Keeps one tool's pins as PluginBounds records, each with a label, a page index and a PDF-space
 * position, and paints them on the page view. addPin, removePin, findPin and gotoPin maintain and
 * navigate the pins list by label. PinTouchHandler shares the same list and owns selectedPin,
 * which it uses to hit-test and drag pins. drawPins skips a pin while its icon is missing; the
 * icon getters load icons in the background and invalidate the view once they arrive, which
 * triggers a redraw.
 */
package com.fx.module.cpdf.jscore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.fx.data.ResultHandlerBase;

import app.module.AppController;
import app.menu.MenuItem2;
import app.ui.support.CommonUtil;

import java.util.ArrayList;

class PinLayer {
    /**
     * Added to offsetY to give the panel height; e.g. offsetY 40 gives 240.
     */
    static int BASE_HEIGHT = 200;
    JSC_ToolHandler toolHandler;
    JSC_PinToolMgr pinToolMgr;

    String toolId;
    String normalIconName;
    int offsetY;
    String title;
    String label;
    String iconFile;
    MenuItem2 pluginInfo;
    Paint fillPaint;
    PinTouchHandler touchHandler;
    com.zaltero.uiextensions.modules.textselect.ExtensionMenuItem createPinItem;
    com.zaltero.uiextensions.modules.textselect.ExtensionMenuItem showPinsItem;
    com.zaltero.uiextensions.modules.textselect.ExtensionMenuItem hidePinsItem;
    BitmapDrawable normalIcon;
    BitmapDrawable highlightIcon;
    ArrayList pins;

    PinLayer(JSC_ToolHandler th, JSC_PinToolMgr m) {
        this.normalIcon = null;
        this.highlightIcon = null;
        this.fillPaint = new Paint();
        this.pins = new ArrayList();
        this.pinToolMgr = m;
        this.toolHandler = th;
        // The touch handler registers itself with the UI manager when it is constructed, so each
        // PinLayer adds one touch listener.
        this.touchHandler = new PinTouchHandler(m, this);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(Color.RED);
    }

    /**
     * Only the label selects the pin; its stored page and offsets drive the scroll. The PDF point
     * is turned into a page-view point and half the content view size is subtracted so the pin
     * lands mid-screen, e.g. point (700,1500) in a 1080x1920 view scrolls to (160,540). Selecting
     * the pin makes drawPins use the highlight icon.
     */
    void gotoPin(String label, int pageIndex, float offsetX, float offsetY) {
        for (int i = 0; i < this.pins.size(); i++) {
            if (((PluginBounds) this.pins.get(i)).label.equals(label)) {
                PluginBounds pin = (PluginBounds) this.pins.get(i);
                PointF p = new PointF(pin.offsetX, pin.offsetY);
                AppController.getInstance().getReader().getViewCtrl().convertPdfPtToPageViewPt(p, p, pin.pageIndex);
                p.x -= (float) (AppController.getInstance().getReader().getUiManager().getMainFrame().getContentView().getWidth() / 2);
                p.y -= (float) (AppController.getInstance().getReader().getUiManager().getMainFrame().getContentView().getHeight() / 2);
                AppController.getInstance().getReader().getViewCtrl().gotoPage(pin.pageIndex, p.x, p.y);
                this.touchHandler.selectedPin = pin;
                return;
            }
        }
    }

    /**
     * Works as an upsert keyed by label: an existing pin keeps its object and only gets a new page
     * and offsets, while a missing one is built on the fetched page and appended. The anonymous
     * handler is called directly, so all of this runs synchronously; if getPage throws, page stays
     * null and is still passed on.
     */
    void addPin(String label, int pageIndex, float offsetX, float offsetY, String summary) {
        PDFPage page = null;
        try {
            page = AppController.getInstance().getReader().getViewCtrl().getDoc().getPage(pageIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new ResultHandlerBase() {
            public void onPageLoaded(boolean success, PDFPage page, Void param2, Void param3) {
                PluginBounds pin = PinLayer.this.findPin(label);
                if (pin == null) {
                    PluginBounds mMoveBounds = new PluginBounds(PinLayer.this, page);
                    pin = mMoveBounds;
                    pin.plugin = PinLayer.this;
                    pin.setView(PinLayer.this.touchHandler);
                    pin.label = label;
                    pin.summary = summary;
                    PinLayer.this.pins.add(pin);
                }
                pin.pageIndex = pageIndex;
                pin.offsetX = offsetX;
                pin.offsetY = offsetY;
            }

            @Override
            public void onResult(boolean success, Object result, Object param2, Object param3) {
                onPageLoaded(success, (PDFPage) result, (Void) param2, (Void) param3);
            }
        }.onPageLoaded(true, page, null, null);
    }

    void removePin(String label, int pageIndex, float offsetX, float offsetY) {
        for (int i = 0; i < this.pins.size(); i++) {
            // Removes only the first match, which is enough because addPin never adds a second pin
            // with an existing label; only the label is compared.
            if (CommonUtil.isEqual(((PluginBounds) this.pins.get(i)).label, label)) {
                this.pins.remove(i);
                return;
            }
        }
    }

    /**
     * Linear scan that returns the first pin whose label equals the argument, or null.
     */
    PluginBounds findPin(String label) {
        for (int i = 0; i < this.pins.size(); i++) {
            if (((PluginBounds) this.pins.get(i)).label.equals(label)) {
                return (PluginBounds) this.pins.get(i);
            }
        }
        return null;
    }

    /**
     * Non-blocking lazy load: while the icon is missing this returns null and schedules a
     * background job. That job resolves iconFile against the plugin's URL, applies the density
     * suffix, then invalidates the view on the main thread so drawPins repaints with the icon.
     */
    BitmapDrawable getNormalIcon() {
        if (this.normalIcon == null) {
            AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                @Override
                public void run() {
                    JSC_ToolHandler.PluginItem plugin = PinLayer.this.toolHandler.getPlugin(PinLayer.this.toolId);
                    String rawText = JSC_Util.resolveUrl(PinLayer.this.iconFile, plugin.pluginUrl, false);
                    rawText = JSC_Util.withAndroidDensity(rawText);
                    PinLayer.this.normalIcon = JSC_Util.loadIconDrawable(rawText);
                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            AppController.getInstance().getReader().getViewCtrl().invalidate();
                        }
                    });
                }
            });
        }
        return this.normalIcon;
    }

    /**
     * Same path as getNormalIcon but through withPAndroidDensity, giving the icon that marks the
     * selected pin.
     */
    BitmapDrawable getHighlightIcon() {
        if (this.highlightIcon == null) {
            AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                @Override
                public void run() {
                    JSC_ToolHandler.PluginItem plugin = PinLayer.this.toolHandler.getPlugin(PinLayer.this.toolId);
                    String rawText = JSC_Util.resolveUrl(PinLayer.this.iconFile, plugin.pluginUrl, false);
                    rawText = JSC_Util.withPAndroidDensity(rawText);
                    PinLayer.this.highlightIcon = JSC_Util.loadIconDrawable(rawText);
                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            AppController.getInstance().getReader().getViewCtrl().invalidate();
                        }
                    });
                }
            });
        }
        return this.highlightIcon;
    }

    int getPanelHeight() {
        return BASE_HEIGHT + this.offsetY;
    }

    /**
     * Drops every pin, so gotoPin, removePin and hit tests find nothing until addPin runs again.
     */
    void clear(PDFDoc d) {
        this.pins.clear();
    }

    /**
     * Called once per page index pi; it draws only the pins on that page, and only while the
     * manager's pinsVisible flag is set and a document is open.
     */
    public void drawPins(PDFViewCtrl pdfViewCtrl, int pi, Canvas canvas) {
        if (this.pinToolMgr.pinsVisible && AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
            for (int i = 0; i < this.pins.size(); i++) {
                PluginBounds pin = (PluginBounds) this.pins.get(i);
                if (pin.pageIndex == pi) {
                    PointF oPt = new PointF(pin.offsetX,pin.offsetY);
                    // Pins store PDF coordinates, but drawing needs page-view pixels for the
                    // current zoom.
                    pdfViewCtrl.convertPdfPtToPageViewPt(oPt,oPt,pi);
                    if(normalIcon == null){
                        this.normalIcon = getNormalIcon();
                    }
                    if(highlightIcon == null){
                        this.highlightIcon = getHighlightIcon();
                    }
                    // The selected pin takes the highlight icon; if the chosen icon is still
                    // loading, the pin is skipped this frame.
                    BitmapDrawable icon = this.touchHandler.selectedPin == pin ? this.highlightIcon : this.normalIcon;
                    if(icon != null){
                        Bitmap bitmap = icon.getBitmap();
                        Paint paint = icon.getPaint();
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        // The bitmap is centred on the pin point, and the selected pin is also
                        // shifted by its drag anchor. E.g. a 32x48 icon at (100,200) with anchor
                        // (10,-5) is drawn from (94,171).
                        if(pin == this.touchHandler.selectedPin){
                            canvas.drawBitmap(bitmap, oPt.x + pin.anchor.x - ((float)(w/2)), oPt.y + pin.anchor.y - ((float)(h/2)),paint);
                        }else{
                            canvas.drawBitmap(bitmap, oPt.x - ((float)(w/2)), oPt.y  - ((float)(h/2)),paint);
                        }
                    }
                }
            }
        }
    }
}
