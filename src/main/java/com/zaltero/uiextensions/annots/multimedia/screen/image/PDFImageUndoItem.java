package com.zaltero.uiextensions.annots.multimedia.screen.image;

import com.zaltero.uiextensions.annots.AnnotUndoItem;

/**
 * The undo step of a change to an image (screen) annotation: the annotation's page and unique
 * name are kept in the base item; each add, modify or delete step gives its undo() and redo().
 */
public abstract class PDFImageUndoItem extends AnnotUndoItem {
    private static final long serialVersionUID = 1L;
}
