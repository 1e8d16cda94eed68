/*
 * Registered in the app's file store to claim protected documents, open them in the background and
 * write edits back. accepts calls detectFileType in strict mode, and handle runs a
 * DocumentOpenTask on a background thread. process copies the edited output back to the default
 * record. RMS documents are first saved again through docHelper, while .ppdf files are decrypted
 * asynchronously and finished by CopyResultCallback. All shared state lives in the module.
 */
package com.fx.security.rms;

import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.rms.RMSManager;
import com.fx.app.read.ReadManager.OpenRecord;
import com.fx.data.BlockDataSource;
import com.fx.data.FileBlockSource;
import com.fx.data.FileBlockWriter;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.util.nativ.FmNativeUtil;

import app.module.AppController;
import app.ui.support.CommonUtil;
import app.dispatch2.Handler2;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.pdf.PdfDocumentUtil;

import java.io.File;

/**
 * Handle encrypted PDF files
 *
 */
class RmsFileHandler implements Handler2 {

    /**
     * Detect the file type
     *
     * @param fallback also accept RMS documents that load without a password
     * @return 0 if not RMS, 1 for .ppdf, 2 for a wrapper, 3 for other RMS documents
     */

    public int detectFileType(String filePath, BlockDataSource source, boolean fallback) {
        // A missing file is never claimed, whatever its suffix.
        if (!new File(filePath).exists()) {
            return 0;
        }

        // The .ppdf suffix alone decides this case; the file is never opened.
        if (filePath.toLowerCase().endsWith(".ppdf")) {
            return 1;
        }

        try {
            PDFDoc pdfDoc = new PDFDoc(filePath);
            int status = pdfDoc.load(null);
            boolean isWrapper = pdfDoc.isWrapper();
            // With fallback, a document that loads with status 0 is also checked; strict mode
            // checks only wrappers and status 11. For example, a non-wrapper RMS file loading with
            // status 0 gives 3 with fallback and 0 without it.
            if (fallback) {
                if (isWrapper || ((status == 11) || (status == 0))) {
                    if (RMSManager.getRMSType(pdfDoc) != -1) {
                        pdfDoc.delete();
                        return isWrapper ? 2 : 3;
                    }
                }
            } else if (isWrapper || status == 11) {
                if (RMSManager.getRMSType(pdfDoc) != -1) {
                    pdfDoc.delete();
                    return isWrapper ? 2 : 3;
                }
            }
            // Every path that doesn't match releases the document before returning 0; exceptions
            // are logged and also give 0.
            pdfDoc.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void process(OpenRecord defaultSrc, OpenRecord alterSrc, ResultCallback callback) {
        // The alternate record must carry a FileBlockSource and a FileBlockWriter, like those
        // DocumentOpenTask hands out; any other types fail these casts.
        String srcPath = ((FileBlockSource) alterSrc.dataSource).getPath();
        String dstPath = ((FileBlockWriter) alterSrc.writer).getPath();
        do {
            if (!CommonUtil.isEmpty(srcPath) && !CommonUtil.isEmpty(dstPath)) {
                File dstFile = new File(dstPath);
                // A missing or empty output file skips the write-back entirely, but the native
                // request and the success report below still run.
                if (!dstFile.exists() || dstFile.length() <= 0) {
                    break;
                }

                if (module.docHelper.getDocument() != null) {
                    int type = detectFileType(dstPath, null, true);
                    // Types 1 and 3 are saved through docHelper from the default record's content,
                    // while wrappers (2) are copied unchanged. A stream-based default record is
                    // first written to a temp file, which is deleted after saving.
                    if (type > 0 && type != 2) {
                        srcPath = defaultSrc.path;
                        if (defaultSrc.dataSource != null) {
                            srcPath = StoragePaths.nextTempPath();
                            PdfDocumentUtil.writeFileFromCallback(srcPath, defaultSrc.dataSource);
                        }
                        module.docHelper.saveDocument(srcPath, dstPath);
                        if (defaultSrc.dataSource != null) {
                            FileUtils2.deleteFile(srcPath);
                        }
                    }
                } else if (CommonUtil.isEqual(FileUtils2.getExtension(AppController.getInstance().getReader().findPathByDataSource(alterSrc.dataSource)), "ppdf")) {
                    String tempPath = StoragePaths.nextTempPath();
                    module.protectController.decryptFile(dstPath, tempPath, new CopyResultCallback(this, tempPath, dstPath, defaultSrc, callback));
                    return;
                }

                // This is the same write-back as in CopyResultCallback: the file is streamed into
                // the record's writer if there is one, otherwise copied to its path.
                if (defaultSrc.writer != null) {
                    PdfDocumentUtil.streamFileToWriter(dstPath, defaultSrc.writer);
                } else {
                    FileUtils2.copyFileByPath(dstPath, defaultSrc.path);
                }
            }
        } while (false);

        FmParams params = new FmParams();
        FmParams result = new FmParams();
        params.setValue(0, 3);
        FmNativeUtil.invokeRdkExt("RMS", params, result, null);

        callback.onResult(true, null, null, null);
    }

    @Override
    public void handle(final String filePath, BlockDataSource source, final ResultCallback callback) {
        // Opening never happens on the calling thread; the callback is answered from the
        // background task, or from the main thread in the expired case.
        AppController.getInstance().getToolbar().runInBackground(new DocumentOpenTask(this, filePath, callback));
    }

    @Override
    public boolean accepts(String filePath, BlockDataSource source) {
        // Strict mode: documents that load with status 0 are not claimed here, although process
        // checks them with fallback.
        return detectFileType(filePath, source, false) > 0;
    }

    final RmsModule module;

    RmsFileHandler(RmsModule module) {
        this.module = module;
    }
}
