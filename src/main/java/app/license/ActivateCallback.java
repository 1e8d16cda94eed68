/*
 * Relays the result of an online license activation to the main thread: each callback wraps the
 * result in an ActivateResultTask, which reads the owner, progress dialog and activity held here.
 */
package app.license;

import android.app.Activity;
import android.app.AlertDialog;

import activation.LicenseActivator.ActivationListener;
import app.module.AppController;

class ActivateCallback implements ActivationListener {
    final LicenseActivator owner;
    final AlertDialog dialog;
    final Activity activity;

    ActivateCallback(LicenseActivator owner, AlertDialog dialog, Activity activity) {
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onActivationResult(boolean success, String message, String key) {
        AppController.getInstance().getToolbar().runOnMain(new ActivateResultTask(this, success, message, key));
    }
}
