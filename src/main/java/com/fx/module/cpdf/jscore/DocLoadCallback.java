/*
 * Relays the outcome of installing the security handler on a document opened by DocLoadTask to
 * that task's callback. On success it turns on the module tool handler's watermark flag and hands
 * over the block source and writer the task created. On failure it reports nulls with an empty
 * message.
 */
package com.fx.module.cpdf.jscore;

import com.fx.data.FileBlockSource;
import com.fx.data.FileBlockWriter;
import com.fx.data.ResultHandlerBase;
import com.zaltero.sdk.pdf.PDFDoc;

class DocLoadCallback extends ResultHandlerBase {
    final DocLoadTask task;
    final FileBlockSource source;
    final FileBlockWriter writer;
    DocLoadCallback(DocLoadTask task, FileBlockSource source, FileBlockWriter writer) {
        this.task = task;
        this.source = source;
        this.writer = writer;
    }

    // called once the security handler has been installed on the loaded document
    public void onLoadComplete(boolean succeeded, PDFDoc pdfDoc, Void aVoid, Void contextData) {
        if (succeeded) {
            DocOpenHandler handler = task.handler;
            // Cleared again by DocOpenHandler.process once the processed file has been written
            // back.
            handler.module.toolHandler.setWatermarkFlag(true);
            task.callback.onResult(succeeded, source, writer, null);
        }
        else {
            task.callback.onResult(succeeded, null, null, "");
        }
    }

    @Override
    public void onResult(boolean succeeded, Object pdfDoc, Object aVoid, Object contextData) {
        // Casts the generic arguments back to their declared types; a second argument that is not
        // a PDFDoc throws ClassCastException.
        onLoadComplete(succeeded, (PDFDoc) pdfDoc, (Void) aVoid, (Void) contextData);
    }
}
