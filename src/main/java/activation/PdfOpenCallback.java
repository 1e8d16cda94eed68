/*
 * Completion handler for a user-guide PDF received in portrait, where the share view was never
 * attached. handleResult posts a PdfOpenResultTask with the success flag to the toolbar's handler.
 */
package activation;

import app.module.AppController;

import com.fx.data.ResultHandlerBase;

class PdfOpenCallback extends ResultHandlerBase {
    final HelpModule helpModule;
    final String outputPath;

    PdfOpenCallback(HelpModule activityCallback, String outputPath) {
        helpModule = activityCallback;
        this.outputPath = outputPath;
    }

    public void handleResult(boolean success, Object payload, Void callback, Void event) {
        AppController.getInstance().getToolbar().getHandler().post(new PdfOpenResultTask(this, success));
    }

    @Override
    public void onResult(boolean success, Object payload, Object callback, Object event) {
        // Both trailing arguments are cast to Void, so only null can be passed there without a
        // ClassCastException.
        handleResult(success, payload, (Void) callback, (Void) event);
    }
}
