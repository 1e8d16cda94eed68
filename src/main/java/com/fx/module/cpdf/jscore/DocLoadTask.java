/*
 * Opens a document for DocOpenHandler.handle and starts installing the security handler on it,
 * with DocLoadCallback receiving the outcome. The status it computes is stored in the shared
 * handler's loadResult field. DocOpenHandler.process reads that field later to decide whether to
 * re-wrap the output.
 */
package com.fx.module.cpdf.jscore;

import com.zaltero.sdk.pdf.PDFDoc;
import com.fx.data.BlockDataSource;
import com.fx.data.FileBlockSource;
import com.fx.data.FileBlockWriter;
import com.fx.data.ResultCallback;

import app.file.StoragePaths;

class DocLoadTask implements Runnable {
    final DocOpenHandler handler;
    final String path;
    final BlockDataSource dataSource;
    final ResultCallback callback;

    DocLoadTask(DocOpenHandler handler, String path, BlockDataSource dataSource, ResultCallback callback){
        this.handler = handler;
        this.path = path;
        this.dataSource = dataSource;
        this.callback = callback;
    }

    @Override
    public void run() {
        String tmp = StoragePaths.nextTempPath();
        try {
            handler.loadResult = JSC_Module.getDocumentStatus(path, dataSource);
            int fileOffset = 0;
            // For status 1 the document is first opened by path only to find the wrapper offset,
            // so the block source below starts reading at that offset; for any other status
            // reading starts at 0.
            if (handler.loadResult == 1) {
                PDFDoc pdfDoc2 = new PDFDoc(path);
                pdfDoc2.load(null);
                fileOffset = ConnectedPdfDrm.getWrapperOffset(pdfDoc2);
            }
            FileBlockSource fileBlockSource = new FileBlockSource(path, fileOffset);
            FileBlockWriter filewritter = new FileBlockWriter(tmp);
            PDFDoc pdfDoc = new PDFDoc(fileBlockSource, false);
            pdfDoc.load(null);
            handler.module.toolHandler.installSecurityHandler(pdfDoc, new DocLoadCallback(this, fileBlockSource,filewritter));
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any exception from the probe, the loads or the install reports failure with no
            // source, writer or message.
            callback.onResult(false, null, null, null);
        }
    }
}
