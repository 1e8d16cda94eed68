package com.zaltero.uiextensions.annots.textmarkup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.TextPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.QuadPoints;
import com.zaltero.sdk.pdf.annots.QuadPointsArray;
import com.zaltero.sdk.pdf.annots.TextMarkup;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.toolbar.IToolItemProvider;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.ToolProperty;
import com.zaltero.uiextensions.controls.toolbar.impl.ToolViewProviderBase;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * A text markup tool: a drag over a page's text marks the characters from where it started to
 * where it is; lifting the finger adds the markup annotation (of this tool's type, colour and
 * opacity) over them, with an undo step. The highlight, underline, strikeout and squiggly tools
 * differ only in their annotation type, name and colour.
 */
public abstract class TextMarkupToolHandler implements ToolHandler {
    private static final float CHAR_TOLERANCE = 5f;

    protected final Context mContext;
    protected final PDFViewCtrl mPdfViewCtrl;
    private final int mAnnotType;
    private final String mToolType;
    private int mColor;
    private float mOpacity = 1f;
    private boolean mContinueAddAnnot;

    private final Paint mPaint = new Paint();
    private TextPage mTextPage;
    private int mPageIndex = -1;
    private int mStartIndex = -1;
    private int mEndIndex = -1;
    /** The selected characters' rects, in PDF coordinates. */
    private final List<RectF> mSelectedRects = new ArrayList<>();

    protected TextMarkupToolHandler(Context context, PDFViewCtrl pdfViewCtrl, int annotType, String toolType, int color) {
        mContext = context;
        mPdfViewCtrl = pdfViewCtrl;
        mAnnotType = annotType;
        mToolType = toolType;
        mColor = color;
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public String getType() {
        return mToolType;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public float getOpacity() {
        return mOpacity;
    }

    public void setOpacity(float opacity) {
        mOpacity = opacity;
    }

    @Override
    public void onActivate() {
        clearSelection();
    }

    @Override
    public void onDeactivate() {
        clearSelection();
    }

    private UIExtensionsManager uiExtensionsManager() {
        return (UIExtensionsManager) mPdfViewCtrl.getUIExtensionsManager();
    }

    private PointF toPdfPoint(int pageIndex, MotionEvent motionEvent) {
        PointF pvPt = new PointF();
        mPdfViewCtrl.convertDisplayViewPtToPageViewPt(new PointF(motionEvent.getX(), motionEvent.getY()), pvPt, pageIndex);
        PointF pdfPt = new PointF();
        mPdfViewCtrl.convertPageViewPtToPdfPt(pvPt, pdfPt, pageIndex);
        return pdfPt;
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        if (pageIndex < 0 || mPdfViewCtrl.getDoc() == null) {
            return false;
        }
        try {
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    clearSelection();
                    PDFPage page = mPdfViewCtrl.getDoc().getPage(pageIndex);
                    mTextPage = new TextPage(page, 0);
                    PointF pdfPt = toPdfPoint(pageIndex, motionEvent);
                    int index = mTextPage.getIndexAtPos(pdfPt.x, pdfPt.y, CHAR_TOLERANCE);
                    if (index < 0) {
                        clearSelection();
                        return false;
                    }
                    mPageIndex = pageIndex;
                    mStartIndex = index;
                    mEndIndex = index;
                    updateSelectedRects();
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (mTextPage == null || pageIndex != mPageIndex) {
                        return mTextPage != null;
                    }
                    PointF pdfPt = toPdfPoint(pageIndex, motionEvent);
                    int index = mTextPage.getIndexAtPos(pdfPt.x, pdfPt.y, CHAR_TOLERANCE);
                    if (index >= 0 && index != mEndIndex) {
                        mEndIndex = index;
                        updateSelectedRects();
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (mTextPage == null) {
                        return false;
                    }
                    if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP && !mSelectedRects.isEmpty()) {
                        addMarkup();
                    }
                    clearSelection();
                    if (!mContinueAddAnnot && uiExtensionsManager().getCurrentToolHandler() == this) {
                        uiExtensionsManager().setCurrentToolHandler(null);
                    }
                    return true;
                }
                default:
                    return mTextPage != null;
            }
        } catch (PDFException e) {
            e.printStackTrace();
            clearSelection();
            return false;
        }
    }

    private void updateSelectedRects() throws PDFException {
        mSelectedRects.clear();
        int start = Math.min(mStartIndex, mEndIndex);
        int count = Math.abs(mEndIndex - mStartIndex) + 1;
        int rectCount = mTextPage.getTextRectCount(start, count);
        for (int i = 0; i < rectCount; i++) {
            mSelectedRects.add(AppUtil.toRectF(mTextPage.getTextRect(i)));
        }
        mPdfViewCtrl.invalidate();
    }

