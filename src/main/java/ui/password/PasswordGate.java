/*
 * Runs a callback only once owner access to the open document is confirmed. If the reader's
 * encryption type is not 1, or the view is already opened as owner, the callback runs at once with
 * true. Otherwise verifyPassword first checks a null password and, unless checkPassword returns 3,
 * shows a password dialog. Each confirm checks the typed bytes again and reopens the dialog on
 * failure, until a match runs the callback.
 */
package ui.password;

import com.zaltero.sdk.PDFException;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.dialog.PasswordDialog;
import com.zaltero.uiextensions.controls.dialog.PasswordDialog.IPasswordDialogListener;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.Event;

import app.module.AppController;

/**
 * Asks for the owner password of a password-encrypted document before continuing.
 */
public abstract class PasswordGate {

    /**
     * Triggers {@code callback} right away unless the document is password-encrypted and not opened as owner;
     * in that case the owner password is requested first and {@code callback} runs once it is correct.
     */
    public static void requireOwnerAccess(final Event.Callback callback) {
        if (AppController.getInstance().getReader().getEncryptionType() != 1
                || AppController.getInstance().getReader().getViewCtrl().isOwner()) {
            if (callback != null) {
                callback.result(null, true);
            }
            return;
        }

        final IPasswordDialogListener listener = new IPasswordDialogListener() {
            @Override
            public void onConfirm(byte[] psw) {
                // Passing this reuses the same listener, so each failed attempt opens another
                // dialog and the user can retry without limit.
                verifyPassword(psw, false, callback, this);
            }

            // Backing out or dismissing never calls the callback, so the guarded action does not
            // run.
            @Override
            public void onKeyBack() {
            }

            @Override
            public void onDismiss() {
            }
        };

        // A null password is tried first, so the callback runs without a prompt if
        // checkPassword(null) returns 3.
        verifyPassword(null, true, callback, listener);
    }

    private static void verifyPassword(byte[] psw, boolean firstTime, Event.Callback callback, IPasswordDialogListener listener) {
        try {
            // 3 means the given password is the owner password
            if (AppController.getInstance().getReader().getViewCtrl().getDoc().checkPassword(psw) != 3) {
                // The first check shows the plain prompt, and any later failed check shows the
                // failure message.
                String password = firstTime
                        ? AppResource.getString(AppController.getInstance().getContext(), R.string.rv_doc_encrypt_standard_ownerpassword_content)
                        : AppResource.getString(AppController.getInstance().getContext(), com.zaltero.mobile.pdf.lite.R.string.rv_doc_encrpty_standard_ownerpassword_failed);
                showPasswordDialog(password, listener);
                return;
            }
            if (callback != null) {
                callback.result(null, true);
            }
        } catch (PDFException e) {
            // A PDFException is only logged, so neither the callback nor a dialog follows.
            e.printStackTrace();
        }
    }

    private static void showPasswordDialog(String message, IPasswordDialogListener listener) {
        new PasswordDialog(AppController.getInstance().getActivity(), listener)
                .setTitle(AppResource.getString(AppController.getInstance().getContext(), com.zaltero.mobile.pdf.lite.R.string.rv_password_dialog_title))
                .setPromptTips(message).show();
    }

}
