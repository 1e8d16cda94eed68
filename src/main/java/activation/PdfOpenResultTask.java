/*
 * Main-thread end of a portrait PDF download. It clears both shared fields, and on success opens
 * the saved file in the reader.
 */
package activation;

final class PdfOpenResultTask implements Runnable {
    final PdfOpenCallback callback;
    final boolean success;

    PdfOpenResultTask(PdfOpenCallback pdfOpenCallback, boolean success) {
        this.callback = pdfOpenCallback;
        this.success = success;
    }

    @Override
    public void run() {
        // Both fields are set to null at the end, so a later result for the same download finds
        // them null and stops here.
        if (callback.helpModule.pdfViewContainer == null || callback.helpModule.pdfViewer == null) {
            return;
        }

        if (!success) {
            callback.helpModule.pdfViewContainer = null;
            callback.helpModule.pdfViewer = null;
            return;
        }

        callback.helpModule.pdfViewContainer = null;
        callback.helpModule.openFile(callback.outputPath);
        callback.helpModule.pdfViewer = null;
    }
}
