package app.pdf;

/**
 * Told when a document save starts and when it ends, e.g. to show and take down a progress
 * dialog around it.
 */
public interface DocSaveCallback {
    void onSaveStart();

    void onSaveEnd();
}
