/*
 * Runs a PDF save as a task, writing the document either to a file path or through a writer
 * callback, step by step, under the global task-thread lock. execute proceeds only from status 1,
 * sets 2 while working, and ends at 3 with error 0 or at -1 with an error code.
 */
package com.zaltero.sdk;

import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.rms.RMSManager;

class SaveDocTask extends Task {

    private PDFDoc mPdfDoc;
    private String mFilePath;
    private FileWriterCallback mFileWriter;
    private int mFlag;
    private RMSManager mRMSManager;
    /**
     * Stays false unless the step loop reaches 2, so an unfinished or never-started save is
     * reported as error 6.
     */
    private boolean bRet = false;

    protected SaveDocTask(DocManager docManager, PDFDoc pdfDoc, FileWriterCallback fileWriter, int flag, Task.CallBack callback) {
        super(callback);
        initialize(docManager, pdfDoc, flag);
        mFileWriter = fileWriter;
    }

    protected SaveDocTask(DocManager docManager, PDFDoc pdfDoc, String filePath, int flag, Task.CallBack callback) {
        super(callback);
        initialize(docManager, pdfDoc, flag);
        mFilePath = filePath;
    }

    private void initialize(DocManager docManager, PDFDoc pdfDoc, int flag) {
        mDocManager = docManager;
        mPdfDoc = pdfDoc;
        mFlag = flag;
        // When this is non-null, execute saves with flags 0 and passes mFlag only to the RMS
        // manager's own saveDoc.
        mRMSManager = docManager.getRMSManager();
    }

    @Override
    protected void execute() {
        if (mStatus != 1)
            return;

        mStatus = 2;

        try {
            // Held for the whole save and released in finally, so a thrown PDFException cannot
            // leave it locked.
            TaskThreadManager.getInstance().lock();
            if (mPdfDoc == null)
                throw new PDFException(6);
            Progressive progressive = null;
            if (mFilePath != null) {
                progressive = mPdfDoc.startSaveAs(mFilePath, mRMSManager != null ? 0 : mFlag, null);
            } else if (mFileWriter != null) {
                progressive = mPdfDoc.startSaveAs(mFileWriter, mRMSManager != null ? 0 : mFlag, null);
            }

            int progress = 1;
            // Keeps resuming while the step result is 1; if neither target was set, progressive is
            // null, progress stays 1 and the task fails with error 6.
            while (progress == 1 && progressive != null) {
                progress = progressive.resume();
            }

            // Saving finished
            if (progress == 2) {
                // A writer-callback save never goes through the RMS manager, even when one exists.
                if (mRMSManager != null && mFileWriter == null) {
                    bRet = mRMSManager.saveDoc(mFilePath, mFlag);
                } else {
                    bRet = true;
                }
            }

            if (!bRet) {
                mErr = 6;
                mStatus = -1;
            } else {
                // SUCCESS
                mErr = 0;
                mStatus = 3;
            }

        } catch (PDFException e) {
            mErr = e.getLastError();
            mStatus = -1;
        } finally {
            TaskThreadManager.getInstance().unlock();
        }
    }

    protected PDFDoc getPdfDoc() {
        return mPdfDoc;
    }

}
