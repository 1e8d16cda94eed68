/*
 * Main-thread end of a landscape PDF download, whose share view was added to the reader's main
 * content view. It detaches that view and clears both shared fields on either outcome. Only on
 * success does it open the saved file in the reader. If either field is already null, the result
 * is ignored.
 */
package activation;

import app.module.AppController;

final class PdfOpenViewResultTask implements Runnable {
    final PdfOpenWithViewCallback callback;
    final boolean success;

    PdfOpenViewResultTask(PdfOpenWithViewCallback pdfOpenWithViewCallback, boolean success) {
        this.callback = pdfOpenWithViewCallback;
        this.success = success;
    }

    @Override
    public void run() {
        if (callback.helpModule.pdfViewContainer == null || callback.helpModule.pdfViewer == null) {
            return;
        }

        // On failure the attached view still has to be removed, or it would stay over the reader.
        if (!success) {
            AppController.getInstance().getReader().getUiManager().getMainFrame().getContentView()
                    .removeView(callback.helpModule.pdfViewContainer);
            callback.helpModule.pdfViewContainer = null;
            callback.helpModule.pdfViewer = null;
            return;
        }

        AppController.getInstance().getReader().getUiManager().getMainFrame().getContentView()
                .removeView(callback.helpModule.pdfViewContainer);
        callback.helpModule.pdfViewContainer = null;
        callback.helpModule.openFile(callback.outputPath);
        callback.helpModule.pdfViewer = null;
    }
}
