/*
 * Runs the apply-all save started by applyESign on a background thread. It checks the target path
 * with the save-as event listener, picks the output path, notifies saveasBegin and starts
 * EsignManager.startEsignApply with a SaveAsCallback. When the target file already exists, the
 * output goes to the target path with "_tmp.pdf" appended, and onFinish replaces the target with
 * it. SaveAsCallback reads the task's handler, path and listener, so one task object carries the
 * state for the whole apply.
 */
package com.fx.module.esign;

import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.uiextensions.event.IUISaveasEventListener;
import com.zaltero.uiextensions.modules.panzoom.PanZoomModule;
import com.zaltero.uiextensions.utils.AppFileUtil;

import app.module.AppController;
import app.pdf.PdfDocumentUtil;
import app.autosave.AutoSaveListener;

import java.io.File;

class SaveAsTask implements Runnable {
    final ESignToolHandler handler;
    final String path;
    final AutoSaveListener listener;

    SaveAsTask(ESignToolHandler handler, String path, AutoSaveListener listener) {
        this.handler = handler;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void run() {
        IUISaveasEventListener saveasEventListener = this.handler.extensionsManager.getSaveasEventListener(0);
        // A path the save-as listener rejects reports failure to the listener, if any. No progress
        // dialog is shown and the apply never starts.
        if (saveasEventListener != null && !saveasEventListener.isAvailablePath(this.path)) {
            AutoSaveListener autoSaveListener = this.listener;
            if (autoSaveListener != null) {
                autoSaveListener.onSaveFinished(false, null);
                return;
            }
            return;
        }
        String outputPath = this.path;
        // For example, an existing "/docs/a.pdf" is written as "/docs/a.pdf_tmp.pdf", so the file
        // on disk is not overwritten until the apply finishes.
        if (new File(this.path).exists()) {
            outputPath = this.path + "_tmp.pdf";
        }
        if (saveasEventListener != null) {
            saveasEventListener.saveasBegin(this.path);
        }
        this.handler.showProcessing();
        // The progress dialog stays open until one of the callback methods closes it or onError
        // replaces its text.
        EsignManager.getInstance().startEsignApply(outputPath, new SaveAsCallback(this, outputPath, saveasEventListener));
    }

    static class SaveAsCallback implements ImageLoadCallback {
        final SaveAsTask task;
        final String path;
        final IUISaveasEventListener listener;

        SaveAsCallback(SaveAsTask task, String path, IUISaveasEventListener listener) {
            this.task = task;
            this.path = path;
            this.listener = listener;
        }

        /**
         * Treats the apply as failed: it closes the progress dialog, shows the generic error
         * dialog (code 100 falls to the default message), deletes the output unless it is the open
         * document's own file, and reports failure to the listener.
         */
        @Override
        public void onStart() {
            this.task.handler.dismissProgressDialog();
            this.task.handler.showErrorCode(100);
            if (!this.path.equals(this.task.handler.pdfViewCtrl.getFilePath())) {
                File file = new File(this.path);
                if (file.exists()) {
                    file.delete();
                }
            }
            AutoSaveListener autoSaveListener = this.task.listener;
            if (autoSaveListener != null) {
                autoSaveListener.onSaveFinished(false, null);
            }
        }

        /**
         * Moves a temporary output over the target, resets the viewer's undo, selection and
         * modified state, and then hands the result to the listeners or reopens the document.
         */
        @Override
        public void onFinish() {
            this.task.handler.dismissProgressDialog();
            FileWriterCallback saveWriter = AppController.getInstance().getReader().getUiManager().getSaveWriter();
            // The result was written to a temporary file; move it over the target path
            if (!this.task.path.equals(this.path)) {
                File file = new File(this.task.path);
                if (file.exists()) {
                    file.delete();
                }
                new File(this.path).renameTo(file);
                if (saveWriter != null) {
                    // When a save writer exists, the target path is stored in preferences under a
                    // separate key.
                    AppController.getInstance().getPreferences().putString2("rms_cloud_save_back", "path", this.task.path);
                }
            }
            // Pending view tasks, the current annotation, the undo history and the modified flag
            // are cleared, and pan-zoom is exited, before the document is reopened.
            this.task.handler.pdfViewCtrl.cancelAllTask();
            this.task.handler.extensionsManager.getDocumentManager().setCurrentAnnot(null);
            this.task.handler.extensionsManager.getDocumentManager().clearUndoRedo();
            this.task.handler.extensionsManager.getDocumentManager().setDocModified(false);
            PanZoomModule panZoomModule = (PanZoomModule) this.task.handler.extensionsManager.getModuleByName("Pan Zoom Module");
            if (panZoomModule != null) {
                panZoomModule.exit();
            }
            String adaptedFilePath = AppFileUtil.getAdaptedFilePath(this.task.handler.context, this.task.path);
            // Keeps the current zoom when the document is reopened at the new path.
            this.task.handler.pdfViewCtrl.setKeepZoomRatioWhenReopenDoc(true);
            if (this.listener != null) {
                this.listener.saveasFinished(true, this.task.path);
            }
            SaveAsTask saveAsTask = this.task;
            // A task listener takes over completely and gets success with the target path, and no
            // reopen happens here. Otherwise the document is reopened through updatePath unless
            // the save-as listener's reOpenDoc returns true.
            if (saveAsTask.listener != null) {
                saveAsTask.listener.onSaveFinished(true, saveAsTask.path);
                return;
            }
            if (this.listener != null ? !this.listener.reOpenDoc(saveAsTask.path) : true) {
                PdfDocumentUtil.updatePath(adaptedFilePath, null);
            }
        }

        /**
         * Errors do not end the apply; the message is only shown as the progress dialog's text.
         */
        @Override
        public void onError(String msg) {
            this.task.handler.showProgress(msg);
        }
    }
}
