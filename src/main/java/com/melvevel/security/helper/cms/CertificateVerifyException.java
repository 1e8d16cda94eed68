/*
 * Checked exception for certificate verification failures that can carry an int reason code. The
 * public statics list codes 1 to 5, and getCode returns whatever the constructor was given.
 * Constructors without a code leave it at 0, which matches none of the listed codes.
 */
package com.melvevel.security.helper.cms;

public class CertificateVerifyException extends Exception {

    public static int NoSpecific =5;
    public static int CertificateExpiredException=1;
    public static int CertificateNotYetValidException=2;
    public static int CertificateSignatureInvalidException=3;
    public static int CertificateWithoutSignUsageException=4;

    /**
     * Stays 0 unless one of the two code-taking constructors sets it.
     */
    private int  code  = 0;

    /**
     * Default constructor for CertificateVerifyException.
     */
    public CertificateVerifyException() {
        super();
    }

    /**
     * create a new CertificateVerifyException instance
     * @param err Throwable
     */
    public CertificateVerifyException(Throwable err) {
        super(err);
    }

    /**
     * Creates a new CertificateVerifyException instance with the message string and the
     * throwable
     * @param msg String
     * @param err Throwable
     */
    public CertificateVerifyException(String msg, Throwable err) {
        super(msg, err);
    }

    /**
     * Create a new CertificateVerifyException with the specified code and message.
     * @param   code the exception code.
     * @param   msg the description message.
     * @param   err the Throwable object.
     */
    public CertificateVerifyException(int code, String msg, Throwable err) {
        super(msg, err);
        this.code = code;
    }

    /**
     * Create a new CertificateVerifyException with the specified code.
     * @param   code the exception code. */
    public CertificateVerifyException(int code) {
        super();
        this.code = code;
    }

    /**
     * Create a new CertificateVerifyException with the specified message.
     * @param   str  the description of exception. */
    public CertificateVerifyException(String str) {
        super(str);
    }

    /**
     * Returns the code of Exception
     * @return int
     */
    public int getCode() {
        return this.code;
    }


}
