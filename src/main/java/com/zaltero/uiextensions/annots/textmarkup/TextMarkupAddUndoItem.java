package com.zaltero.uiextensions.annots.textmarkup;

import android.graphics.Rect;
import android.graphics.RectF;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.QuadPointsArray;
import com.zaltero.sdk.pdf.annots.TextMarkup;
import com.zaltero.uiextensions.DocumentManager;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.AnnotUndoItem;
import com.zaltero.uiextensions.utils.AppUtil;

/**
 * The undo step of an added text markup (highlight, underline, strikeout, squiggly): undo removes
 * the annotation, redo adds it again with the type, quad points, colour, opacity and contents
 * kept here.
 */
public class TextMarkupAddUndoItem extends AnnotUndoItem {
    private static final long serialVersionUID = 1L;

    int mType;
    transient QuadPointsArray mQuadPoints;

    /** Keeps what is needed to add the markup again. */
    TextMarkupAddUndoItem(PDFViewCtrl pdfViewCtrl, TextMarkup markup) throws PDFException {
        mPdfViewCtrl = pdfViewCtrl;
        mPageIndex = markup.getPage().getIndex();
        mNM = markup.getUniqueID();
        mType = markup.getType();
        mColor = markup.getBorderColor();
        mOpacity = markup.getOpacity();
        mContents = markup.getContent();
        mBBox = AppUtil.toRectF(markup.getRect());
        mQuadPoints = new QuadPointsArray(markup.getQuadPoints());
    }

    private DocumentManager documentManager() {
        return ((UIExtensionsManager) mPdfViewCtrl.getUIExtensionsManager()).getDocumentManager();
    }

    @Override
    public boolean undo() {
        Annot annot = documentManager().getAnnot(mPageIndex, mNM);
        if (annot == null) {
            return false;
        }
        try {
            PDFPage page = annot.getPage();
            documentManager().onAnnotWillDelete(page, annot);
            page.removeAnnot(annot);
            documentManager().onAnnotDeleted(page, annot);
            refresh();
            return true;
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean redo() {
        try {
            PDFPage page = mPdfViewCtrl.getDoc().getPage(mPageIndex);
            TextMarkup markup = new TextMarkup(page.addAnnot(mType, AppUtil.toFxRectF(mBBox)));
            markup.setQuadPoints(mQuadPoints);
            markup.setBorderColor(mColor);
            markup.setOpacity(mOpacity);
            markup.setUniqueID(mNM);
            if (mContents != null) {
                markup.setContent(mContents);
            }
            markup.resetAppearanceStream();
            documentManager().onAnnotAdded(page, markup);
            refresh();
            return true;
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void refresh() {
        if (!mPdfViewCtrl.isPageVisible(mPageIndex)) {
            return;
        }
        RectF pvRect = new RectF();
        mPdfViewCtrl.convertPdfRectToPageViewRect(mBBox, pvRect, mPageIndex);
        Rect dirty = new Rect();
        pvRect.roundOut(dirty);
        mPdfViewCtrl.refresh(mPageIndex, dirty);
    }
}
