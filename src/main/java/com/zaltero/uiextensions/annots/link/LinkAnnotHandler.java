package com.zaltero.uiextensions.annots.link;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Link;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.AnnotContent;
import com.zaltero.uiextensions.annots.AnnotHandler;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;

/**
 * Handles link annotations. While the link edit mode is on (the edit tool's link state), a tap on
 * a link selects it, so the link tool can delete it or change its target; the selected link is
 * framed on its page.
 */
public class LinkAnnotHandler implements AnnotHandler {
    /** Annot.getType() of a link. */
    static final int TYPE_LINK = 2;

    private final Context mContext;
    private final PDFViewCtrl mPdfViewCtrl;
    private final UIExtensionsManager mUiExtensionsManager;
    private final Paint mFramePaint = new Paint();

    private boolean mLinkEditMode;

    public LinkAnnotHandler(Context context, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager) {
        mContext = context;
        mPdfViewCtrl = pdfViewCtrl;
        mUiExtensionsManager = uiExtensionsManager;
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.parseColor("#1976D2"));
        mFramePaint.setStrokeWidth(AppDisplay.dp2px(2));
    }

    /**
     * Turns the link edit mode on or off; leaving it deselects the selected link. The page is drawn
     * again either way.
     */
    public void setLinkEditMode(boolean editMode, int pageIndex) {
        mLinkEditMode = editMode;
        if (!editMode && mUiExtensionsManager.getDocumentManager().getCurrentAnnot() instanceof Link) {
            mUiExtensionsManager.getDocumentManager().setCurrentAnnot(null);
        }
        if (mPdfViewCtrl.getDoc() != null && mPdfViewCtrl.isPageVisible(pageIndex)) {
            mPdfViewCtrl.invalidate();
        }
    }

    boolean isLinkEditMode() {
        return mLinkEditMode;
    }

    @Override
    public int getType() {
        return TYPE_LINK;
    }

    @Override
    public boolean annotCanAnswer(Annot annot) {
        return mLinkEditMode && annot instanceof Link;
    }

    @Override
    public RectF getAnnotBBox(Annot annot) {
        try {
            return AppUtil.toRectF(annot.getRect());
        } catch (PDFException e) {
            return null;
        }
    }

    @Override
    public boolean isHitAnnot(Annot annot, PointF point) {
        try {
            int pageIndex = annot.getPage().getIndex();
            RectF rect = AppUtil.toRectF(annot.getRect());
            mPdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
            return rect.contains(point.x, point.y);
        } catch (PDFException e) {
            return false;
        }
    }

    @Override
    public void onAnnotSelected(Annot annot, boolean reRender) {
        invalidateAnnot(annot);
    }

    @Override
    public void onAnnotDeselected(Annot annot, boolean reRender) {
        invalidateAnnot(annot);
    }

    /** Adds a link over the content's box (PDF coordinates) of the page. */
    @Override
    public void addAnnot(int pageIndex, AnnotContent content, boolean addUndo, Event.Callback result) {
        Link link = addLink(pageIndex, content.getBBox(), content.getNM());
        if (result != null) {
            result.result(null, link != null);
        }
    }

    /** Moves the link to the content's box and takes its contents. */
    @Override
    public void modifyAnnot(Annot annot, AnnotContent content, boolean addUndo, Event.Callback result) {
        boolean success = false;
        try {
            PDFPage page = annot.getPage();
            if (content.getBBox() != null) {
                annot.move(AppUtil.toFxRectF(content.getBBox()));
            }
            if (content.getContents() != null) {
                annot.setContent(content.getContents());
            }
            annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            mUiExtensionsManager.getDocumentManager().onAnnotModified(page, annot);
            mPdfViewCtrl.invalidate();
            success = true;
        } catch (PDFException e) {
            e.printStackTrace();
        }
        if (result != null) {
            result.result(null, success);
        }
    }

    @Override
    public void removeAnnot(Annot annot, boolean addUndo, Event.Callback result) {
        boolean success = false;
        try {
            if (annot == mUiExtensionsManager.getDocumentManager().getCurrentAnnot()) {
                mUiExtensionsManager.getDocumentManager().setCurrentAnnot(null, false);
            }
            PDFPage page = annot.getPage();
            mUiExtensionsManager.getDocumentManager().onAnnotWillDelete(page, annot);
            success = page.removeAnnot(annot);
            if (success) {
                mUiExtensionsManager.getDocumentManager().onAnnotDeleted(page, annot);
                mPdfViewCtrl.invalidate();
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
        if (result != null) {
            result.result(null, success);
        }
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent, Annot annot) {
        return false;
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent, Annot annot) {
        return onSingleTapConfirmed(pageIndex, motionEvent, annot);
    }

    /** In the link edit mode a tap on a link selects it; otherwise the tap is not taken. */
    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent, Annot annot) {
        if (!mLinkEditMode || !(annot instanceof Link)) {
            return false;
        }
        PointF point = AppAnnotUtil.getPageViewPoint(mPdfViewCtrl, pageIndex, motionEvent);
        if (!isHitAnnot(annot, point)) {
            return false;
        }
        if (!AppAnnotUtil.isSameAnnot(annot, mUiExtensionsManager.getDocumentManager().getCurrentAnnot())) {
            mUiExtensionsManager.getDocumentManager().setCurrentAnnot(annot);
        }
        return true;
    }

    @Override
    public boolean shouldViewCtrlDraw(Annot annot) {
        return true;
    }

    /** Frames the selected link on its page. */
    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        Annot annot = mUiExtensionsManager.getDocumentManager().getCurrentAnnot();
        if (!(annot instanceof Link)) {
            return;
        }
        try {
            if (annot.getPage().getIndex() != pageIndex) {
                return;
            }
            RectF rect = AppUtil.toRectF(annot.getRect());
            mPdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
            canvas.save();
            canvas.drawRect(rect, mFramePaint);
            canvas.restore();
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a link annotation over pdfRect (PDF coordinates) of the page, with the unique name nm (a
     * new one when null), and tells the document manager. Null when it could not be added.
     */
    Link addLink(int pageIndex, RectF pdfRect, String nm) {
        PDFPage page = mUiExtensionsManager.getDocumentManager().getPage(pageIndex, false);
        if (page == null || pdfRect == null) {
            return null;
        }
        try {
            Annot annot = page.addAnnot(TYPE_LINK, AppUtil.toFxRectF(pdfRect));
            if (annot == null || annot.isEmpty()) {
                return null;
            }
            Link link = (Link) AppAnnotUtil.createAnnot(annot, TYPE_LINK);
            link.setUniqueID(nm != null ? nm : AppDmUtil.randomUUID(null));
            link.setFlags(Annot.e_FlagPrint);
            link.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            link.resetAppearanceStream();
            mUiExtensionsManager.getDocumentManager().onAnnotAdded(page, link);
            mPdfViewCtrl.invalidate();
            return link;
        } catch (PDFException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void invalidateAnnot(Annot annot) {
        try {
            if (annot == null || annot.isEmpty()) {
                return;
            }
            int pageIndex = annot.getPage().getIndex();
            if (!mPdfViewCtrl.isPageVisible(pageIndex)) {
                return;
            }
            RectF rect = AppUtil.toRectF(annot.getRect());
            mPdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
            mPdfViewCtrl.convertPageViewRectToDisplayViewRect(rect, rect, pageIndex);
            rect.inset(-AppDisplay.dp2px(4), -AppDisplay.dp2px(4));
            mPdfViewCtrl.invalidate(AppDmUtil.rectFToRect(rect));
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }
}
