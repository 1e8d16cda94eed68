package com.tencent.tauth;

/**
 * Stand-in for the QQ Connect SDK's IUiListener (a sign-in service, which can't run here):
 * the outcome of a sign-in.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
