/*
 * Opens a PDF from a file path, an in-memory buffer or a FileReaderCallback as a background task,
 * holding the TaskThreadManager lock for the whole open. execute() builds a PDFDoc and loads it
 * with the password through startLoadDoc. If the document is a wrapper, or the load returns error
 * 11, and it has a known RMS type, an RMSManager either extracts the real document or installs a
 * security handler, and the document is loaded again. XFA is then loaded through the DocManager,
 * the page count is taken from the XFA or the PDF document, and the DocManager computes the
 * maximum page sizes. On any failure the RMS manager is released and the document deleted; callers
 * read the results through getDocument, getXFADoc and isDynamicXFA.
 */
package com.zaltero.sdk;

import com.zaltero.sdk.addon.xfa.XFADoc;
import com.zaltero.sdk.common.Library;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.rms.RMSManager;

import java.util.Locale;

class OpenDocumentTask extends Task {

    /**
     * Page count from the XFA document when it is dynamic, otherwise from the PDF; a count of zero
     * turns into failure 6.
     */
    protected int mPageCount;
    private String mFilePath;
    /**
     * Private copy of the caller's password, reused for every reload after RMS unwrapping.
     */
    private byte[] mPassword;
    /**
     * Obtained from getOrCreateRMSManager only when RMS handling is needed; the finally block
     * releases it whenever mErr is nonzero.
     */
    private RMSManager rmsManager;
    /**
     * Replaced on each startLoadDoc call with a callback that always requests a pause.
     */
    PauseCallback mPause;

    private PDFDoc mDocument;
    private byte[] mBuffer;
    private XFADoc mXFADoc;

    /**
     * Chooses between the XFA page count and size calculation and the PDF ones; reset to false at
     * the start of each execute.
     */
    private boolean mIsDynamicXFA;

    private FileReaderCallback mFileReader;

    @Override
    protected void prepare() {
    }

    @Override
    protected boolean canCancel() {
        return false;
    }

    /**
     * Each constructor sets one document source and nulls the others; execute checks the path
     * first, then the buffer, then the reader.
     */
    protected OpenDocumentTask(DocManager docManager, String pdfFilePath, byte[] password, CallBack callBack) {
        super(callBack);
        mFilePath = null;
        mPassword = null;
        mDocument = null;
        mBuffer = null;
        mFileReader = null;
        mXFADoc = null;
        mIsDynamicXFA = false;

        mDocManager = docManager;
        mFilePath = pdfFilePath;
        setPassword(password);
    }

    protected OpenDocumentTask(DocManager docManager, byte[] buff, byte[] password, CallBack callBack) {
        super(callBack);
        mFilePath = null;
        mPassword = null;
        mDocument = null;
        mFileReader = null;
        mXFADoc = null;
        mIsDynamicXFA = false;

        mDocManager = docManager;
        mBuffer = buff;
        setPassword(password);
    }

    protected OpenDocumentTask(DocManager docManager, FileReaderCallback fileReader, byte[] password, CallBack callBack) {
        super(callBack);
        mFilePath = null;
        mPassword = null;
        mDocument = null;
        mBuffer = null;
        mXFADoc = null;
        mIsDynamicXFA = false;

        mDocManager = docManager;
        mFileReader = fileReader;
        setPassword(password);
    }

