package com.zaltero.pdfviewer.pdf;

/**
 * Properties of an annotation to add, passed through RM_Page.annot_AddAnnot to the type's handler.
 */
public interface AnnotProperties {
}
