/*
 * Builds a certificate signing request whose only requested extension is a non-critical
 * SubjectAlternativeName holding one rfc822Name email. That extension is wrapped in a PKCS #9
 * extensionRequest attribute and handed, with the subject and public key, to
 * com.melvevel.mpki.CSRGenerator, whose encoding is returned. The two overloads differ only in the
 * signer passed on: a KeyPair's private key or an MCrypto instance.
 */
package com.melvevel.security.helper.cms;

import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.Attribute;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.asn1.x509.X509Name;
import com.melvevel.mpki.MCrypto;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.util.Vector;

public class CSRGenerator {
    /**
     * Signature algorithm name passed to every request generated here.
     */
    private final String signatureAlgorithm = "SHA1WithRSA";
    public CSRGenerator() {

    }

    /**
     * subjectDN must be a string that X509Name can parse, and the public and private keys are
     * taken from the same keyPair.
     */
    public byte[] generate(String subjectDN, String email, KeyPair keyPair) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchProviderException, SignatureException, IOException {
        X509Name subjectDn = new X509Name(subjectDN);
        GeneralNames altEmail = new GeneralNames(new GeneralName(GeneralName.rfc822Name, email));
        Vector oids = new Vector();
		Vector vals = new Vector();
		oids.add(X509Extensions.SubjectAlternativeName);
		// false marks the extension as non-critical, and DEROctetString wraps the encoded
		// GeneralNames as the extension value.
		vals.add(new X509Extension(false, new DEROctetString(altEmail)));
		X509Extensions exts = new X509Extensions(oids, vals);
		Attribute extAttr = new Attribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest,
				new DERSet(exts));
        com.melvevel.mpki.CSRGenerator generator = new com.melvevel.mpki.CSRGenerator(signatureAlgorithm, subjectDn
                , keyPair.getPublic(), new DERSet(extAttr), keyPair.getPrivate());
        return generator.getEncoded();
    }

    /**
     * Same request as above, but the public key is given separately and the MCrypto instance is
     * passed in place of a private key.
     */
    public byte[] generate(String subjectDN, PublicKey publicKey, String email, MCrypto mcrypto) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchProviderException, SignatureException, IOException {
        X509Name subjectDn = new X509Name(subjectDN);
        GeneralNames altEmail = new GeneralNames(new GeneralName(GeneralName.rfc822Name, email));
        Vector oids = new Vector();
		Vector vals = new Vector();
		oids.add(X509Extensions.SubjectAlternativeName);
		vals.add(new X509Extension(false, new DEROctetString(altEmail)));
		X509Extensions exts = new X509Extensions(oids, vals);
		Attribute extAttr = new Attribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest,
				new DERSet(exts));
        com.melvevel.mpki.CSRGenerator generator = new com.melvevel.mpki.CSRGenerator(signatureAlgorithm, subjectDn
                , publicKey, new DERSet(extAttr), mcrypto);
        return generator.getEncoded();
    }
}
