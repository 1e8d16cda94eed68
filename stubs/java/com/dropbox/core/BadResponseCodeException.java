// Stand-in for the Dropbox Core SDK: an HTTP answer other than the one expected.
package com.dropbox.core;

public class BadResponseCodeException extends DbxException {
    private final int statusCode;

    public BadResponseCodeException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
