package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not served): a sets the outgoing
 * request; bodyIn holds the answer once a transport has made the call.
 */
public class SoapSerializationEnvelope {
    public static final int VER11 = 110;

    public final int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    /** Sets the outgoing request. */
    public void a(Object soapObject) {
        this.bodyOut = soapObject;
    }
}
