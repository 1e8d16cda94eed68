/*
 * Opens a protected document off the UI thread and gives the caller a block source and writer for
 * its readable content. A .ppdf file goes through the protection controller's encryptFile and is
 * finished by PermissionResultCallback. A wrapper document is unwrapped through docHelper,
 * optionally checked by the MIP controller, and then has its encryption loaded. A non-wrapper
 * document whose load status is 11 has its encryption loaded directly. Each successful path
 * records the source path and key path in the module's savedPaths and savedKeys under the original
 * path, and installs a permission provider on the view before reporting success.
 */
package com.fx.security.rms;

import com.zaltero.sdk.pdf.PDFDoc;
import com.fx.data.FileBlockSource;
import com.fx.data.FileBlockWriter;
import com.fx.data.FmResult;
import com.fx.data.ResultCallback;
import com.fx.security.aip.AipProtectionManager;

import app.module.AppController;
import app.ui.support.CommonUtil;
import app.file.FileUtils2;
import app.file.StoragePaths;

import java.io.File;

class DocumentOpenTask implements Runnable {
    public void run() {
        RmsFileHandler handler = fileHandler;
        // The flag is reset before any branch runs, including the early .ppdf return.
        handler.module.protectController.saved = false;
        // The suffix test is case-insensitive, so "Report.PPDF" also takes this branch.
        if (filePath.toLowerCase().endsWith(".ppdf")) {
            String saveFilePath = StoragePaths.getZalteroPath() + "/" + FileUtils2.getFileName(filePath);
            final String tempPath = StoragePaths.nextTempPath();
            fileHandler.module.protectController.encryptFile(filePath, saveFilePath, "", new PermissionResultCallback(this, saveFilePath, tempPath));
            return;
        }

        String outPath = StoragePaths.getZalteroPath() + "/rms";

        File temp = new File(outPath);
        // The folder is created here so that the path handed to openWrapper has an existing parent
        // directory.
        if (!temp.exists()) {
            temp.mkdirs();
        }

        outPath = outPath + "/" + FileUtils2.getFileName(filePath);
        // A fresh temp path that becomes the writer target and is recorded in savedKeys.
        String keyPath = StoragePaths.nextTempPath();
        int status;
        try {
            PDFDoc origDoc = new PDFDoc(filePath);
            // The load status is kept: for a non-wrapper document, 11 selects the protected branch
            // below and any other value ends in failure.
            status = origDoc.load(null);
            boolean isWrapper = origDoc.isWrapper();
            if (isWrapper) {
                status = PdfRmsHandler.detectSecurityType(origDoc);
                // -1 from detectSecurityType means no known scheme; the code then falls through to
                // delete the document and report failure.
                if (status != -1) {
                    handler.module.docHelper.setSecurityType(status);
                    PDFDoc wrapper = handler.module.docHelper.openWrapper(origDoc, this.filePath, outPath);
                    if (wrapper != null) {
                        handler.module.docHelper.clearState();
                        wrapper.load(null);
                        if (handler.module.getMipModule() != null) {
                            AipProtectionManager protectionMgr = handler.module.getMipModule().getMipController();
                            FmResult result = new FmResult();
                            // A false return is a failure. MipResultCallback may have stored a
                            // message in result: null means a plain failure, otherwise the
                            // expired-permission dialog is posted to the main thread and the
                            // caller is answered when that dialog is dismissed.
                            if (!protectionMgr.loadEncrypted(origDoc, wrapper, new MipResultCallback(this, result))) {
                                if (result.mResult == null) {
                                    wrapper.delete();
                                    callback.onResult(false, null, null, null);
                                    return;
                                } else {
                                    AppController.getInstance().getToolbar().runOnMain(new ExpiredWarningTask(this, wrapper, result));
                                    return;
                                }
                            }
                        }

                        // Encryption is loaded from the unwrapped document, and that document is
                        // released straight after, whatever the outcome.
                        boolean ok = handler.module.docHelper.loadEncryption(wrapper);
                        wrapper.delete();
                        if (!ok) {
                            handler.module.protectController.reportUnsupported();
                            callback.onResult(false, null, null, null);
                            return;
                        }
                        int wrapperOffset;
                        // If docHelper has no output path, the payload is read in place from the
                        // original file, starting at its wrapper offset; otherwise it is read from
                        // outPath at offset 0. For example, an empty output path and a wrapper
                        // offset of 4096 give a source over filePath that starts at byte 4096.
                        if (CommonUtil.isEmpty(handler.module.docHelper.getOutputPath())) {
                            outPath = this.filePath;
                            wrapperOffset = origDoc.getWrapperOffset();
                        } else {
                            wrapperOffset = 0;
                        }
                        FileBlockSource src = new FileBlockSource(outPath, wrapperOffset);
                        FileBlockWriter dst = new FileBlockWriter(keyPath);
                        fileHandler.module.savedPaths.put(this.filePath, outPath);
                        fileHandler.module.savedKeys.put(this.filePath, keyPath);

                        // The MIP provider falls back to docHelper's answers when MIP is not
                        // enabled, so wrapper documents use it in either case.
                        AppController.getInstance().getReader().getViewCtrl().setPermissionProvider(new MipPermissionProvider(this));
                        callback.onResult(true, src, dst, null);
                        return;
                    }
                }
            } else if (status == 11) {
                // Status-11 documents are read in place from offset 0, with no wrapper to skip.
                outPath = this.filePath;
                status = PdfRmsHandler.detectSecurityType(origDoc);
                handler.module.docHelper.setSecurityType(status);
                handler.module.docHelper.clearState();

                boolean ok = handler.module.docHelper.loadEncryption(origDoc);
                origDoc.delete();
                if (!ok) {
                    handler.module.protectController.reportUnsupported();
                    callback.onResult(false, null, null, null);
                    return;
                }
                FileBlockSource src = new FileBlockSource(outPath, 0);
                FileBlockWriter dst = new FileBlockWriter(keyPath);
                fileHandler.module.savedPaths.put(this.filePath, outPath);
                fileHandler.module.savedKeys.put(this.filePath, keyPath);

                AppController.getInstance().getReader().getViewCtrl().setPermissionProvider(new LocalPermissionProvider(this));
                callback.onResult(true, src, dst, null);
                return;
            }

            // Reached when a wrapper has no recognised scheme, when openWrapper returns null, or
            // when a non-wrapper document loads with a status other than 11.
            origDoc.delete();
            callback.onResult(false, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false, null, null, null);
        }
    }

    /**
     * The callbacks and providers this task creates read these fields to reach the module, the
     * original path and the caller.
     */
    final RmsFileHandler fileHandler;
    final String filePath;
    final ResultCallback callback;

    DocumentOpenTask(RmsFileHandler handler, final String path, final ResultCallback _callback) {
        fileHandler = handler;
        filePath = path;
        callback = _callback;
    }

}
