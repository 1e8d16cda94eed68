/*
 * Checked exception that VAService raises for failed calls and parses, with a message, a cause or
 * neither.
 */
package com.melvevel.service;

public class VAServiceException extends Exception {

    public VAServiceException(Throwable cause) {
        super(cause);
    }

    public VAServiceException(String message) {
        super(message);
    }

    public VAServiceException() {
    }

}
