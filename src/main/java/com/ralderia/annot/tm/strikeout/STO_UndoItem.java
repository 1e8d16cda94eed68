/*
 * Abstract base for the strikeout undo items, which adds only a serial version to the document
 * model's undo item.
 */
package com.ralderia.annot.tm.strikeout;

import com.ralderia.doc.model.DM_UndoItem;

public abstract class STO_UndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;

    public STO_UndoItem() {

    }

}
