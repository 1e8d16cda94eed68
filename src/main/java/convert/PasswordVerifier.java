/*
 * Checks the typed password off the main thread by loading sourcePath with it, then posts either a
 * retry prompt or the export to the main thread.
 */
package convert;

import com.zaltero.sdk.pdf.PDFDoc;

import app.module.AppController;
import app.ui.support.CommonUtil;

class PasswordVerifier implements Runnable {
    final PasswordConfirmListener confirmListener;

    PasswordVerifier(PasswordConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        try {
            PDFDoc document = new PDFDoc(confirmListener.convertModule.sourcePath);
            // A non-zero load result or any exception nulls the password; the bytes come from
            // String.getBytes, which uses the platform default charset.
            if (document.load(confirmListener.convertModule.password.getBytes()) != 0) {
                confirmListener.convertModule.password = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            confirmListener.convertModule.password = null;
        }
        // Both branches close the progress dialog before posting their main-thread task.
        if (CommonUtil.isEmpty(confirmListener.convertModule.password)) {
            confirmListener.convertModule.dismissProgress();
            AppController.getInstance().getToolbar().runOnMain(new PasswordRetryTask(this));
        } else {
            confirmListener.convertModule.dismissProgress();
            AppController.getInstance().getToolbar().runOnMain(new ConvertAfterPasswordTask(this));
        }
    }
}
