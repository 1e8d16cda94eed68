package com.zaltero.uiextensions.utils;

import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.DocumentManager;

/**
 * What the user may do with one annotation: the document's permissions (through its
 * {@link DocumentManager}) and the annotation's own locked and read-only flags.
 */
public class AnnotPermissionUtil {

    public static boolean canModifyAnnot(DocumentManager documentManager, Annot annot) {
        return documentManager.canAddAnnot() && !AppAnnotUtil.isLocked(annot) && !AppAnnotUtil.isReadOnly(annot);
    }

    /** Whether the annotation's properties may be edited (its style panel is editable). */
    public static boolean canEditabled(DocumentManager documentManager, Annot annot) {
        return canModifyAnnot(documentManager, annot);
    }

    public static boolean canDeleteAnnot(DocumentManager documentManager, Annot annot) {
        return documentManager.canAddAnnot() && !AppAnnotUtil.isLocked(annot) && !AppAnnotUtil.isReadOnly(annot);
    }

    public static boolean canReplyAnnot(DocumentManager documentManager, Annot annot) {
        return documentManager.canAddAnnot() && AppAnnotUtil.isAnnotSupportReply(annot) && !AppAnnotUtil.isReadOnly(annot);
    }

    public static boolean canFlattenAnnot(DocumentManager documentManager, Annot annot) {
        return documentManager.canAddAnnot() && !AppAnnotUtil.isLocked(annot);
    }
}
