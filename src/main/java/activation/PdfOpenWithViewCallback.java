/*
 * Completion handler for a user-guide PDF received in landscape. handleResult posts a
 * PdfOpenViewResultTask with the success flag to the toolbar's handler, which detaches the
 * attached share view.
 */
package activation;

import app.module.AppController;

import com.fx.data.ResultHandlerBase;

class PdfOpenWithViewCallback extends ResultHandlerBase {
    final HelpModule helpModule;
    final String outputPath;

    PdfOpenWithViewCallback(HelpModule activityCallback, String outputPath) {
        helpModule = activityCallback;
        this.outputPath = outputPath;
    }

    public void handleResult(boolean success, Object payload, Void callback, Void event) {
        AppController.getInstance().getToolbar().getHandler().post(new PdfOpenViewResultTask(this, success));
    }

    @Override
    public void onResult(boolean success, Object payload, Object callback, Object event) {
        // Both trailing arguments are cast to Void, so only null can be passed there without a
        // ClassCastException.
        handleResult(success, payload, (Void) callback, (Void) event);
    }
}
