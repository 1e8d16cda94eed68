package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

/**
 * Base for callout undo items: besides the common annotation fields, the text's font and size,
 * the border type, the text box, the three points of the leader line (start, knee, end) and the
 * text as composed into lines.
 */
abstract class CO_UndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;

    public String mFont;
    public float mFontSize;
    public int mBorderType;
    public DM_RectF mTextBBox;
    public DM_PointF mStartingPt;
    public DM_PointF mKneePt;
    public DM_PointF mEndingPt;
    public ArrayList<String> mComposedText;
    public int mTextLineCount;
}
