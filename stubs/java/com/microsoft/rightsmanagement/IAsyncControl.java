package com.microsoft.rightsmanagement;

/**
 * Stand-in for the Rights Management SDK's IAsyncControl (its service can't be reached here): cancels a pending request.
 */
public interface IAsyncControl {
    void cancel();
}
