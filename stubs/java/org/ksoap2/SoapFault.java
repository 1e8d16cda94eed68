package org.ksoap2;

import java.io.IOException;

/**
 * Stand-in for ksoap2's SoapFault (ksoap2 is not served): a fault answered by a SOAP service.
 */
public class SoapFault extends IOException {
    public SoapFault(String message) {
        super(message);
    }
}
