/*
 * Completes the .ppdf branch of DocumentOpenTask once encryptFile has finished. On success it
 * gives the caller a block source over the saved output file from offset 0 and a writer over the
 * temp path, and records both in the module's savedPaths and savedKeys under the original path. A
 * failure is reported with all result values null.
 */
package com.fx.security.rms;

import com.fx.data.ResultHandlerBase;

class PermissionResultCallback extends ResultHandlerBase {
    final DocumentOpenTask owner;
    final String outputPath;
    final String tempPath;

    PermissionResultCallback(DocumentOpenTask owner, final String outputPath, final String tempPath) {
        this.owner = owner;
        this.outputPath = outputPath;
        this.tempPath = tempPath;
    }

    public void handleResult(boolean success, Integer response, Void response1, Void response2) {
        // Breaking out of the do/while(false) is the only way to reach the failure report, because
        // the success path returns first.
        do {
            if (!success) {
                break;
            }

            com.fx.data.FileBlockSource src = new com.fx.data.FileBlockSource(outputPath, 0);
            com.fx.data.FileBlockWriter dst = new com.fx.data.FileBlockWriter(tempPath);
            owner.fileHandler.module.savedPaths.put(this.owner.filePath, outputPath);
            owner.fileHandler.module.savedKeys.put(this.owner.filePath, tempPath);
            this.owner.callback.onResult(true, src, dst, null);
            return;
        } while (false);

        this.owner.callback.onResult(false, null, null, null);

    }

    @Override
    public void onResult(boolean success, Object response, Object response1, Object response2) {
        handleResult(success, (Integer) response, (Void) response1, (Void) response2);
    }
}