    /**
     * Copies the array so later changes to the caller's array cannot alter the password used here;
     * null stays null.
     */
    private void setPassword(byte[] pwd) {
        if (pwd == null) {
            mPassword = null;
        } else {
            mPassword = new byte[pwd.length];
            System.arraycopy(pwd, 0, mPassword, 0, pwd.length);
        }
    }
    @Override
    protected void execute() {
        // Runs only from status 1 and moves to 2 at once, so a repeated call returns without work.
        if (mStatus != 1)
            return;
        mStatus = 2;

        try {
            // The finally block unlocks on every exit, including the early returns inside this
            // try.
            TaskThreadManager.getInstance().lock();
            // An RMS manager left on the DocManager by a previous document is released and cleared
            // before the new one is opened.
            if (mDocManager.getRMSManager() != null) {
                mDocManager.getRMSManager().release();
                mDocManager.setRMSManager(null);
            }

            if (mDocument != null && !mDocument.isEmpty()) {
                mDocument.delete();
                mDocument = null;
            }

            mIsDynamicXFA = false;
            if (mFilePath != null) {
                //RMS
                if (mFilePath.toLowerCase(Locale.ROOT).endsWith(".ppdf")) {
                    try {
                        Library.registerSecurityCallback("MicrosoftIRMServices", null);
                    }catch (PDFException e) {
                        if (e.getLastError() == 7 || e.getLastError() == 61) {
                            mErr = e.getLastError();
                            mStatus = -1;
                            return;
                        }
                    }
                    rmsManager = getOrCreateRMSManager();
                    if (rmsManager != null) {
                        rmsManager.parsePPDF(mFilePath);
                        mFilePath = rmsManager.getCachePath();
                        mDocManager.setIsOwner(rmsManager.isRmsOwner());
                        mDocManager.setUserPermission(rmsManager.getPermission());
                    }
                }
                mDocument = new PDFDoc(mFilePath);

            } else if (mBuffer != null) {
                mDocument = new PDFDoc(mBuffer);
            } else if (mFileReader != null) {
                mDocument = new PDFDoc(mFileReader, false);
            }

            //load doc
            if (mDocument == null || mDocument.isEmpty()) {
                mErr = 6;
                mStatus = -1;
                return;
            }

            // Only 0 and 11 continue; 11 is left for the RMS handling below.
            int err = startLoadDoc(mDocument, mPassword);
            mErr = err;
            if (mErr != 0 && mErr != 11) {
                mStatus = -1;
                return;
            }
            // RMS handling applies only to non-CDRM documents that are wrappers or returned 11,
            // and only when getRMSType is not -1. For a wrapper from a reader source,
            // FileReaderTemp limits the reader to the wrapper offset before the real document is
            // extracted and loaded. A result of 11 then installs the security handler and loads
            // once more.
            if (!isCDRM(mDocument)) {
                boolean isWrapper = mDocument.isWrapper();
                if (isWrapper || mErr == 11) {
                    int type = RMSManager.getRMSType(mDocument);
                    if (type != -1) {
                        rmsManager = getOrCreateRMSManager();
                        if (rmsManager != null) {
                            rmsManager.initialize(type);
                            if (isWrapper) {
                                FileReaderTemp fileReaderTemp = null;
                                if (mFileReader != null) {
                                    int offset = mDocument.getWrapperOffset();
                                    fileReaderTemp = new FileReaderTemp(mFileReader, offset);
                                }
                                mDocument = rmsManager.getRealDoc(mDocument, mFilePath, mBuffer, fileReaderTemp);
                                if (mDocument == null || mDocument.isEmpty()) {
                                    mErr = 6;
                                    mStatus = -1;
                                    return;
                                }
                                mErr = mDocument.load(mPassword);
                            }
                            if (mErr == 11) {
                                rmsManager.installSecurityHandler(mDocument);
                                mErr = mDocument.load(mPassword);
                            }
                            if (mErr != 0) {
                                mStatus = -1;
                                return;
                            }
                        }
                    }
                }
            }
            // A leftover 11 fails here when the RMS type was -1 or no manager was obtained.
            if (mErr != 0) {
                mStatus = -1;
                return;
            }
            //load xfa
            mXFADoc = mDocManager.loadXFA(mDocument);
            mIsDynamicXFA = mDocManager.isDynamicXFA(mXFADoc);
            if (mIsDynamicXFA) {
                mPageCount = mXFADoc.getPageCount();
                mDocManager.calculateXFAMaxSizeEx(mXFADoc, 0, mPageCount);
            } else {
                mPageCount = mDocument.getPageCount();
                mDocManager.calculateMaxSizeEx(mDocument, mPageCount);
            }
            if (mPageCount > 0) {
                mStatus = 3;
                mErr = 0;
            } else {
                mDocument.delete();
                mDocument = null;
                mStatus = -1;
                mErr = 6;
            }
        } catch (PDFException e) {
            mErr = e.getLastError();
            mStatus = -1;
            if (mErr == 25) {
                try {
                    mPageCount = mDocument.getPageCount();
                    if (mPageCount > 0) {
                        mStatus = 3;
                        mErr = 0;
                    } else {
                        mDocument.delete();
                        mDocument = null;
                        mStatus = -1;
                        mErr = 6;
                    }
                } catch (PDFException ex) {
                    ex.printStackTrace();
                }
            }
        } finally {
            // Every exit with a nonzero mErr releases the RMS manager and deletes the document, so
            // a failed open keeps neither.
            if (mErr != 0) {
                if (rmsManager != null) {
                    try {
                        rmsManager.release();
                    } catch (PDFException e) {
                        e.printStackTrace();
                    }
                    mDocManager.setRMSManager(null);
                }

                if (mDocument != null) {
                    mDocument.delete();
                    mDocument = null;
                }
            }
            TaskThreadManager.getInstance().unlock();
        }
    }

