package com.zaltero.uiextensions.event;

/**
 * Takes part in saving the document under another name: checks the chosen path, reopens the
 * saved copy, and is told when saving begins and ends. Registered with
 * UIExtensionsManager.registerUISaveasEventListener and found by its event type.
 */
public interface IUISaveasEventListener {
    /** The kind of save-as the listener handles (0: the reader's own "Save as"). */
    int getEventType();

    /** Whether the document may be saved at the path. */
    boolean isAvailablePath(String filePath);

    /** Reopens the document saved at the path; true when the listener did so. */
    boolean reOpenDoc(String filePath);

    void saveasBegin(String path);

    void saveasFinished(boolean success, String path);
}
