package org.ksoap2.a;

import java.io.IOException;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for ksoap2's HTTP transport (ksoap2 is not served; the code calls it by this short
 * name). No SOAP service can be reached from here: every call fails with an IOException, as an
 * unreachable endpoint does.
 */
public class a {
    private final String url;
    private final int timeout;

    public a(String url) {
        this(url, 20000);
    }

    public a(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Calls the SOAP action with the envelope's request. */
    public void a(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        throw new IOException("SOAP service not reachable: " + url);
    }
}
