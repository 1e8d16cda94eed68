package com.zaltero.pdfviewer;

import com.zaltero.pdfviewer.pdfcore.FPV_Structs;

/**
 * Streams the bytes of a document that is not a local file to the engine.
 */
public interface FileReader {
    int getSize();

    /**
     * Puts the key the document's blocks are protected with into result.mResult; returns 0 on
     * success.
     */
    int getSchema(FPV_Structs.Result result, String blockToken);

    byte[] readBlock(int start, int size);
}
