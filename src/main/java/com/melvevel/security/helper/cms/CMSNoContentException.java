/*
 * Checked exception with the standard constructors for a message, a cause or neither; nothing else
 * is added.
 */
package com.melvevel.security.helper.cms;

public class CMSNoContentException extends Exception {
    /**
     * Default constructor for CMSNoContentException.
     */
    public CMSNoContentException() {
        super();
    }

    /**
     * Creates a new CMSNoContentException instance with the message
     * @param s String
     */
    public CMSNoContentException(String s) {
        super(s);
    }

    /**
     * create a new CMSNoContentException instance with the throwable
     * @param t Throwable
     */
    public CMSNoContentException(Throwable t) {
        super(t);
    }
}
