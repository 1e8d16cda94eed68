package com.zaltero.pdfscan;

/**
 * Told when a scan has been saved as a PDF. Registered through
 * {@link PDFScanManager#registerManagerListener}.
 */
public interface IPDFScanManagerListener {

    /**
     * @param errorCode 0 when the file was written, otherwise not 0
     * @param path      the path the PDF was saved to
     */
    void onDocumentAdded(int errorCode, String path);
}
