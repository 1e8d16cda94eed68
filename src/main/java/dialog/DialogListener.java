package dialog;

/** The buttons of a BaseDialog: onResult gets the button's bit (1 cancel, 4 ok ...). */
public interface DialogListener {
    void onResult(long which);

    void onBackClick();
}
