/*
 * Gives each certificate result kind a fixed integer code, which getValue returns.
 */
package com.ralderia.security.cert;

public enum CERT_Error {
    Success(0),
    Error(1),
    Format(4),
    Password(5),
    Network(11),
    OutOfDate(1001),
    MCryptoError(12);

    private final int value;

    CERT_Error(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
