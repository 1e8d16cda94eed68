package com.zaltero.uiextensions;

/**
 * The host app's state that the reader's UI shows: whether the user's plan includes the editor
 * (tools of a higher plan show a paid mark otherwise).
 */
public interface IExternalStateProvider {
    boolean isEditorSubscribed();
}
