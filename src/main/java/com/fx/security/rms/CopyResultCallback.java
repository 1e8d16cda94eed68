/*
 * Finishes writing back a .ppdf document once its output has been decrypted into a temp file. On
 * success it copies the temp file over the target, passes the target on to the original record's
 * writer or file path, sends a request to the native RMS extension and reports success. On failure
 * it sends the same native request and reports failure. The temp file is deleted in both cases,
 * after the caller has been answered.
 */
package com.fx.security.rms;

import com.fx.app.read.ReadManager.OpenRecord;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.util.nativ.FmNativeUtil;

import app.file.FileUtils2;
import app.pdf.PdfDocumentUtil;

import java.io.File;

class CopyResultCallback extends ResultHandlerBase {
    final RmsFileHandler handler;
    final String tempPath;
    final String targetPath;
    final OpenRecord original;
    final ResultCallback callback;

    CopyResultCallback(RmsFileHandler handler, final String tempPath, final String targetPath,
                       final OpenRecord original,
                       final ResultCallback callback) {
        this.handler = handler;
        this.tempPath = tempPath;
        this.targetPath = targetPath;
        this.original = original;
        this.callback = callback;
    }

    public void handleResult(boolean success, Void response, Void response1, Void response2) {
        // The do/while(false) lets the success branch break past the failure report, so the caller
        // gets exactly one onResult before cleanup.
        do {
            if (success) {
                FileUtils2.copyFile(new File(this.tempPath), new File(targetPath));
                // A record with a writer gets the bytes streamed into it; otherwise the target
                // file is copied to the record's own path.
                if (original.writer != null) {
                    PdfDocumentUtil.streamFileToWriter(targetPath, original.writer);
                } else {
                    FileUtils2.copyFileByPath(targetPath, original.path);
                }
                FmParams params = new FmParams();
                FmParams result = new FmParams();
                // The success and failure branches send the same request (slot 0 set to 3) to the
                // native RMS extension, so it runs whatever the outcome.
                params.setValue(0, 3);
                FmNativeUtil.invokeRdkExt("RMS", params, result, null);
                this.callback.onResult(true, null, null, null);
                break;
            } else {
                FmParams params = new FmParams();
                FmParams result = new FmParams();
                params.setValue(0, 3);
                FmNativeUtil.invokeRdkExt("RMS", params, result, null);
            }

            this.callback.onResult(false, null, null, null);
        } while (false);
        // This runs on both outcomes and comes last because the success branch still reads the
        // temp file above.
        FileUtils2.deleteFile(tempPath);
    }

    @Override
    public void onResult(boolean success, Object response, Object response1, Object response2) {
        handleResult(success, (Void) response, (Void) response1, (Void) response2);
    }
}
