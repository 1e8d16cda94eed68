package com.zaltero.pdfviewer.pdf;

/**
 * Told by RM_Context of annotations added, deleted or modified, and of the current annotation
 * and tool changing.
 */
public interface AnnotEventListener {
    void onAnnotAdded(RM_Page page, int pageIndex);

    void onAnnotDeleted(RM_Page page, int pageIndex);

    void onAnnotModified(RM_Page page, int pageIndex);

    void onCurrentAnnotChanged(RM_Annot oldAnnot);

    void onCurrentToolHandlerChanged(ToolHandler newToolHandler);
}
