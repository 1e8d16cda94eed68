/*
 * Background task that reads the code field's current text and passes it to HelpModule's key-file
 * activation.
 */
package activation;

final class ActivateRunnable implements Runnable {
    final ActivateClickListener listener;

    ActivateRunnable(ActivateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.helpModule.activateFromKeyFile(listener.codeInput.getText().toString());
    }
}
