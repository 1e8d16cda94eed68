package com.microsoft.mip;

/**
 * Stand-in for the Microsoft Information Protection SDK's IMIP_CreationCallback (its native library and service
 * can't run here): the outcome of a request.
 */
public interface IMIP_CreationCallback {
    void onSuccess(Object object);

    void onFailure(MIPException e);

    void onCancel();
}