    protected PDFDoc getDocument() {
        return mDocument;
    }

    protected XFADoc getXFADoc() {
        return mXFADoc;
    }

    protected boolean isDynamicXFA() {
        return mIsDynamicXFA;
    }

    /**
     * Reports progress 0, then starts the load with a pause callback that always asks to pause, so
     * resume is called one step at a time until the load stops continuing, the task is canceled or
     * the document becomes empty. The rate is reported after each resume unless the first rate
     * read was already 100. The result is 0 when the load finished, the exception's code when it
     * threw, and 6 otherwise, which includes cancellation.
     */
    protected int startLoadDoc(PDFDoc pdfDoc, byte[] password) {
        int ret = Progressive.e_ToBeContinued;
        try {
            mDocManager.getPDFView().onDocumentProgressChanged(pdfDoc, 0);
            Progressive progressive = pdfDoc.startLoad(password, true, mPause = new PauseCallback() {
                @Override
                public boolean needToPauseNow() {
                    return true;
                }
            });
            int progress = progressive.getRateOfProgress();
            mDocManager.getPDFView().onDocumentProgressChanged(pdfDoc, progress);
            while (ret == Progressive.e_ToBeContinued && !mCanceled && !pdfDoc.isEmpty()) {
                ret = progressive.resume();
                if (progress != 100) {
                    mDocManager.getPDFView().onDocumentProgressChanged(pdfDoc, progressive.getRateOfProgress());
                }
            }

        } catch (PDFException e) {
            return e.getLastError();
        }

        if (ret == Progressive.e_Finished) {
            return 0;
        } else {
            return 6;
        }
    }

    @Override
    public String toString() {
        return "OpenDocumentTask";
    }

    /**
     * Reads go to the wrapped reader at unchanged offsets, but getSize reports the wrapper offset,
     * so the stream appears to end at that offset; release frees the wrapped reader and zeroes the
     * size.
     */
    private class FileReaderTemp extends FileReaderCallback {
        private FileReaderCallback mFileReader;
        private int mSize;

        FileReaderTemp(FileReaderCallback fileReaderCallback, int offset) {
            this.mFileReader = fileReaderCallback;
            mSize = offset;
        }

        @Override
        public boolean readBlock(byte[] data, int size, long offset) {
            return mFileReader.readBlock(data, size, offset);
        }

        @Override
        public int getSize() {
            return mSize;
        }

        @Override
        public void release() {
            mFileReader.release();
            mSize = 0;
        }
    }
}
