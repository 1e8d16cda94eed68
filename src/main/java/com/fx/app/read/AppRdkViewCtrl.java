/*
 * Extends the SDK's PDF view control with app behaviour. It sets a zoom limit from each page's
 * physical width and draws extra watermark renderers after the rights watermark. It saves and
 * restores the reading state through RenderSettings, takes permission answers from an optional
 * provider and shifts its layout by a vertical offset. When enabled, saving sends documents that
 * MipModule can encrypt through encryption instead of the plain SDK save. Several methods reach
 * the reader, UI manager and settings through the AppController singleton, which must already be
 * set up.
 */
package com.fx.app.read;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.TaskResult;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.uiextensions.controls.propertybar.IViewSettingsWindow;
import com.zaltero.uiextensions.modules.pagenavigation.PageNavigationModule;
import com.fx.app.old.DM_RectF;
import app.module.AppController;
import app.pdf.PdfDocumentUtil;
import app.file.StoragePaths;
import com.fx.data.BlockDataSource;
import com.fx.security.aip.MipModule;
import ui.DisplayUtil;
import app.util.ReflectUtil;

import java.util.ArrayList;

public class AppRdkViewCtrl extends PDFViewCtrl {
    /**
     * When set, its answers fully replace the SDK's user permission and owner checks; when null,
     * both fall back to the base class.
     */
    PermissionProvider permissionProvider;

    /**
     * False by default, and while false both saveDoc overloads pass straight to the base class.
     */
    protected boolean addAppSaveOp = false;
    public AppRdkViewCtrl(Context context) {
        super(context);
    }

    public AppRdkViewCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns twice the ratio of the page width in screen pixels to the screen width, and never
     * less than 2 on success; with no document, an empty page or an SDK error it returns 1.
     */
    private float calcZoomLimitForPage(int page) {
        if (getDoc() == null) return 1f;
        try {
            int toGetPage = page;
            // An out-of-range index such as -1 falls back to page 0 instead of failing.
            if (page < 0 || page >= getPageCount()) {
                toGetPage = 0;
            }
            PDFPage pdfPage = getDoc().getPage(toGetPage);
            if (pdfPage == null || pdfPage.isEmpty()) {
                return 1f;
            }

            float pageUnitConversion = pdfPage.getUserUnitSize();
            // A zero or negative user unit is treated as 1 so the width is not zeroed or negated.
            if (pageUnitConversion <= 0) {
                pageUnitConversion = 1.0f;
            }

            float screenWidth = DisplayUtil.getScreenSize().x;
            int pointOfInch = DisplayUtil.getDpi();
            // Example: a 612-point page with unit 1 at 320 dpi on a 1080-pixel screen gives 612/72
            // = 8.5 in, 2720 px, a ratio of about 2.52 and a limit of about 5.04.
            return Math.max(pdfPage.getWidth() / 72f * pageUnitConversion * pointOfInch / screenWidth, 1f) * 2;

        } catch (PDFException e) {
            e.printStackTrace();
            return 1f;
        }
   }
    /* ========== WaterMark START ========== */
    public interface WatermarkRenderer {
        /**
         * Called on every watermark render with the same page, renderer and matrix that the base
         * watermark used.
         */
        void render(PDFPage page, Renderer renderer, Matrix2D matrix);
    }
    /**
     * Renderers run in insertion order; a duplicate is kept and runs twice, and this class never
     * removes entries.
     */
    ArrayList<WatermarkRenderer> watermarkRenderers = new ArrayList<WatermarkRenderer>();

    /**
     * Always returns true.
     */
    public boolean addWatermarkRenderer(WatermarkRenderer renderer) {
        watermarkRenderers.add(renderer);
        return true;
    }

    @Override
    public void renderRmsWatermark(PDFPage page, Renderer renderer, Matrix2D matrix2d) {
        // The base rights watermark is drawn first, so the added renderers paint over it.
        super.renderRmsWatermark(page, renderer, matrix2d);
        for (WatermarkRenderer watermark : watermarkRenderers) {
            watermark.render(page, renderer, matrix2d);
        }
    }
    /* ==========  WaterMark END   ========== */


