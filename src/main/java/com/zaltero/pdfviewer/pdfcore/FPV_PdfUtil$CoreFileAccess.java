/*
 * Wraps an int file handle together with the FPV_PDFCore that owns it, so Java code can size and
 * read that file through the core's utilFile methods. An example is an IFPV_AppProvider computing
 * a signature digest. Access is read-only: writeBlock does nothing and returns 0.
 */
package com.zaltero.pdfviewer.pdfcore;

public class FPV_PdfUtil$CoreFileAccess {
    protected int mAddr;
    protected FPV_PDFCore mPdfCore;

    public FPV_PdfUtil$CoreFileAccess(FPV_PDFCore pdfCore, int addr) {
        mPdfCore = pdfCore;
        mAddr = addr;
    }

    public boolean canRead() {
        return true;
    }

    public boolean canWrite() {
        return false;
    }

    public int getSize() {
        return mPdfCore.utilFileGetSize(mAddr);
    }

    public int readBlock(int offset, byte[] buffer) {
        return mPdfCore.utilFileReadBlock(mAddr, offset, buffer);
    }

    public int writeBlock(int offset, byte[] buffer) {
        return 0;
    }
}
