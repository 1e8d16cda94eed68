package com.microsoft.rightsmanagement;

import android.content.Context;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

/**
 * Stand-in for the Rights Management SDK's CreationCallback (its service can't be reached here): the outcome of a request.
 */
public interface CreationCallback<T> {
    Context getContext();

    void onCancel();

    void onFailure(ProtectionException e);

    void onSuccess(T result);
}
