package com.zaltero.uiextensions.annots.link;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.actions.Destination;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Link;
import com.zaltero.sdk.pdf.objects.PDFObject;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.dialog.UITextEditDialog;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppResource;

/**
 * The link tool: a drag on a page draws a rectangle, and a link annotation is added over it; its
 * target page is then asked for. The selected link (see {@link LinkAnnotHandler}) can be deleted
 * or given another target page.
 */
public class LinkToolHandler implements ToolHandler {
    private final Context mContext;
    private final PDFViewCtrl mPdfViewCtrl;
    private final UIExtensionsManager mUiExtensionsManager;
    private final LinkAnnotHandler mAnnotHandler;
    private final Paint mPaint = new Paint();

    private boolean mIsContinuousCreate;
    private int mCreatePageIndex = -1;
    private final PointF mStartPoint = new PointF();
    private final RectF mCreateRect = new RectF();
    private boolean mTouchCaptured;

    public LinkToolHandler(Context context, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager,
                           LinkAnnotHandler annotHandler) {
        mContext = context;
        mPdfViewCtrl = pdfViewCtrl;
        mUiExtensionsManager = uiExtensionsManager;
        mAnnotHandler = annotHandler;
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#1976D2"));
        mPaint.setStrokeWidth(AppDisplay.dp2px(1));
        mPaint.setPathEffect(new DashPathEffect(new float[]{AppDisplay.dp2px(4), AppDisplay.dp2px(4)}, 0));
    }

    @Override
    public String getType() {
        return "Link Tool";
    }

    @Override
    public void onActivate() {
        mTouchCaptured = false;
        mCreatePageIndex = -1;
    }

    @Override
    public void onDeactivate() {
        mTouchCaptured = false;
        mCreatePageIndex = -1;
    }

    /**
     * A drag draws the link's rectangle; when the finger is lifted a link is added over it (a
     * rectangle of a few pixels is dropped), selected, and its target page asked for.
     */
    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        if (!mUiExtensionsManager.getDocumentManager().canAddAnnot()) {
            return false;
        }
        PointF point = AppAnnotUtil.getPageViewPoint(mPdfViewCtrl, pageIndex, motionEvent);
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mUiExtensionsManager.getDocumentManager().getCurrentAnnot() != null) {
                    mUiExtensionsManager.getDocumentManager().setCurrentAnnot(null);
                }
                mTouchCaptured = true;
                mCreatePageIndex = pageIndex;
                mStartPoint.set(point);
                mCreateRect.set(point.x, point.y, point.x, point.y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mTouchCaptured || pageIndex != mCreatePageIndex) {
                    return false;
                }
                mCreateRect.set(Math.min(mStartPoint.x, point.x), Math.min(mStartPoint.y, point.y),
                        Math.max(mStartPoint.x, point.x), Math.max(mStartPoint.y, point.y));
                mPdfViewCtrl.invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mTouchCaptured || pageIndex != mCreatePageIndex) {
                    return false;
                }
                mTouchCaptured = false;
                RectF pvRect = new RectF(mCreateRect);
                mCreateRect.setEmpty();
                mPdfViewCtrl.invalidate();
                int minSize = AppDisplay.dp2px(5);
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_CANCEL
                        || pvRect.width() < minSize || pvRect.height() < minSize) {
                    return true;
                }
                RectF pdfRect = new RectF();
                mPdfViewCtrl.convertPageViewRectToPdfRect(pvRect, pdfRect, pageIndex);
                Link link = mAnnotHandler.addLink(pageIndex, pdfRect, null);
                if (link != null) {
                    mUiExtensionsManager.getDocumentManager().setCurrentAnnot(link);
                    editCurLink();
                }
                return true;
            default:
                return false;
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

    /** Draws the rectangle being dragged. */
    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        if (!mTouchCaptured || pageIndex != mCreatePageIndex || mCreateRect.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.drawRect(mCreateRect, mPaint);
        canvas.restore();
    }

    @Override
    public boolean isContinueAddAnnot() {
        return mIsContinuousCreate;
    }

    @Override
    public void setContinueAddAnnot(boolean continueAddAnnot) {
        mIsContinuousCreate = continueAddAnnot;
    }

    /** Deletes the selected link. */
    public void deleteCurLink() {
        Annot annot = mUiExtensionsManager.getDocumentManager().getCurrentAnnot();
        if (!(annot instanceof Link)) {
            return;
        }
        mUiExtensionsManager.getDocumentManager().removeAnnot(annot, true, null);
    }

    /**
     * Asks for the target page (1 to the page count) of the selected link and makes the link go
     * to that page.
     */
    public void editCurLink() {
        final Annot annot = mUiExtensionsManager.getDocumentManager().getCurrentAnnot();
        final PDFDoc doc = mPdfViewCtrl.getDoc();
        if (!(annot instanceof Link) || doc == null || mUiExtensionsManager.getAttachedActivity() == null) {
            return;
        }
        final int pageCount = mPdfViewCtrl.getPageCount();
        final UITextEditDialog dialog = new UITextEditDialog(mUiExtensionsManager.getAttachedActivity());
        dialog.setTitle(AppResource.getString(mContext, R.string.annot_link_alert_prompt));
        dialog.getPromptTextView().setText("1 - " + pageCount);
        dialog.getInputEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        int targetPage = getTargetPageIndex((Link) annot, doc);
        if (targetPage >= 0) {
            dialog.getInputEditText().setText(String.valueOf(targetPage + 1));
        }
        dialog.getOKButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pageNumber;
                try {
                    pageNumber = Integer.parseInt(dialog.getInputEditText().getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                if (pageNumber < 1 || pageNumber > pageCount) {
                    return;
                }
                setTargetPage((Link) annot, doc, pageNumber - 1);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** The page the link goes to, from its destination; -1 when it has none. */
    private static int getTargetPageIndex(Link link, PDFDoc doc) {
        try {
            PDFObject destObj = link.getDict().getElement("Dest");
            if (destObj == null || destObj.getArray() == null) {
                return -1;
            }
            return Destination.createFromPDFArray(doc, destObj.getArray()).getPageIndex(doc);
        } catch (PDFException e) {
            return -1;
        }
    }

    /** Makes the link go to the page (fit page), in place of any action it had. */
    private void setTargetPage(Link link, PDFDoc doc, int pageIndex) {
        try {
            Destination dest = Destination.createFitPage(doc, pageIndex);
            link.removeAction();
            link.getDict().setAt("Dest", dest.getDestArray());
            link.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            mUiExtensionsManager.getDocumentManager().onAnnotModified(link.getPage(), link);
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }
}
