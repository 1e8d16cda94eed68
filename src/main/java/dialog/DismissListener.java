package dialog;

/** Told when a dialog has closed. */
public interface DismissListener {
    void onDismiss();
}
