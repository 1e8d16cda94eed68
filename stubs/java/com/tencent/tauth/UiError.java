package com.tencent.tauth;

/**
 * Stand-in for the QQ Connect SDK's UiError (a sign-in service, which can't run here):
 * why a sign-in failed.
 */
public class UiError {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
