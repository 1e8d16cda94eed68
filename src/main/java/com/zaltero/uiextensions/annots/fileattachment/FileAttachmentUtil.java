package com.zaltero.uiextensions.annots.fileattachment;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.Task;
import com.zaltero.sdk.pdf.FileSpec;
import com.zaltero.uiextensions.utils.Event;

/**
 * Writes an attached file out: the file spec's data goes to a path in a view control task, and
 * the callback is told whether it was written once the task has ended.
 */
public class FileAttachmentUtil {

    public static void exportAttachment(PDFViewCtrl pdfViewCtrl, final String path, final FileSpec fileSpec, final Event.Callback callback) {
        pdfViewCtrl.addTask(new ExportTask(path, fileSpec, callback));
    }

    private static class ExportTask extends Task {
        private final String path;
        private final FileSpec fileSpec;
        private boolean success;

        ExportTask(String path, FileSpec fileSpec, final Event.Callback callback) {
            super(new CallBack() {
                @Override
                public void result(Task task) {
                    if (callback != null) {
                        callback.result(null, ((ExportTask) task).success);
                    }
                }
            });
            this.path = path;
            this.fileSpec = fileSpec;
        }

        @Override
        protected void execute() {
            try {
                success = fileSpec.exportToFile(path);
            } catch (PDFException e) {
                success = false;
            }
        }
    }
}