    public RenderSettings getReadingStatus() {
        // The field names don't match their sources. pageMode holds the view rotation, pageSpacing
        // the zoom mode, colorMode the current page, rotation and pageIndex the x and y offsets,
        // and selectedAnnot the crop mode. minZoom also copies the current zoom. setReadingStatus
        // reads the fields back with the same mapping.
        final RenderSettings settings = new RenderSettings();

        settings.pageMode = getViewRotation();
        settings.readingDirection = getPageLayoutMode();
        // bit 0x10000000 marks continuous scrolling
        if (isContinuous()) {
            // The flag shares the int with the layout mode; setReadingStatus removes it again with
            // the mask 0xefffffff.
            settings.readingDirection |= 0x10000000;
        }
        settings.pageSpacing = getZoomMode();
        settings.colorMode = getCurrentPage();
        settings.zoomLevel = getZoom();
        settings.rotation = getOffset().x;
        settings.pageIndex = getOffset().y;

        // Only bit 0 of the reflow mode is kept, as a boolean.
        settings.smoothScroll = ((getReflowMode() & 1) == 1);
        settings.minZoom = getZoom();
        settings.selectedAnnot = getCropMode();
        // The crop rect is read for the current page, which is stored in colorMode.
        settings.viewBounds = new DM_RectF(getCropRect(settings.colorMode));

        return settings;
    }

    /**
     * Restores a snapshot made by getReadingStatus. Layout 2 switches the UI manager to state 2,
     * turns settings property 288 on, sets the zoom and jumps to the stored offset unchanged.
     * Every other layout switches to state 1, turns property 288 off, restores continuity,
     * rotation, zoom mode, zoom, zoom limit and crop, and jumps to the negated offset.
     */
    @SuppressLint("WrongConstant")
    void setReadingStatus(RenderSettings settings) {
        int readingModeTmp = settings.readingDirection & 0xefffffff;// mask off the old setting of GetContinuous()
        // Any value outside 1 to 4 falls back to 1; for example 0x10000003 masks to 3 with
        // continuous on, and 0x00000007 becomes 1.
        int readingDirection = 1;

        switch (readingModeTmp) {
            case 1:
            case 2:
            case 3:
            case 4:
                readingDirection = readingModeTmp;
                break;
        }
        // The continuous flag is read from the unmasked value; layout 2 ignores it.
        boolean bContinuous = (settings.readingDirection & 0x10000000) != 0;
        // Throws NullPointerException if the reader, UI manager or main frame is not yet
        // available.
        IViewSettingsWindow settingWindowSupport = AppController.getInstance().getReader().getUiManager().getMainFrame().getSettingWindow();

        if (readingDirection == 2) {
            setPageLayoutMode(readingDirection);
            // Reflow mode 1 is set only when the snapshot had it; false leaves the current reflow
            // mode unchanged.
            if (settings.smoothScroll) {
                setReflowMode(1);
            }
            AppController.getInstance().getReader().getUiManager().changeState(2);
            settingWindowSupport.setProperty(288, true);
            setZoom(settings.zoomLevel);
            gotoPage(settings.colorMode, settings.rotation, settings.pageIndex);
        } else {
            setPageLayoutMode(readingDirection);
            setContinuous(bContinuous);
            AppController.getInstance().getReader().getUiManager().changeState(1);
            settingWindowSupport.setProperty(288, false);

            rotateView(settings.pageMode);
            setZoomMode(settings.pageSpacing);
            setZoom(settings.zoomLevel);
            // The zoom limit is recalculated for the restored page, whose index is stored in
            // colorMode.
            setMaxZoomLimit(calcZoomLimitForPage(settings.colorMode));
            // The offset was saved from getOffset, and this branch passes it back with its sign
            // flipped.
            gotoPage(settings.colorMode, -settings.rotation, -settings.pageIndex);
            // A crop mode of -1, a missing rect or a rect of zero width or height skips crop
            // restore and leaves the current crop in place.
            if (settings.selectedAnnot != -1) {
                DM_RectF frect = settings.viewBounds;
                if (frect != null && frect.width() > 0 && frect.height() > 0) {
                    setCropRect(-1, settings.viewBounds.toRectF());
                    setCropMode(settings.selectedAnnot);
                }
            }
        }

        // Jump history is cleared after both branches, and the page navigation module's jump view
        // is reset only if that module is registered.
        this.clearJumpViewNodes();
        PageNavigationModule module = (PageNavigationModule) AppController.getInstance().getReader().getUiManager().getModuleByName("Page Navigation Module");
        if (module != null) {
            module.resetJumpView();
        }
    }

