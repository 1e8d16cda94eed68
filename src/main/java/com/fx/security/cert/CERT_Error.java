/*
 * Maps certificate error kinds to fixed integer codes, read back with getValue; the codes are not
 * contiguous.
 */
package com.fx.security.cert;

public enum CERT_Error {
    Success(0),
    Error(1),
    Format(4),
    Password(5),
    Network(11),
    OutOfDate(1001),
    MCryptoError(12);

    private final int value;

    private CERT_Error(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
