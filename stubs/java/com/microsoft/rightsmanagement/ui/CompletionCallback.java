package com.microsoft.rightsmanagement.ui;

/**
 * Stand-in for the Rights Management SDK's CompletionCallback (its service can't be reached here): the outcome of one of its screens.
 */
public interface CompletionCallback<T> {
    void onSuccess(T result);

    void onCancel();
}