    @Override
    public boolean removeSecurity(PDFDoc pdfDoc) {
        // MipModule cleans the document first only when it is the open document and the MIP
        // controller is loaded; the SDK removal and its result follow in every case.
        if (pdfDoc == getDoc()) {
            MipModule module = (MipModule) AppController.getInstance().findModule("MipModule");
            if (module != null && module.getMipController().isLoaded()) {
                module.cleanDocument(pdfDoc);
            }
        }
        return super.removeSecurity(pdfDoc);
    }

    @Override
    protected void onPageChanged(int oldPageIndex, int curPageIndex) {
        super.onPageChanged(oldPageIndex, curPageIndex);
        // The limit only rises: it takes the larger of the new page's limit and the current one,
        // so a wide page's limit stays after the user leaves that page.
        this.setMaxZoomLimit(Math.max(this.calcZoomLimitForPage(curPageIndex), this.getMaxZoomLimit()));
    }

    @Override
    public void openDoc(final String path, final byte[] passwordData) {

        // If a document is open and the reader already has an entry for this path, the SDK open is
        // skipped. Instead, a task posted to the toolbar handler clears the modified flag and
        // updates the path.
        if( getDoc() != null ){
            if (AppController.getInstance().getReader().findEntryByPath(path) != null) {
                AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AppController.getInstance().getReader().getUiManager().getDocumentManager().setDocModified(false);
                        // An empty password array is treated the same as null, and the update gets
                        // a null password.
                        if (passwordData != null && passwordData.length > 0) {
                            PdfDocumentUtil.updatePath(path, new String(passwordData));
                        } else {
                            PdfDocumentUtil.updatePath(path, null);
                        }
                    }
                });
                // Returning here means super.openDoc never runs for an already known path.
                return;
            }
        }

        super.openDoc(path, passwordData);
    }

    @Override
    public int getUserPermission() {
        if (this.permissionProvider != null) {
            return permissionProvider.getUserPermission2();
        }

        return super.getUserPermission();
    }

    @Override
    public boolean isOwner() {
        if (this.permissionProvider != null) {
            return permissionProvider.isOwner2();
        }

        return super.isOwner();
    }

    public void setPermissionProvider(PermissionProvider provider) {
        this.permissionProvider = provider;
    }

    public interface PermissionProvider {
        int getUserPermission2();
        boolean isOwner2();
    }

    /**
     * Shared by both setters: a top offset is stored as given and a bottom offset is negated, so
     * each setter replaces the other's value.
     */
    protected int verticalOffset;

    /**
     * Returns the negated stored value, which equals the last setBottomOffset argument only if
     * that setter ran last.
     */
    public int getBottomOffset() {
        return -verticalOffset;
    }
    public void setBottomOffset(int bottomOffset) {
        // An unchanged value returns early so no layout pass is requested.
        if (verticalOffset == -bottomOffset) return;
        verticalOffset = -bottomOffset;
        requestLayout();
    }
    public void setTopOffset(int topOffset) {
        if (verticalOffset == topOffset) return;
        verticalOffset = topOffset;
        requestLayout();
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Keeps the view's size but shifts it by the offset; for example setTopOffset(50) on a
        // view from t 0 to b 1000 gives a top of 50 and a bottom of 1050.
        super.onLayout(changed, 0, verticalOffset, r - l, b - t + verticalOffset);
    }

    @Override
    protected boolean isDocumentOpened() {
        return super.isDocumentOpened();
    }

    @Override
    public void setContinuous(boolean isContinuous, Object originInputObject) {
        // The second argument is ignored.
        super.setContinuous(isContinuous);
        // 268435456 is 0x10000000, the same continuous flag that getReadingStatus adds;
        // non-continuous is stored as plain layout 1.
        AppController.getInstance().getSettings().setPageLayoutMode(isContinuous ? 268435456 : 1);
    }

    // When enabled, documents that the MIP module can protect are saved encrypted
    @Override
    public void saveDoc(final FileWriterCallback callback, final int flags) {
        // While addAppSaveOp is false this is the plain SDK save.
        if (!addAppSaveOp) { super.saveDoc(callback, flags); return; }

        final PDFDoc  doc = getDoc();
        Object        docManager = null;
        // docManager is read by reflection from the base class; if the lookup fails it stays null
        // and the open-document check decides.
        try { docManager = ReflectUtil.getFieldValue(this, "docManager"); } catch (Exception ignored) {}
        // With neither a manager nor an open document, or with a null callback, the method returns
        // without saving or reporting a result.
        if (docManager != null || isDocumentOpened()) {
            if (callback != null) {
                try {
                    MipModule module = (MipModule) AppController.getInstance().findModule("MipModule");
                    if (module != null && module.canEncryptDoc(doc)) {
                        onDocumentWillSave(doc);
                        // The encrypted copy is written to a fresh temp path, and its bytes are
                        // streamed into the caller's writer when encryption reports back.
                        final String path = StoragePaths.nextTempPath();
                        final FileWriterCallback tmpcb = callback;
                        module.encryptDocument(doc, path, true, new TaskResult<Void, Void, Void>() {
                            @Override
                            public void onResult(boolean success, Void result1, Void result2, Void result3) {
                                PdfDocumentUtil.streamFileToWriter(path, tmpcb);
                                // Streaming runs whether or not encryption succeeded; only the
                                // reported result differs, 0 on success and -1 otherwise.
                                onDocumentSaved(doc, success ? 0 : -1);
                            }
                        });
                    } else {
                        super.saveDoc(callback, flags);
                    }
                } catch (Exception ignored) {
                    // An exception before encryption starts reports the save as failed with -1.
                    onDocumentSaved(doc, -1);
                }
            }
        }
    }

    @Override
    public void saveDoc(final String path, final int flags) {
        // Same gating as the writer overload, but MipModule encrypts straight to the target path.
        if (!addAppSaveOp) { super.saveDoc(path, flags); return; }
        final PDFDoc  doc = getDoc();
        Object        docManager = null;
        try { docManager = ReflectUtil.getFieldValue(this, "docManager"); } catch (Exception ignored) {}
        if (docManager != null || isDocumentOpened()) {
            // A null, empty or whitespace-only path returns without saving or reporting a result.
            if (path != null && path.trim().length() >= 1) {
			    try {
                MipModule module = (MipModule) AppController.getInstance().findModule("MipModule");
                if (module != null && module.canEncryptDoc(doc)) {
                    onDocumentWillSave(doc);
                    module.encryptDocument(doc, path, true, new TaskResult<Void, Void, Void>() {
                        @Override
                        public void onResult(boolean success, Void result1, Void result2, Void result3) {
                            // On failure close-after-save is turned off and result 6 is reported.
                            // The cast requires the UI extensions manager to be a ReaderUIManager.
                            if (success) {
                                onDocumentSaved(doc, 0);
                            } else {
                                ((ReaderUIManager) getUIExtensionsManager()).setCloseAfterSave(false);
                                onDocumentSaved(doc, 6);
                            }
                        }
                    });
                } else {
                    super.saveDoc(path, flags);
                }
                } catch (Exception ignored) {
                    ((ReaderUIManager) getUIExtensionsManager()).setCloseAfterSave(false);
                    // An exception takes the same failure path as an encryption failure.
                    onDocumentSaved(doc, 6);
                }
            }
        }
    }

    public void setAddAppSaveOp(boolean op) {
        // Must be set to true before saving for either overload to use the MIP encryption path.
        addAppSaveOp = op;
    }

    @Override
    public String getFilePath() {
        // When the SDK has no path, the reader is asked for the path that matches the file-read
        // source. The cast requires that source to be a BlockDataSource, and the result is null
        // when the source is absent.
        if (super.getFilePath() != null) {
            return super.getFilePath();
        }
        if (this.getFileRead() != null) {
            return AppController.getInstance().getReader().findPathByDataSource((BlockDataSource) this.getFileRead());
        }
        return null;
    }

    @Override
    public void refresh(int pageIndex, Rect rect, TaskResult cb) {
        super.refresh(pageIndex, rect, cb);
    }
}
