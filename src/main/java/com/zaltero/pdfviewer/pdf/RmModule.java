package com.zaltero.pdfviewer.pdf;

/**
 * A module of the viewer, loaded into an RM_Context and told when its document opens or closes.
 */
public interface RmModule {
    String getName();

    boolean loadRmModule(RM_Context context);

    void unloadRmModule(RM_Context context);

    void onRmDocumentOpened();

    void onRmDocumentClosed();
}
