package com.melvevel.mpki;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.X509Name;

/**
 * A PKCS#10 certification request for a subject and public key, signed SHA1withRSA either with a
 * private key at hand or by the crypto device that holds it.
 */
public class CSRGenerator {
    private final CertificationRequestInfo info;
    private final byte[] signature;

    public CSRGenerator(String signatureAlgorithm, X509Name subject, PublicKey publicKey, ASN1Set attributes,
                        PrivateKey signingKey) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        this.info = requestInfo(subject, publicKey, attributes);
        Signature sig = Signature.getInstance("SHA1withRSA");
        sig.initSign(signingKey);
        sig.update(derOf(info));
        this.signature = sig.sign();
    }

    public CSRGenerator(String signatureAlgorithm, X509Name subject, PublicKey publicKey, ASN1Set attributes,
                        MCrypto mcrypto) throws SignatureException {
        this.info = requestInfo(subject, publicKey, attributes);
        try {
            this.signature = mcrypto.sign(derOf(info), "SHA1");
        } catch (MCryptoException e) {
            throw new SignatureException(e);
        }
    }

    private static CertificationRequestInfo requestInfo(X509Name subject, PublicKey publicKey, ASN1Set attributes) {
        return new CertificationRequestInfo(X500Name.getInstance(subject.toASN1Primitive()),
                SubjectPublicKeyInfo.getInstance(publicKey.getEncoded()), attributes);
    }

    private static byte[] derOf(CertificationRequestInfo info) {
        try {
            return info.getEncoded(ASN1Encoding.DER);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The DER encoding of the signed request. */
    public byte[] getEncoded() {
        CertificationRequest request = new CertificationRequest(info,
                new AlgorithmIdentifier(PKCSObjectIdentifiers.sha1WithRSAEncryption, DERNull.INSTANCE),
                new DERBitString(signature));
        try {
            return request.getEncoded(ASN1Encoding.DER);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
