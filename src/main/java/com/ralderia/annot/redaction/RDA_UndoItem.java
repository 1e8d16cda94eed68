/*
 * Abstract base for the redaction undo items; it adds only a serial version.
 */
package com.ralderia.annot.redaction;

import com.ralderia.doc.model.DM_UndoItem;

abstract class RDA_UndoItem extends DM_UndoItem {

    private static final long serialVersionUID = 1L;

}
