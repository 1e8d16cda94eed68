/*
 * Holds the issuer and serial number that identify a recipient's certificate. The issuer is kept
 * as encoded bytes and turned into a readable name only when asked.
 */
package com.melvevel.security.helper.cms;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.X509Name;

import java.io.IOException;
import java.math.BigInteger;

public class RecipientInfo {

    private BigInteger serialNumber;
    /**
     * Encoded issuer name. getIssuerAsString parses it, so it must hold an ASN.1 SEQUENCE.
     */
    private byte[] issuerAsBytes;

    public RecipientInfo() {
    }

    public RecipientInfo(BigInteger serialNumber, byte[] issuerAsBytes) {
        this.serialNumber = serialNumber;
        this.issuerAsBytes = issuerAsBytes;
    }

    public byte[] getIssuerAsBytes() {
        return issuerAsBytes;
    }

    public String getIssuerAsString() throws IOException {
        // Reads one ASN.1 object from the bytes. If that object is not a SEQUENCE, the cast throws
        // ClassCastException.
        ASN1Sequence derObject = (ASN1Sequence) new ASN1InputStream(issuerAsBytes).readObject();
        X509Name x509Name = new X509Name(derObject);
        return x509Name.toString();
    }

    public BigInteger getSerialNumber() {
        return serialNumber;
    }

    public void setIssuerAsBytes(byte[] issuerAsBytes) {
        this.issuerAsBytes = issuerAsBytes;
    }

    public void setSerialNumber(BigInteger serialNumber) {
        this.serialNumber = serialNumber;
    }

}
