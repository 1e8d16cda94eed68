/*
 * Serializable record of one certificate entry from a lookup: Base64 certificate text, issuer,
 * serial and status strings. It also holds the XML tag names that RAService.readFetchCertResult
 * uses to fill each field. toX509Certificate turns the Base64 text back into an X509Certificate.
 */
package com.melvevel.service;

import org.bouncycastle.util.encoders.Base64;
import com.melvevel.security.helper.cms.CertUtil;

import java.io.Serializable;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * Certificate
 *
 */
public class Certificate implements Serializable {

    private static final long serialVersionUID = 3904066983194750280L;

    /**
     * Base64 text of the encoded certificate. It stays null when the lookup entry had no encode
     * element.
     */
    private String base64Encoded;
    private String issuer;
    private String serial;
    private String status;
    public final static String CERT_ENCODED_TAG = "encode";
    public final static String ISSUER_TAG = "issuer";
    public final static String SERIAL_TAG = "serial";
    public final static String STATUS_TAG = "status";

    public String getBase64Encoded() {
        return base64Encoded;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getSerial() {
        return serial;
    }

    public String getStatus() {
        return status;
    }

    public void setBase64Encoded(String base64Encoded) {
        this.base64Encoded = base64Encoded;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Decodes the Base64 text with Bouncy Castle and passes the bytes to
     * CertUtil.decodeCertificate. It returns null rather than throwing when no encoded text is
     * set.
     */
    public X509Certificate toX509Certificate() throws CertificateException {
        if (getBase64Encoded() != null) {
            byte[] certBytes = org.bouncycastle.util.encoders.Base64.decode(getBase64Encoded().getBytes());
            return CertUtil.decodeCertificate(certBytes);
        }
        return null;
    }

}
