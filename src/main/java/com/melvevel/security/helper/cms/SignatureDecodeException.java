/*
 * Checked exception with constructors that take a cause, a message or nothing; it adds no state of
 * its own.
 */
package com.melvevel.security.helper.cms;

public class SignatureDecodeException extends Exception {

    public SignatureDecodeException(Throwable cause) {
        super(cause);
    }

    public SignatureDecodeException(String message) {
        super(message);
    }

    public SignatureDecodeException() {
    }

}
