package com.zaltero.uiextensions.modules.textselect;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.Range;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.TextPage;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The text selection tool ("TextSelect Tool"). A long press on a page's text, while no other tool
 * is current, selects the word there, marks it and shows a menu: Copy and the entries other
 * modules add (the dictionary, ...); an entry's listener gets the page and the pressed point. A
 * tap clears the selection.
 */
public class TextSelectToolHandler implements ToolHandler, UIExtensionsManager.ITouchEventListener,
        PDFViewCtrl.IDrawEventListener {
    private static final float WORD_TOLERANCE = 5f;

    private final Context mContext;
    private final PDFViewCtrl mPdfViewCtrl;
    private final UIExtensionsManager mUiExtensionsManager;
    private final List<ExtensionMenuItem> mExtensionItems = new ArrayList<>();
    private final SelectionMenu mMenu;
    private final Paint mPaint = new Paint();
    /** The selected text's rects, in PDF coordinates. */
    private final List<RectF> mSelectedRects = new ArrayList<>();
    private int mPageIndex = -1;
    private String mSelectedText;
    private boolean mContinueAddAnnot;

    public TextSelectToolHandler(Context context, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager) {
        mContext = context;
        mPdfViewCtrl = pdfViewCtrl;
        mUiExtensionsManager = uiExtensionsManager;
        mMenu = new SelectionMenu(context);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public String getType() {
        return "TextSelect Tool";
    }

    public void addExtensionMenuItem(ExtensionMenuItem item) {
        if (item != null && !mExtensionItems.contains(item)) {
            mExtensionItems.add(item);
        }
    }

    public void removeExtensionMenuItem(ExtensionMenuItem item) {
        mExtensionItems.remove(item);
    }

    /** The selected text, or null when nothing is selected. */
    public String getCurrentSelectedText() {
        return mSelectedText;
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onDeactivate() {
        clearSelection();
    }

    private boolean isOtherToolCurrent() {
        ToolHandler current = mUiExtensionsManager.getCurrentToolHandler();
        return current != null && current != this;
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
        if (isOtherToolCurrent() || pageIndex < 0 || mPdfViewCtrl.getDoc() == null) {
            return false;
        }
        PointF pvPt = new PointF();
        mPdfViewCtrl.convertDisplayViewPtToPageViewPt(new PointF(motionEvent.getX(), motionEvent.getY()), pvPt, pageIndex);
        PointF pdfPt = new PointF();
        mPdfViewCtrl.convertPageViewPtToPdfPt(pvPt, pdfPt, pageIndex);
        clearSelection();
        TextPage textPage = null;
        try {
            PDFPage page = mPdfViewCtrl.getDoc().getPage(pageIndex);
            textPage = new TextPage(page, 0);
            Range range = textPage.getWordAtPos(pdfPt.x, pdfPt.y, WORD_TOLERANCE);
            if (range == null || range.getSegmentCount() == 0) {
                return false;
            }
            int start = range.getSegmentStart(0);
            int count = range.getSegmentEnd(0) - start + 1;
            String text = textPage.getChars(start, count);
            if (text == null || text.trim().length() == 0) {
                return false;
            }
            int rectCount = textPage.getTextRectCount(start, count);
            for (int i = 0; i < rectCount; i++) {
                mSelectedRects.add(AppUtil.toRectF(textPage.getTextRect(i)));
            }
            mSelectedText = text;
            mPageIndex = pageIndex;
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (textPage != null) {
                textPage.delete();
            }
        }
        mPdfViewCtrl.invalidate();
        showMenu(pageIndex, new PointF(motionEvent.getX(), motionEvent.getY()));
        return true;
    }

    private void showMenu(final int pageIndex, final PointF point) {
        List<SelectionMenu.Entry> entries = new ArrayList<>();
        entries.add(new SelectionMenu.Entry(mContext.getString(R.string.fx_string_copy), new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null && mSelectedText != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, mSelectedText));
                }
                clearSelection();
            }
        }));
        for (final ExtensionMenuItem item : new ArrayList<>(mExtensionItems)) {
            entries.add(new SelectionMenu.Entry(item.getEntry().getText(), new Runnable() {
                @Override
                public void run() {
                    if (item.getListener() != null) {
                        item.getListener().onItemClick(item.getEntry(), pageIndex, point);
                    }
                }
            }));
        }
        mMenu.show(mPdfViewCtrl, point, entries);
    }

    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        if (mSelectedText == null) {
            return false;
        }
        clearSelection();
        return true;
    }

    /** Drops the selection and its menu. */
    public void clearSelection() {
        mMenu.dismiss();
        boolean hadSelection = mSelectedText != null;
        mSelectedRects.clear();
        mSelectedText = null;
        mPageIndex = -1;
        if (hadSelection) {
            mPdfViewCtrl.invalidate();
        }
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        if (pageIndex != mPageIndex || mSelectedRects.isEmpty()) {
            return;
        }
        mPaint.setColor(ThemeConfig.getInstance().getPrimaryColor());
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
}
