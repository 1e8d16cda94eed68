package com.zaltero.uiextensions.annots.common;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.AnnotUndoItem;
import com.zaltero.uiextensions.utils.Event;

/**
 * An operation on a page object that a b_2 task runs: mType 1 adds (a), 2 modifies (e), 3 deletes
 * (b). a is the undo item that carries the operation's values, b the annotation it acts on (if
 * any), d the view control.
 */
public abstract class a_2 extends Event {
    public AnnotUndoItem a;
    public Annot b;
    public PDFViewCtrl d;

    /** Adds the object; true on success. */
    public boolean a() {
        return false;
    }

    /** Deletes the object; true on success. */
    public boolean b() {
        return false;
    }

    /** Modifies the object; true on success. */
    public boolean e() {
        return false;
    }
}