    /** Adds the markup over the selected rects (one quad each), then its undo step. */
    private void addMarkup() throws PDFException {
        PDFPage page = mPdfViewCtrl.getDoc().getPage(mPageIndex);
        QuadPointsArray quadPoints = new QuadPointsArray();
        RectF bbox = null;
        for (RectF rect : mSelectedRects) {
            quadPoints.add(new QuadPoints(
                    AppUtil.toFxPointF(new PointF(rect.left, rect.top)),
                    AppUtil.toFxPointF(new PointF(rect.right, rect.top)),
                    AppUtil.toFxPointF(new PointF(rect.left, rect.bottom)),
                    AppUtil.toFxPointF(new PointF(rect.right, rect.bottom))));
            if (bbox == null) {
                bbox = new RectF(rect);
            } else {
                bbox.union(rect);
            }
        }
        TextMarkup markup = new TextMarkup(page.addAnnot(mAnnotType, AppUtil.toFxRectF(bbox)));
        markup.setQuadPoints(quadPoints);
        markup.setBorderColor(mColor);
        markup.setOpacity(mOpacity);
        markup.setUniqueID(AppDmUtil.randomUUID(null));
        markup.setTitle(uiExtensionsManager().getAnnotAuthor());
        markup.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
        markup.resetAppearanceStream();
        addUndoItem(markup);
        RectF pvRect = new RectF();
        mPdfViewCtrl.convertPdfRectToPageViewRect(bbox, pvRect, mPageIndex);
        Rect dirty = new Rect();
        pvRect.roundOut(dirty);
        mPdfViewCtrl.refresh(mPageIndex, dirty);
    }

    private void addUndoItem(TextMarkup markup) throws PDFException {
        uiExtensionsManager().getDocumentManager().addUndoItem(new TextMarkupAddUndoItem(mPdfViewCtrl, markup));
        uiExtensionsManager().getDocumentManager().onAnnotAdded(markup.getPage(), markup);
    }

    /**
     * A markup of this type was added to the page in reflow mode: it gets its undo step here, and
     * the annotation listeners are told. The result reports whether that worked.
     */
    public void addUndoFromReflow(Annot annot, Event.Callback result) {
        boolean success = false;
        try {
            addUndoItem(new TextMarkup(annot));
            success = true;
        } catch (PDFException e) {
            e.printStackTrace();
        }
        if (result != null) {
            result.result(null, success);
        }
    }

    private void clearSelection() {
        boolean hadSelection = !mSelectedRects.isEmpty();
        mSelectedRects.clear();
        if (mTextPage != null) {
            mTextPage.delete();
            mTextPage = null;
        }
        mPageIndex = -1;
        mStartIndex = -1;
        mEndIndex = -1;
        if (hadSelection) {
            mPdfViewCtrl.invalidate();
        }
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        if (pageIndex != mPageIndex || mSelectedRects.isEmpty()) {
            return;
        }
        mPaint.setColor(mColor);
        mPaint.setAlpha(80);
        RectF pvRect = new RectF();
        for (RectF rect : mSelectedRects) {
            mPdfViewCtrl.convertPdfRectToPageViewRect(rect, pvRect, pageIndex);
            canvas.drawRect(pvRect, mPaint);
        }
    }

    @Override
    public boolean isContinueAddAnnot() {
        return mContinueAddAnnot;
    }

    @Override
    public void setContinueAddAnnot(boolean continueAddAnnot) {
        mContinueAddAnnot = continueAddAnnot;
    }

    /**
     * The provider of this tool's item in the comment tab's toolbar, drawn from the given icon
     * layers: turning the item on makes this tool the current one, turning it off drops it.
     */
    public IToolItemProvider getToolBar(final int iconRes, final int foregroundRes) {
        return new ToolViewProviderBase(mContext) {
            @Override
            public String getPrefKey(int itemId) {
                return mToolType;
            }

            @Override
            public ToolProperty getDefaultProperty(int itemId) {
                return null;
            }

            @Override
            public int getIconResource(int itemId) {
                return iconRes;
            }

            @Override
            public int getForegroundResource(int itemId) {
                return foregroundRes;
            }

            @Override
            public void onToolItemClicked(ToolItemBean item) {
                uiExtensionsManager().setCurrentToolHandler(item.toolItem.isSelected() ? TextMarkupToolHandler.this : null);
            }

            @Override
            public com.zaltero.uiextensions.controls.propertybar.PropertyBar getPropertyBar() {
                return null;
            }

            @Override
            public void preparePropertyBar(ToolItemBean item, com.zaltero.uiextensions.controls.propertybar.PropertyBar.PropertyChangeListener listener) {
            }
        };
    }
}
