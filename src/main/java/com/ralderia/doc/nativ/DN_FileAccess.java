/*
 * Adapts a native file handle to the read-only IAppFileAccess interface by forwarding size and
 * read requests, together with the handle, to the lock-guarded utilFile methods of DN_Core.
 * Writing, schema lookup and flush do nothing.
 */
package com.ralderia.doc.nativ;

import com.ralderia.app.AppResult;
import com.ralderia.app.common.IAppFileAccess;

public class DN_FileAccess implements IAppFileAccess {
    protected DN_Core mPdfCore = null;
    /**
     * This handle, set in the constructor, is passed as proc on every forwarded call.
     */
    protected long mAddr;
    public DN_FileAccess(final DN_Core pdfCore,final long addr){
        mPdfCore = pdfCore;
        mAddr = addr;
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public int getSize() {
        return mPdfCore.utilFileGetSize(mAddr);
    }

    @Override
    public int readBlock(int offset, byte[] buffer, int offset2, int size) {
        return mPdfCore.utilFileReadBlock(mAddr, offset, buffer, offset2, size);
    }

    @Override
    public int writeBlock(int offset, byte[] buffer, int offset2, int size) {
        // Reports 0 without writing, which matches canWrite returning false.
        return 0;
    }

    @Override
    public int getSchema(AppResult result, String key) {
        return 0;
    }

    @Override
    public void flush() {
    }
}
