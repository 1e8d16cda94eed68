package com.zaltero.pdfscan;

/**
 * Told when a scan is done, with the kind of result and the file it was written to.
 */
public interface ScanPDFDoneCallBack {

    void doneCallBack(int resultType, String filePath);
}
