/*
 * Re-shows the module's existing password dialog on the main thread with the retry title and
 * prompt; its buttons keep the listeners set in showErrorDialog, so OK checks again.
 */
package convert;

import com.zaltero.mobile.pdf.lite.R;

class PasswordRetryTask implements Runnable {
    final PasswordVerifier verifier;

    PasswordRetryTask(PasswordVerifier verifier) {
        this.verifier = verifier;
    }

    @Override
    public void run() {
        verifier.confirmListener.convertModule.errorDialog.setTitle(R.string.export_password_retry_title);
        verifier.confirmListener.convertModule.errorDialog.getPromptView().setText(R.string.export_password_retry);
        verifier.confirmListener.convertModule.errorDialog.getDialog().setCanceledOnTouchOutside(false);
        verifier.confirmListener.convertModule.errorDialog.show();
    }
}
