/*
 * Gives read-only block access to a local file through a FileInputStream. open must run first and
 * succeed, because readBlock and close use the stream without a null check. getSize returns 0 when
 * no stream is open, and writes are refused with 0.
 */
package com.zaltero.pdfviewer.pdfcore;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FPV_PdfUtil$LocalFileAccess {
    protected FileInputStream mFileInputStream = null;
    protected String mFilePath;

    public FPV_PdfUtil$LocalFileAccess() {
    }

    public boolean open(String filePath) {
        boolean bRet = false;

        mFilePath = filePath;

        try {
            // A missing file leaves the stream null and makes open return false after printing the
            // stack trace.
            mFileInputStream = new FileInputStream(mFilePath);
            bRet = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    public void close() {
        try {
            mFileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mFileInputStream = null;
    }

    public boolean canRead() {
        return true;
    }

    public boolean canWrite() {
        return false;
    }

    public int getSize() {
        int nRet = 0;
        if (null != mFileInputStream) {
            try {
                nRet = mFileInputStream.available();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return nRet;
    }

    public int readBlock(int offset, byte[] buffer) {
        int nRet = 0;
        try {
            // Seeking the stream's channel moves its read position, so each block starts at offset
            // whatever was read before. A single read may fill less than buffer.length, or return
            // -1 at end of file, and that count is returned unchanged.
            mFileInputStream.getChannel().position(offset);
            nRet = mFileInputStream.read(buffer, 0, buffer.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    public int writeBlock(int offset, byte[] buffer) {
        return 0;
    }
}
