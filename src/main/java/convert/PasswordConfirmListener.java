/*
 * OK handler for the password prompt: stores the trimmed input as the module's password, closes
 * the prompt, shows progress, and hands the check to PasswordVerifier on a background thread.
 */
package convert;

import android.view.View;

import app.module.AppController;

class PasswordConfirmListener implements View.OnClickListener {
    final ConvertModule convertModule;
    final int fileType;

    PasswordConfirmListener(ConvertModule convertModule, int fileType) {
        this.convertModule = convertModule;
        this.fileType = fileType;
    }

    @Override
    public void onClick(View view) {
        convertModule.password = convertModule.errorDialog.getInputView().getText().toString().trim();
        convertModule.errorDialog.dismiss();
        convertModule.showProgress();
        AppController.getInstance().getToolbar().runInBackground(new PasswordVerifier(this));
    }
}
