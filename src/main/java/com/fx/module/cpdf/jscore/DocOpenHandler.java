/*
 * Plugs documents that getDocumentStatus marks as 1 or 2 into the file store's open steps. accepts
 * claims such a document, and handle schedules a DocLoadTask on the main thread. process later
 * copies the processed temporary file back to the source record, re-wrapping it first when the
 * last load found status 1. loadResult is the state shared with DocLoadTask.
 */
package com.fx.module.cpdf.jscore;

import com.fx.app.read.ReadManager.OpenRecord;
import com.fx.data.BlockDataSource;
import com.fx.data.FileBlockSource;
import com.fx.data.FileBlockWriter;
import com.fx.data.ResultCallback;

import app.module.AppController;
import app.ui.support.CommonUtil;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.pdf.PdfDocumentUtil;
import app.dispatch2.Handler2;

import java.io.File;

class DocOpenHandler implements Handler2 {
    final JSC_Module module;
    /**
     * Written by each DocLoadTask run, so it holds the status of the most recent load; it is 0
     * until one has run.
     */
    int loadResult= 0;
    DocOpenHandler(JSC_Module module){
        this.module = module;
    }

    @Override
    public void process(OpenRecord srcRt, OpenRecord destRt, ResultCallback callback) {

        // The casts assume destRt carries the FileBlockSource and FileBlockWriter made by
        // DocLoadTask; any other type throws ClassCastException.
        String preproc_f = ((FileBlockSource)destRt.dataSource).getPath();
        String preprocFile = ((FileBlockWriter)destRt.writer).getPath();
        if(!CommonUtil.isEmpty(preproc_f) && !CommonUtil.isEmpty(preprocFile)){
            File file = new File(preprocFile);
            // Nothing is written back when the processed file is missing or empty, but the cleanup
            // below still runs.
            if(file.exists() && file.length() > 0 ) {
                if (loadResult == 1){
                    String origin = srcRt.path;
                    if(srcRt.dataSource != null){
                        // the source only exists as a data source, write it to a temporary file first
                        origin = StoragePaths.nextTempPath();
                        PdfDocumentUtil.writeFileFromCallback(origin, srcRt.dataSource);
                    }
                    // Passes the original and the processed file to addWrapper; a temporary copy
                    // made above is removed straight after.
                    module.toolHandler.addWrapper(origin, preprocFile, null);
                    if(srcRt.dataSource != null){
                        FileUtils2.deleteFile(origin);
                    }
                }
                if (srcRt.writer != null) {
                    PdfDocumentUtil.streamFileToWriter(preprocFile, srcRt.writer);
                } else {
                    String dest = srcRt.path;
                    FileUtils2.copyFile(preprocFile, dest);
                }
            }
        }
        // Runs on every call, even when nothing was copied, and the callback is always told the
        // call succeeded.
        module.toolHandler.uninstallSecurityHandler(null);
        module.toolHandler.setWatermarkFlag(false);
        if(callback != null){
            callback.onResult(true,null,null,null);
        }
    }

    @Override
    public void handle(String preProcFile, BlockDataSource dataSource, ResultCallback callback) {
        DocLoadTask task = new DocLoadTask(this, preProcFile, dataSource, callback);
        AppController.getInstance().getToolbar().runOnMain(task);
    }

    @Override
    public boolean accepts(String path, BlockDataSource dataSource) {
        return (JSC_Module.getDocumentStatus(path, dataSource) > 0);
    }
}
