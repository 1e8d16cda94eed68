package com.zaltero.uiextensions.annots.note;

import com.zaltero.uiextensions.annots.AnnotContent;

/**
 * The properties of a note annotation: those of any annotation, its icon, and, for a reply, the
 * annotation it replies to.
 */
public interface NoteAnnotContent extends AnnotContent {
    /** The note's icon name, e.g. "Comment". */
    String getIcon();

    /** The module the note comes from, e.g. "TextSelect Module". */
    String getFromType();

    /** The unique name (NM) of the annotation this note replies to, or null. */
    String getParentNM();
}
