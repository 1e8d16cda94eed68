/*
 * Base class for line annotation undo entries. It adds the ending points, ending styles and
 * caption to the snapshots kept by the base undo item, writing the current state into mDatas and
 * the prior state into mOldDatas. A snapshot taken from a live annotation copies all three values.
 * One taken from an attribute object copies only those whose bits are set in its supplied mask.
 * The handler is kept so subclasses can add, remove or modify the line during undo and redo.
 */
package com.ralderia.annot.line;

import com.ralderia.doc.model.AnnotAttributes;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_UndoItem;

public abstract class LINE_UndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;

    protected LineAnnotHandler mAnnotHandler;

    LINE_UndoItem(LineAnnotHandler annotHandler) {
        mAnnotHandler = annotHandler;
    }

    @Override
    public void setCurrentValue(DM_Annot annot) {
        super.setCurrentValue(annot);
        // Only line annotations may be passed in; any other DM_Annot makes this cast throw
        // ClassCastException.
        LINE_Annot lineAnnot = (LINE_Annot) annot;
        LineData.setEndingPoints(mDatas, lineAnnot.getEndingPoints());
        LineData.setEndingStyles(mDatas, lineAnnot.getEndingStyles());
        LineData.setCaption(mDatas, lineAnnot.isCaption());
    }

    @Override
    public void setOldValue(DM_Annot annot) {
        super.setOldValue(annot);
        LINE_Annot lineAnnot = (LINE_Annot) annot;
        LineData.setEndingPoints(mOldDatas, lineAnnot.getEndingPoints());
        LineData.setEndingStyles(mOldDatas, lineAnnot.getEndingStyles());
        LineData.setCaption(mOldDatas, lineAnnot.isCaption());
    }

    @Override
    public void setCurrentValue(AnnotAttributes annotAttributes) {
        super.setCurrentValue(annotAttributes);
        // Non-line attribute objects add only the base fields to the snapshot.
        if (annotAttributes instanceof LineAttributes) {
            LineAttributes lineAttributes = (LineAttributes) annotAttributes;
            long suppliedProperties = annotAttributes.suppliedProperties();

            // These are the same mask bits LINE_Annot.setProperties checks, so only the properties
            // an edit supplies end up recorded.
            if ((suppliedProperties & 0x200000000L) != 0) {
                LineData.setEndingPoints(mDatas, lineAttributes.getEndingPoints());
            }

            if ((suppliedProperties & 0x400000000L) != 0) {
                LineData.setEndingStyles(mDatas, lineAttributes.getEndingStyles());
            }

            if ((suppliedProperties & 0x800000000L) != 0) {
                LineData.setCaption(mDatas, lineAttributes.isCaption());
            }
        }
    }

    @Override
    public void setOldValue(AnnotAttributes annotAttributes) {
        super.setOldValue(annotAttributes);
        if (annotAttributes instanceof LineAttributes) {
            LineAttributes lineAttributes = (LineAttributes) annotAttributes;
            long suppliedProperties = annotAttributes.suppliedProperties();

            // Same mask test as setCurrentValue, but written to the old snapshot that undo reads.
            if ((suppliedProperties & 0x200000000L) != 0) {
                LineData.setEndingPoints(mOldDatas, lineAttributes.getEndingPoints());
            }

            if ((suppliedProperties & 0x400000000L) != 0) {
                LineData.setEndingStyles(mOldDatas, lineAttributes.getEndingStyles());
            }

            if ((suppliedProperties & 0x800000000L) != 0) {
                LineData.setCaption(mOldDatas, lineAttributes.isCaption());
            }
        }
    }

    @Override
    public String getDescription() {
        return null;
    }
}
