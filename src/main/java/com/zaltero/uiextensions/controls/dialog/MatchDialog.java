package com.zaltero.uiextensions.controls.dialog;

/**
 * A full dialog of the reader: a title bar with a back button, a title and a right button over
 * the dialog's content.
 */
public interface MatchDialog {
    /** Told which of the dialog's buttons was clicked. */
    interface DialogListener {
        /** A button of the dialog's own buttons; btType is the button's type. */
        void onResult(long btType);

        /** The title bar's back button. */
        void onBackClick();

        /** The title bar's right button. */
        void onTitleRightButtonClick();
    }

    /** Told when the dialog was dismissed. */
    interface DismissListener {
        void onDismiss();
    }

    void setTitle(String title);

    void setListener(DialogListener listener);

    void setOnDLDismissListener(DismissListener listener);

    void showDialog();

    void dismiss();

    boolean isShowing();
}
