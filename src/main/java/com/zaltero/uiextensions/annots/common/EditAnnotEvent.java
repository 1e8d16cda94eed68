package com.zaltero.uiextensions.annots.common;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.AnnotUndoItem;
import com.zaltero.uiextensions.utils.Event;

/**
 * An operation on a page object that an EditAnnotTask runs: mType 1 adds (add), 2 modifies
 * (modify), 3 deletes (delete). mUndoItem is the undo item that carries the operation's values,
 * mAnnot the annotation it acts on (if any), mPdfViewCtrl the view control.
 */
public abstract class EditAnnotEvent extends Event {
    public AnnotUndoItem mUndoItem;
    public Annot mAnnot;
    public PDFViewCtrl mPdfViewCtrl;

    /** Adds the object; true on success. */
    public boolean add() {
        return false;
    }

    /** Deletes the object; true on success. */
    public boolean delete() {
        return false;
    }

    /** Modifies the object; true on success. */
    public boolean modify() {
        return false;
    }
}
