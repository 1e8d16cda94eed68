/*
 * Creates and checks CMS SignedData (PKCS#7) with Bouncy Castle, where the private-key step is
 * done by an MCrypto device. The signing paths export the device certificate, embed it, and let
 * the CMS generator drive MCryptoContentSigner: the signer either hashes the signed attributes and
 * asks the device to sign them, or returns a signature the device already made over a caller's
 * digest. The reading paths all buffer the DER input into a byte array and parse it. They drain
 * the embedded content, or fall back to caller-supplied detached content, and match each signer to
 * its embedded certificate by signer id before verifying, extracting or comparing. The only shared
 * state is static: the Bouncy Castle provider registration and two tables that translate digest
 * names to OIDs and back. The certificate rule checks work alone or after a signature check.
 */
package com.melvevel.security.helper.cms;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.jcajce.JcaCRLStore;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaCertStoreBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSSignedDataParser;
import org.bouncycastle.cms.CMSSignerDigestMismatchException;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.CMSTypedStream;
import org.bouncycastle.cms.SignerInfoGeneratorBuilder;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.SignerInformationVerifier;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JcaX509CertSelectorConverter;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.RuntimeOperatorException;
import org.bouncycastle.operator.bc.BcDigestCalculatorProvider;
import org.bouncycastle.util.encoders.Hex;
import com.melvevel.mpki.DigestSignature;
import com.melvevel.mpki.MCrypto;
import com.melvevel.mpki.MCryptoException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.MessageDigest;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.CertStore;
import java.security.cert.CRLException;
import java.security.cert.CertStoreException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 這是CMS SignedData的封裝類別。
 */

public class SignedData {

    /**
     * Every provider-specific lookup in the class uses this name: the certificate store builder,
     * both verifier builders and the MessageDigest in MCryptoContentSigner. It resolves only
     * because the static block below registers the provider when the class loads.
     */
    private final static String PROVIDER_NAME = "BC"; //this is BouncyCastle provider alias
    /**
     * Maps a digest name such as "SHA256" to its ASN1ObjectIdentifier. Keys are case-sensitive, so
     * "sha256" is not found.
     */
    private static final Map digestOidsByName;
    /**
     * Reverse table, keyed by the dotted OID string rather than the ASN1ObjectIdentifier object,
     * so that a String from getDigestAlgorithmOID or an OID's getId() can be looked up directly.
     */
    private static final Map digestNamesByOid;

    static {
        // Runs once per class load, before any method can ask for the "BC" provider by name.
        Security.addProvider(new BouncyCastleProvider());
    }

    static {
        // This block must fill digestOidsByName before digestNamesByOid, because each reverse
        // entry is derived by calling getDigestAlgorithmOID, which reads the forward table.
        digestOidsByName = new HashMap();
        digestNamesByOid = new HashMap();
        // The cast in getASN1ObjectIdentifier requires each DigestSignature constant to be an
        // ASN1ObjectIdentifier.
        digestOidsByName.put("SHA1", DigestSignature.DIGEST_SHA1);
        digestOidsByName.put("SHA224", DigestSignature.DIGEST_SHA224);
        digestOidsByName.put("SHA256", DigestSignature.DIGEST_SHA256);
        digestOidsByName.put("SHA384", DigestSignature.DIGEST_SHA384);
        digestOidsByName.put("SHA512", DigestSignature.DIGEST_SHA512);
        digestOidsByName.put("MD5", DigestSignature.DIGEST_MD5);
        digestOidsByName.put("RIPEMD128", DigestSignature.DIGEST_RIPEMD128);
        digestOidsByName.put("RIPEMD160", DigestSignature.DIGEST_RIPEMD160);
        digestOidsByName.put("RIPEMD256", DigestSignature.DIGEST_RIPEMD256);
        // Each name is looked up again here, so the two tables always hold the same nine
        // algorithms. A missing forward entry throws on its line and skips every reverse entry
        // after it.
        try {
            digestNamesByOid.put(SignedData.getDigestAlgorithmOID("SHA1"), "SHA1");
            digestNamesByOid.put(SignedData.getDigestAlgorithmOID("SHA224"), "SHA224");
            digestNamesByOid.put(SignedData.getDigestAlgorithmOID("SHA256"), "SHA256");
            digestNamesByOid.put(SignedData.getDigestAlgorithmOID("SHA384"), "SHA384");
            digestNamesByOid.put(SignedData.getDigestAlgorithmOID("SHA512"), "SHA512");
            digestNamesByOid.put(SignedData.getDigestAlgorithmOID("MD5"), "MD5");
            digestNamesByOid.put(SignedData.getDigestAlgorithmOID("RIPEMD128"), "RIPEMD128");
            digestNamesByOid.put(SignedData.getDigestAlgorithmOID("RIPEMD160"), "RIPEMD160");
            digestNamesByOid.put(SignedData.getDigestAlgorithmOID("RIPEMD256"), "RIPEMD256");
        } catch (NoSuchAlgorithmException ex) {
            // The failure is only logged, so class loading still succeeds with a partly filled
            // reverse table.
            Logger.getLogger(SignedData.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Parses a single X.509 certificate, DER or PEM, from the start of the file through the
     * platform CertificateFactory.
     */
    private X509Certificate loadCertificate(File certFile) throws FileNotFoundException, CertificateException {
        InputStream inStream = new FileInputStream(certFile);

        CertificateFactory cf = CertificateFactory.getInstance("X509");
        X509Certificate cert = (X509Certificate) cf.generateCertificate(inStream);
        return cert;
    }

    /**
     * Copies the stream one byte at a time until read returns -1, so the whole input ends up in
     * memory. The callers need it as an array because they may build a second parser over the same
     * bytes.
     */
    private byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int ch;

        while ((ch = in.read()) != -1) {
            out.write(ch);
        }
        return out.toByteArray();
    }

    /**
     * Unknown names are reported as NoSuchAlgorithmException carrying the name, rather than as
     * null. This lets callers such as the sign methods fail before building any CMS structure.
     */
    public static ASN1ObjectIdentifier getASN1ObjectIdentifier(String digestAlgorithm) throws NoSuchAlgorithmException {
        ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier) digestOidsByName.get(digestAlgorithm);
        if (oid == null) {
            throw new NoSuchAlgorithmException(digestAlgorithm);
        }
        return oid;
    }

    /**
     * Builds the digest AlgorithmIdentifier with an explicit ASN.1 NULL as its parameters. For
     * example, "SHA256" gives the OID from DigestSignature.DIGEST_SHA256 paired with DERNull.
     */
    public static AlgorithmIdentifier getAlgorithmIdentifier(String digestAlgorithm) throws NoSuchAlgorithmException {
        return new AlgorithmIdentifier(SignedData.getASN1ObjectIdentifier(digestAlgorithm), DERNull.INSTANCE);
    }

    /**
     * Returns null for any OID outside the nine-entry table instead of throwing.
     */
    public static String getDigestAlgorithm(String digestOid) {
        return (String) digestNamesByOid.get(digestOid);
    }

    /**
     * Name-to-dotted-string conversion; MCryptoContentSigner turns the result back into a name
     * through getDigestAlgorithm. For example, "SHA1" becomes the SHA-1 OID string, which becomes
     * "SHA1" again.
     */
    public static String getDigestAlgorithmOID(String digestAlgorithm)
            throws NoSuchAlgorithmException {
        ASN1ObjectIdentifier objId = getASN1ObjectIdentifier(digestAlgorithm);
        return objId.getId();
    }

    /**
     * Manual round trip: hash a file, wrap a device signature over that digest as detached
     * SignedData, write it out, read it back, compare the stored signature and content digest with
     * expected values, and then sign the full content.
     */
    public static void main(String[] args) {
        try {
            File contentFile = new File("/home/devuser/NetBeansProjects/SampleProject/test/test/p7/temp.xml");
            ByteArrayOutputStream contentOut = new ByteArrayOutputStream();
            FileInputStream fin = new FileInputStream(contentFile);
            int ch;
            while ((ch = fin.read()) != -1) {
                contentOut.write(ch);
            }
            fin.close();
            byte[] content = contentOut.toByteArray();
            Digester digester = new Digester();
            // The digest is SHA-1 because the three-argument generateSignedDataFromDigest below
            // uses "SHA1" as the signing digest name; the two must agree.
            byte[] digest = digester.sha1(content);
            System.out.println("digest:" + new String(Hex.encode(digest)));

            MCrypto mcrypto = null;
            mcrypto.init(null);
            mcrypto.login("<PIN>");

            System.out.println("SignedData digest:" + new String(Hex.encode(digest)));
            SignedData signedData = new SignedData();
            File signerFile = new File("/tmp/p7.sig");
            X509Certificate cert = signedData.loadCertificate(new File("/home/devuser/certs/signer1.cer"));
            // Expected signature bytes that the value read back from the written file is compared
            // with at the signatureEquals step.
            byte[] sig = Hex.decode("0eeef7ab71bdd02f7b09780aba34093dc17e2ebdc1001be5365e37825630626346d73c65dfaaed4f4b0d4dd146ae9d70a59457128b6c8c7d38aeadb14bb9e4a752605c2c437c787f253714c5725c8151b80ab1a1e3181eb45dfceaa067cd6ea41f24c628451defe1d62b6bbe02d4d9f04dc8a7a7f4f61a65b67e7603bd6fc7ab3c60bc9f506625883b6d6222e733d6bbf19b71947942d08e8ff2434579d7723b87eb75e8a6e6bb064c6feb613e3f44a7969296fb1c3be10cce1a0be6dd95e8f1cb37f937e1315459db19a1b937569d19ffa00b44a4e1a02b4ca43440082c11cb52c679dc5320188154b05e8f35476476d00cac6b2c1e2b2754bf7bf49353b1e3");
            // Produces detached SignedData: no content and no signed attributes, only a signature
            // over this digest and the certificate.
            byte[] p7data = signedData.generateSignedDataFromDigest(null, digest, cert);
            FileOutputStream fo = new FileOutputStream("/tmp/p7.sig");
            fo.write(p7data);
            fo.flush();
            fo.close();
            // Reads back the signature of the signer that verifies and matches cert; null if none
            // does.
            byte[] sig2 = signedData.getSignatureValue(new FileInputStream(signerFile), cert);
            System.out.println("sig hex:" + new String(Hex.encode(sig2)));
            boolean isSigEqual = signedData.signatureEquals(new FileInputStream(signerFile), cert, sig);
            System.out.println("isSigEqual:" + isSigEqual);
            if (!isSigEqual) {
                throw new Exception("sig is not equal");
            }
            // Checks the file against the same digest that was signed, without needing the
            // original content.
            boolean isDigestEqual = signedData.contentDigestEquals(new FileInputStream(signerFile), cert, digest);
            System.out.println("isDigestEqual:" + isDigestEqual);
            if (!isDigestEqual) {
                throw new Exception("digest is not equal");
            }

            // Second output: a full signature over the content with SHA-1 and detached content
            // (encapsulate false), so the file holds only signer data and the certificate.
            p7data = signedData.sign(null, content, false);
            fo = new FileOutputStream("/tmp/p72.sig");
            fo.write(p7data);
            fo.flush();
            fo.close();
            // Logout comes before disconnect, closing the session that init and login opened.
            mcrypto.logout();
            mcrypto.disconnect();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Verifies a SignedData file that must carry its own content, because no detached content
     * stream is passed.
     */
    public static void main2(String[] args) {
        try {
            SignedData signedData = new SignedData();
            File p7File = new File("/home/devuser/下載/signedData_201304170000010.p7");

            // With a null content stream, a file without embedded content ends in
            // CMSNoContentException instead of a result.
            boolean verified2 = signedData.verify(new FileInputStream(p7File), null);
            System.out.println("verified2=" + verified2);
        } catch (CMSException ex) {
            Logger.getLogger(SignedData.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(SignedData.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(SignedData.class.getName()).log(Level.SEVERE, null, ex);
        } catch (CertStoreException ex) {
            Logger.getLogger(SignedData.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchProviderException ex) {
            Logger.getLogger(SignedData.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SignatureDecodeException ex) {
            Logger.getLogger(SignedData.class.getName()).log(Level.SEVERE, null, ex);
        } catch (CMSNoContentException ex) {
            Logger.getLogger(SignedData.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Exercises both verification forms (detached content supplied, content embedded), then
     * rule-based certificate checks against a CA certificate, then the individual certificate
     * checks on a signer certificate.
     */
    public static void main3(String[] args) {
        try {
            SignedData sn = new SignedData();
            File sigFile1 = new File("/home/devuser/連結至Netbeans Project SampleProject/test/test/p7/signature.p7");
            File sigFile2 = new File("/home/devuser/連結至Netbeans Project SampleProject/test/test/p7/temp_signature.p7");
            File contentFile = new File("/home/devuser/連結至Netbeans Project SampleProject/test/test/p7/temp.xml");
            // The first file is checked against separate content; the second must embed its
            // content.
            boolean verified = sn.verify(new FileInputStream(sigFile1), new FileInputStream(contentFile));
            boolean verified2 = sn.verify(new FileInputStream(sigFile2), null);
            System.out.println("verified:" + verified);
            System.out.println("verified2:" + verified2);

            // Rules run in this array order inside verifyCertificate: key usage first, then the
            // issuer signature, then the validity dates.
            CertificateVerifyRule[] certificateVerifyRules = {CertificateVerifyRule.KEYUSAGE_SIGN, CertificateVerifyRule.SIGNATURE, CertificateVerifyRule.DATE};
            X509Certificate caCert = sn.loadCertificate(new File("/home/devuser/certs/GCA.cer"));
            boolean verified3 = sn.verifySignatureAndCertificate(new FileInputStream(sigFile1), new FileInputStream(contentFile), caCert, certificateVerifyRules);
            boolean verified4 = sn.verifySignatureAndCertificate(new FileInputStream(sigFile2), null, caCert, certificateVerifyRules);
            System.out.println("verified3:" + verified3);
            System.out.println("verified4:" + verified4);

            // One certificate per signer, in signer order. After the loop, signerCert holds the
            // last signer's certificate, which the individual checks below use.
            List signerCertList = sn.getSignerCertificates(new FileInputStream(sigFile1), new FileInputStream(contentFile));
            X509Certificate signerCert = null;
            for (int i = 0; i < signerCertList.size(); i++) {
                signerCert = (X509Certificate) signerCertList.get(i);
                System.out.println("signer cert:" + signerCert.getSubjectDN());
            }
            // Each check throws CertificateVerifyException on failure, so a failed check skips the
            // checks after it and only its code is printed.
            try {
                sn.verifyCertificateSignUsage(signerCert);
                sn.verifyCertificateSignature(signerCert, caCert);
                sn.verifyCertificateDate(signerCert);
            } catch (CertificateVerifyException ex) {
                System.out.println("" + ex.getCode());
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * 檢查簽章內由指定憑證簽署的內容雜湊是否與給定的雜湊吻合
     * @param encodedSignedDataIn DER編碼的CMS SignedData
     * @param sigCert 簽章憑證
     * @param digest 欲檢驗的明文內容(byte array)的雜湊內容
     * @return 吻合時回傳true，否則回傳false
     * @throws CMSException
     * @throws SignatureDecodeException
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws CertStoreException 
     */
    public boolean contentDigestEquals(InputStream encodedSignedDataIn, X509Certificate sigCert, byte[] digest)
            throws CMSException, SignatureDecodeException, IOException, NoSuchAlgorithmException, NoSuchProviderException,
            CertStoreException, CertificateExpiredException, CertificateNotYetValidException {
        // The parser is declared outside the try blocks because it is only assigned when decoding
        // succeeds.
        CMSSignedDataParser parser = null;
        SignerInformation theSignerInfo = null;
        byte[] encodedSignedData;

        try {
            try {
                // The raw bytes are kept because a second CMSSignedData is built from them below.
                encodedSignedData = readAll(encodedSignedDataIn);
                // A CMSException here means the bytes are not parseable SignedData. It is reported
                // as SignatureDecodeException, which keeps decode errors apart from verification
                // errors.
                parser = new CMSSignedDataParser(new BcDigestCalculatorProvider(), encodedSignedData);
            } catch (CMSException ex) {
                throw new SignatureDecodeException();
            }
            CertStore certsAndCRLs = getCertificatesAndCRLs(parser);
            SignerInformationStore signers = parser.getSignerInfos();
            Collection c = signers.getSigners();
            Iterator it = c.iterator();

            while (it.hasNext()) {
                SignerInformation signer = (SignerInformation) it.next();
                // Finds the signer's certificate among those embedded in the SignedData by issuer
                // and serial or subject key id. The signer's certificate must be embedded, or the
                // next() call below throws NoSuchElementException.
                Collection certCollection = certsAndCRLs.getCertificates(new JcaX509CertSelectorConverter().getCertSelector(signer.getSID()));

                Iterator certIt = certCollection.iterator();
                // Only the first matching embedded certificate is used.
                X509Certificate cert = (X509Certificate) certIt.next();
                // Rebuilding the SignedData with a precomputed digest map, keyed by this signer's
                // digest algorithm OID, makes verification use the caller's digest instead of
                // hashing content. This is why detached data can be checked without the content.
                signer = new CMSSignedData(Collections.singletonMap(signer.getDigestAlgOID(), digest), encodedSignedData).getSignerInfos().get(signer.getSID());
                // With signed attributes, verification compares the message-digest attribute
                // against the supplied digest; a difference surfaces as
                // CMSSignerDigestMismatchException. Verification runs before the certificate
                // comparison, so every signer before the match is verified too.
                boolean ok = signer.verify(verifier(cert));
                // Only the first signer that both verifies and carries a certificate equal to
                // sigCert is accepted; later signers are not examined.
                if (ok && sigCert.equals(cert)) {
                    theSignerInfo = signer;
                    break;
                }
            }
            // No verified signer matching sigCert leads to false rather than an exception.
            if (theSignerInfo != null) {
                theSignerInfo.getSignature();
                // Compares the content digest recorded on the verified signer, which came from the
                // supplied map, with the caller's bytes.
                return Arrays.equals(theSignerInfo.getContentDigest(), digest);
            }
            return false;
        } catch (CMSSignerDigestMismatchException ex) {
            return false;
        }
    }

    /**
     * 檢查簽章內由指定憑證簽署的內容雜湊是否與給定的雜湊吻合
     * @param encodedSignedData DER編碼的CMS SignedData
     * @param sigCert 簽章憑證
     * @param digest 欲檢驗的明文內容的雜湊內容
     * @return 吻合時回傳true，否則回傳false
     * @throws CMSException
     * @throws SignatureDecodeException
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws CertStoreException 
     */
    public boolean contentDigestEquals(byte[] encodedSignedData, X509Certificate sigCert, byte[] digest)
            throws CMSException, SignatureDecodeException, IOException, NoSuchAlgorithmException, NoSuchProviderException,
            CertStoreException, CertificateExpiredException, CertificateNotYetValidException {
        // Wraps the array in a stream so the stream version does all the work.
        return this.contentDigestEquals(new ByteArrayInputStream(encodedSignedData), sigCert, digest);
    }

    /**
     * 使用MCrypto裝置的憑證與私鑰來產生CMS SignedData。
     * @param p11 已login過的MCrypto物件
     * @param content 欲簽署的明文內容
     * @param sigDigestAlgorithm 簽章用的雜湊演算法名稱，例如 SHA1、SHA256。
     * @param encapsulate 內含明文內容(true)或不內含(外帶)明文內容(false)
     * @return 回傳CMS SignedData的DER內容
     * @throws CMSException
     * @throws MCryptoException
     * @throws InvalidAlgorithmParameterException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws CertStoreException
     * @throws CertificateException 
     */
    public byte[] sign(MCrypto p11, byte[] content, String sigDigestAlgorithm, boolean encapsulate)
            throws CMSException, MCryptoException, InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException, CertStoreException, CertificateException {

        // The content is held in memory and hashed by the generator; with encapsulate true it is
        // also embedded.
        CMSTypedData msg = new CMSProcessableByteArray(content);

        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();

        // The signing certificate comes from the device itself, so the embedded certificate and
        // signer id always belong to the key that signs.
        byte[] certBytes = p11.exportCert();

        CertificateFactory cf = CertificateFactory.getInstance("X509");

        X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certBytes));
        List certList = new ArrayList();
        certList.add(cert);
        // A one-certificate Collection store; it holds no CRLs, so the CRL set added to the
        // generator is empty.
        CertStore certs = CertStore.getInstance("Collection",
                new CollectionCertStoreParameters(certList));
        // Embeds the signer certificate so that verifiers can find it by signer id without outside
        // input.
        addCertificatesAndCRLs(generator, certs);
        // A null precomputed signature makes the signer hash what the generator writes (the DER
        // signed attributes) and ask the device to sign it. Direct is false, so signed attributes,
        // including the content digest, are generated. An unknown digest name throws
        // NoSuchAlgorithmException here, after the certificate export.
        addSigner(generator, new MCryptoContentSigner(p11, getDigestAlgorithmOID(sigDigestAlgorithm), null), cert, false);
        // encapsulate true embeds the content; false leaves it detached and only its digest
        // appears in the signed attributes.
        CMSSignedData signData = generator.generate(msg, encapsulate);
        // DER encoding gives the definite-length form that the reading methods parse.
        return getDEREncoded(signData);
    }

    /**
     * 使用MCrypto裝置的憑證與私鑰來產生CMS SignedData，雜湊演算法名稱轉為OID後交給簽署者使用。
     * @param p11 已login過的MCrypto物件
     * @param sigDigestAlgorithm 簽章用的雜湊演算法。
     * @param content 欲簽署的明文內容
     * @param encapsulate 內含明文內容(true)或不內含明文內容(外帶，false)
     * @return 回傳CMS SignedData的DER內容
     * @throws CMSException
     * @throws MCryptoException
     * @throws InvalidAlgorithmParameterException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws CertStoreException
     * @throws CertificateException 
     */
    public byte[] sign(MCrypto p11, String sigDigestAlgorithm, byte[] content, boolean encapsulate)
            throws CMSException, MCryptoException, InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException, CertStoreException, CertificateException {

        // Same steps as the other four-argument sign; only the parameter order differs.
        CMSTypedData msg = new CMSProcessableByteArray(content);

        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();

        byte[] certBytes = p11.exportCert();

        CertificateFactory cf = CertificateFactory.getInstance("X509");

        X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certBytes));
        List certList = new ArrayList();
        certList.add(cert);
        CertStore certs = CertStore.getInstance("Collection",
                new CollectionCertStoreParameters(certList));
        addCertificatesAndCRLs(generator, certs);
        // The name is turned into an OID here and back into a name inside MCryptoContentSigner, so
        // it must be one of the nine table entries.
        addSigner(generator, new MCryptoContentSigner(p11, getDigestAlgorithmOID(sigDigestAlgorithm), null), cert, false);
        CMSSignedData signData = generator.generate(msg, encapsulate);
        return getDEREncoded(signData);
    }

    /**
     * 使用MCrypto裝置的憑證與私鑰，以SHA1產生CMS SignedData。
     * @param p11 已login過的MCrypto物件
     * @param content 欲簽署的明文內容
     * @param encapsulate 內含明文內容(true)或不內含明文內容(外帶，false)
     * @return 回傳CMS SignedData的DER內容
     * @throws CMSException
     * @throws MCryptoException
     * @throws InvalidAlgorithmParameterException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws CertStoreException
     * @throws CertificateException 
     */
    public byte[] sign(MCrypto p11, byte[] content, boolean encapsulate)
            throws CMSException, MCryptoException, InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException, CertStoreException, CertificateException {
        // Delegates with SHA-1 as the signing digest.
        return sign2(p11, content, "SHA1", encapsulate);
    }

    /**
     * 使用MCrypto裝置的憑證與私鑰來產生CMS SignedData。
     * @param p11 預設的MCrypto物件
     * @param content 欲簽署的明文內容
     * @param sigDigestAlgorithm 簽章用的雜湊演算法名稱。
     * @param encapsulate 內含明文內容或不內含明文內容(外帶)
     * @return 回傳CMS SignedData的DER內容
     * @throws CMSException
     * @throws MCryptoException
     * @throws InvalidAlgorithmParameterException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws CertStoreException
     * @throws CertificateException 
     */
    public byte[] sign2(MCrypto p11, byte[] content, String sigDigestAlgorithm, boolean encapsulate)
            throws CMSException, MCryptoException, InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException, CertStoreException, CertificateException {

        // Same construction as sign: export the device certificate, embed it, add one signer with
        // signed attributes, and encode as DER.
        CMSTypedData msg = new CMSProcessableByteArray(content);

        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();

        byte[] certBytes = p11.exportCert();

        CertificateFactory cf = CertificateFactory.getInstance("X509");

        X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certBytes));
        List certList = new ArrayList();
        certList.add(cert);
        CertStore certs = CertStore.getInstance("Collection",
                new CollectionCertStoreParameters(certList));
        addCertificatesAndCRLs(generator, certs);
        // MCryptoContentSigner resolves the OID back to a name for both the "WITHRSA" algorithm
        // identifier and the MessageDigest it uses.
        addSigner(generator, new MCryptoContentSigner(p11, getDigestAlgorithmOID(sigDigestAlgorithm), null), cert, false);
        CMSSignedData signData = generator.generate(msg, encapsulate);
        return getDEREncoded(signData);
    }

    /**
     * 使用MCrypto裝置的憑證與私鑰，以SHA1產生CMS SignedData。
     * @param p11 預設的MCrypto物件
     * @param content 欲簽署的明文內容
     * @param encapsulate 內含明文內容或不內含明文內容(外帶)
     * @return 回傳CMS SignedData的DER內容
     * @throws CMSException
     * @throws MCryptoException
     * @throws InvalidAlgorithmParameterException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws CertStoreException
     * @throws CertificateException 
     */
    public byte[] sign2(MCrypto p11, byte[] content, boolean encapsulate)
            throws CMSException, MCryptoException, InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException, CertStoreException, CertificateException {
        // SHA-1 default, identical in effect to the three-argument sign.
        return sign2(p11, content, "SHA1", encapsulate);
    }

    /**
     * Builds detached SignedData whose only signature is the one the device makes over a digest
     * the caller already computed; the content is never seen here.
     */
    public byte[] generateSignedDataFromDigest(MCrypto p11, byte[] digest, String sigDigestAlgorithm, X509Certificate certificate)
            throws CMSException, MCryptoException, InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException, CertStoreException {

        // The device signs first, so the signer below only hands back these bytes and never calls
        // the device during generation.
        byte[] hsmSig = p11.sign(digest, sigDigestAlgorithm);

        // The certificate is the caller's, not exported from the device, so it must match the key
        // that produced the signature.
        ArrayList certList = new ArrayList();
        certList.add(certificate);
        CertStore certStore = CertStore.getInstance("Collection", new CollectionCertStoreParameters(certList));
        CMSSignedDataGenerator dataGenerator = new CMSSignedDataGenerator();
        // Direct signing omits signed attributes, which makes the stored signature exactly the
        // device's signature over the given digest.
        addSigner(dataGenerator, new MCryptoContentSigner(p11, getDigestAlgorithmOID(sigDigestAlgorithm), hsmSig), certificate, true);
        addCertificatesAndCRLs(dataGenerator, certStore);
        // detached: no content is included, only the signature over the digest
        CMSSignedData signedData = dataGenerator.generate(new CMSAbsentContent(), false);
        return getDEREncoded(signedData);

    }

    public byte[] generateSignedDataFromDigest(MCrypto p11, byte[] digest, X509Certificate certificate)
            throws CMSException, MCryptoException, InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException, CertStoreException {
        // SHA-1 default; the digest passed in must then be a SHA-1 digest.
        return generateSignedDataFromDigest(p11, digest, "SHA1", certificate);
    }

    /**
     * 取得CMS SignedData內由指定憑證簽署的簽章值
     * @param encodedSignedDataIn DER編碼的CMS SignedData
     * @param encodedContentIn 外帶的明文內容，SignedData內含明文時可為null
     * @param certificate 簽章憑證
     * @return 簽章值，找不到對應簽章人時回傳null
     * @throws CMSException
     * @throws CMSNoContentException
     * @throws SignatureDecodeException
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws CertStoreException
     */
    public byte[] getSignatureValue(InputStream encodedSignedDataIn, InputStream encodedContentIn, X509Certificate certificate)
            throws CMSException, CMSNoContentException, SignatureDecodeException, IOException, NoSuchAlgorithmException, NoSuchProviderException,
            CertStoreException {
        CMSSignedDataParser parser;
        byte[] encodedSignedData;
        try {
            // The bytes are kept so that the parser can be rebuilt with detached content if
            // needed.
            encodedSignedData = readAll(encodedSignedDataIn);
            parser = new CMSSignedDataParser(new BcDigestCalculatorProvider(), encodedSignedData);
        } catch (CMSException ex) {
            throw new SignatureDecodeException();
        }
        try {
            // Draining feeds all content through the parser's digest calculators, which
            // getSignerInfos needs. Without embedded content, getSignedContent yields null and the
            // catch below treats the data as detached.
            parser.getSignedContent().drain();
        } catch (Exception ex) {
            // Any failure while draining, not only absent content, leads here; with no detached
            // stream to try, it is reported as missing content.
            if (encodedContentIn == null) {
                throw new CMSNoContentException();
            } else {
                // Wraps the caller's content with the default data content type.
                CMSTypedStream contentStream = new CMSTypedStream(encodedContentIn);
                if (contentStream == null) {
                    throw new CMSNoContentException();
                }
                // Rebuilds the parser over the same SignedData bytes with the detached content,
                // then drains it so the digests cover that content.
                parser = new CMSSignedDataParser(new BcDigestCalculatorProvider(), contentStream, encodedSignedData);
                parser.getSignedContent().drain();
            }
        }

        CertStore certsAndCRLs = getCertificatesAndCRLs(parser);
        SignerInformationStore signers = parser.getSignerInfos();
        Collection c = signers.getSigners();
        Iterator it = c.iterator();
        byte[] signature = null;

        while (it.hasNext()) {
            SignerInformation signer = (SignerInformation) it.next();
            // Finds each signer's embedded certificate by signer id; a signer without one makes
            // next() throw NoSuchElementException.
            Collection certCollection = certsAndCRLs.getCertificates(new JcaX509CertSelectorConverter().getCertSelector(signer.getSID()));

            Iterator certIt = certCollection.iterator();
            X509Certificate cert = (X509Certificate) certIt.next();

            // No signature verification takes place. The last signer whose certificate equals the
            // given one wins; with no match, null is returned.
            signature = (certificate.equals(cert)) ? signer.getSignature() : signature;
        }
        return signature;
    }

    /**
     * 取得CMS SignedData內由指定憑證簽署且驗證通過的簽章值
     * @param encodedSignedData DER編碼的CMS SignedData
     * @param certificate 簽章憑證
     * @return 簽章值，找不到對應簽章人時回傳null
     * @throws CMSException
     * @throws SignatureDecodeException
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws CertStoreException
     * @throws CertificateExpiredException
     * @throws CertificateNotYetValidException 
     */
    public byte[] getSignatureValue(InputStream encodedSignedData, X509Certificate certificate)
            throws CMSException, SignatureDecodeException, IOException, NoSuchAlgorithmException, NoSuchProviderException,
            CertStoreException, CertificateExpiredException, CertificateNotYetValidException {
        // Unlike the three-argument form, this one only returns a signature that verifies against
        // the matching embedded certificate.
        SignerInformation signerInf = getSignerInformation(encodedSignedData, certificate);
        return (signerInf != null) ? signerInf.getSignature() : null;
    }

    /**
     * 取得CMS SignedData中所有的簽章人的憑證，以List回傳。
     * @param encodedSignedDataIn DER編碼的CMS SignedData
     * @param encodedContentIn 外帶的明文內容，SignedData內含明文時可為null
     * @return 簽章人憑證的List
     * @throws CMSException
     * @throws CMSNoContentException
     * @throws SignatureDecodeException
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws CertStoreException 
     */
    public List getSignerCertificates(InputStream encodedSignedDataIn, InputStream encodedContentIn)
            throws CMSException, CMSNoContentException, SignatureDecodeException, IOException, NoSuchAlgorithmException, NoSuchProviderException,
            CertStoreException {
        CMSSignedDataParser parser;
        byte[] encodedSignedData;
        try {
            encodedSignedData = readAll(encodedSignedDataIn);
            parser = new CMSSignedDataParser(new BcDigestCalculatorProvider(), encodedSignedData);
        } catch (CMSException ex) {
            throw new SignatureDecodeException();
        }
        try {
            // Same drain-or-detached preparation as getSignatureValue, so getSignerInfos has
            // content digests to work with.
            parser.getSignedContent().drain();
        } catch (Exception ex) {
            if (encodedContentIn == null) {
                throw new CMSNoContentException();
            } else {
                CMSTypedStream contentStream = new CMSTypedStream(encodedContentIn);
                if (contentStream == null) {
                    throw new CMSNoContentException();
                }
                parser = new CMSSignedDataParser(new BcDigestCalculatorProvider(), contentStream, encodedSignedData);
                parser.getSignedContent().drain();
            }
        }

        CertStore certsAndCRLs = getCertificatesAndCRLs(parser);
        SignerInformationStore signers = parser.getSignerInfos();
        Collection c = signers.getSigners();
        Iterator it = c.iterator();
        // Certificates are collected without any signature check, one per signer. Two signers with
        // the same certificate give two entries, and no signers give an empty list.
        List<X509Certificate> certCollection = new ArrayList();
        X509Certificate cert;
        while (it.hasNext()) {
            SignerInformation signer = (SignerInformation) it.next();
            // The first embedded certificate matching the signer id is taken; a signer with none
            // makes next() throw NoSuchElementException.
            Collection _certCollection = certsAndCRLs.getCertificates(new JcaX509CertSelectorConverter().getCertSelector(signer.getSID()));

            Iterator certIt = _certCollection.iterator();
            cert = (X509Certificate) certIt.next();
            certCollection.add(cert);
        }
        return certCollection;
    }

    /**
     * 本方法用來取得一筆簽章資訊。
     * @param encodedSignedDataIn 要檢查的p7 signature 資料
     * @param sigCert 欲檢驗簽章資料的簽章憑證
     * @return 若簽章資料中有查詢到與特定憑證吻合的簽章人，則回傳對應的簽章資訊<br/>
     * 若沒有查詢到與特定憑證吻合的簽章人，則回傳null。
     * @throws CMSException
     * @throws SignatureDecodeException
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws CertStoreException 
     */
    public SignerInformation getSignerInformation(
            InputStream encodedSignedDataIn, X509Certificate sigCert)
            throws CMSException, SignatureDecodeException, IOException, NoSuchAlgorithmException, NoSuchProviderException,
            CertStoreException, CertificateExpiredException, CertificateNotYetValidException {
        CMSSignedDataParser parser = null;
        SignerInformation theSignerInfo = null;

        try {
            // No content is drained or supplied in this method; the parser is built from the
            // SignedData bytes alone.
            byte[] encodedSignedData = readAll(encodedSignedDataIn);
            parser = new CMSSignedDataParser(new BcDigestCalculatorProvider(), encodedSignedData);
        } catch (CMSException ex) {
            throw new SignatureDecodeException();
        }
        CertStore certsAndCRLs = getCertificatesAndCRLs(parser);
        SignerInformationStore signers = parser.getSignerInfos();
        Collection c = signers.getSigners();
        Iterator it = c.iterator();

        while (it.hasNext()) {
            SignerInformation signer = (SignerInformation) it.next();
            Collection certCollection = certsAndCRLs.getCertificates(new JcaX509CertSelectorConverter().getCertSelector(signer.getSID()));
            Iterator certIt = certCollection.iterator();
            X509Certificate cert = (X509Certificate) certIt.next();
            // Verifies with a verifier built from the full certificate, before the certificate
            // comparison. A signer whose verification throws aborts the search even when it is not
            // the wanted one.
            boolean ok = signer.verify(verifier(cert));
            // Both conditions must hold; a signer that verifies under a different certificate is
            // skipped.
            if (ok && sigCert.equals(cert)) {
                theSignerInfo = signer;
                break;
            }
        }
        // Null means no signer both verified and carried a certificate equal to sigCert.
        return theSignerInfo;
    }

    public boolean signatureEquals(InputStream encodedSignedDataIn, X509Certificate sigCert, byte[] signature)
            throws CMSException, SignatureDecodeException, IOException, NoSuchAlgorithmException, NoSuchProviderException,
            CertStoreException, CertificateExpiredException, CertificateNotYetValidException {
        // A null result from getSignatureValue means no verified signer matched sigCert.
        byte[] signatureInP7 = getSignatureValue(encodedSignedDataIn, sigCert);
        // Arrays.equals treats two nulls as equal, so a null signature argument matches the
        // no-signer case and yields true.
        return Arrays.equals(signatureInP7, signature);
    }

    public boolean signatureEquals(byte[] encodedSignedData, X509Certificate sigCert, byte[] signature)
            throws CMSException, SignatureDecodeException, IOException, NoSuchAlgorithmException, NoSuchProviderException,
            CertStoreException, CertificateExpiredException, CertificateNotYetValidException {
        // Wraps the array in a stream so the stream version does all the work.
        return signatureEquals(new ByteArrayInputStream(encodedSignedData), sigCert, signature);
    }

    /**
     * 檢驗CMS SignedData內所有簽章人的簽章
     * @param encodedSignedDataIn DER編碼的CMS SignedData
     * @param encodedContentIn 外帶的明文內容，SignedData內含明文時可為null
     * @return 所有簽章皆通過時回傳true
     * @throws CMSException
     * @throws CMSNoContentException
     * @throws SignatureDecodeException
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws CertStoreException
     */
    public boolean verify(InputStream encodedSignedDataIn, InputStream encodedContentIn)
            throws CMSException, CMSNoContentException, SignatureDecodeException, IOException, NoSuchAlgorithmException, NoSuchProviderException,
            CertStoreException {
        CMSSignedDataParser parser;
        byte[] encodedSignedData;
        try {
            encodedSignedData = readAll(encodedSignedDataIn);
            parser = new CMSSignedDataParser(new BcDigestCalculatorProvider(), encodedSignedData);
        } catch (CMSException ex) {
            throw new SignatureDecodeException();
        }
        try {
            // Drain-or-detached preparation: embedded content is hashed as it is read; otherwise
            // the caller's stream is used and hashed instead.
            parser.getSignedContent().drain();
        } catch (Exception ex) {
            if (encodedContentIn == null) {
                throw new CMSNoContentException();
            } else {
                CMSTypedStream contentStream = new CMSTypedStream(encodedContentIn);
                if (contentStream == null) {
                    throw new CMSNoContentException();
                }
                parser = new CMSSignedDataParser(new BcDigestCalculatorProvider(), contentStream, encodedSignedData);
                parser.getSignedContent().drain();
            }
        }

        CertStore certsAndCRLs = getCertificatesAndCRLs(parser);
        SignerInformationStore signers = parser.getSignerInfos();
        Collection c = signers.getSigners();
        Iterator it = c.iterator();
        // SignedData with no signers is reported as not verified rather than vacuously true.
        if (c.isEmpty()) {
            return false;
        }
        boolean verified = true;

        while (it.hasNext()) {
            SignerInformation signer = (SignerInformation) it.next();
            Collection certCollection = certsAndCRLs.getCertificates(new JcaX509CertSelectorConverter().getCertSelector(signer.getSID()));

            Iterator certIt = certCollection.iterator();
            X509Certificate cert = (X509Certificate) certIt.next();
            // Verifies with the public key only, so the certificate contributes nothing beyond its
            // key.
            boolean ok = signer.verify(verifier(cert.getPublicKey()));
            // The non-short-circuit & keeps checking every signer after a failure, yet any single
            // false makes the result false. For example, signers verifying true, false, true give
            // false.
            verified = ok & verified;
        }
        return verified;
    }

    /**
     * 依指定的規則檢查憑證。
     * @param currentCert 要檢查的憑證
     * @param issuerCert 簽發者憑證
     * @param certificateVerifyRules 要套用的檢查規則
     * @throws CertificateVerifyException 
     */
    public void verifyCertificate(X509Certificate currentCert, X509Certificate issuerCert,
            CertificateVerifyRule[] certificateVerifyRules) throws CertificateVerifyException {
        // An absent or empty rule list is an error (code NoSpecific), never a silent pass.
        if (certificateVerifyRules == null || certificateVerifyRules.length <= 0) {
            throw new CertificateVerifyException(CertificateVerifyException.NoSpecific);
        }
        // Rules apply in array order. The first failing rule throws and the rest are skipped, and
        // a rule listed twice runs twice.
        for (int i = 0; i < certificateVerifyRules.length; i++) {
            if (certificateVerifyRules[i].equals(CertificateVerifyRule.DATE)) {
                this.verifyCertificateDate(currentCert);
            }
            if (certificateVerifyRules[i].equals(CertificateVerifyRule.KEYUSAGE_SIGN)) {
                this.verifyCertificateSignUsage(currentCert);
            }
            if (certificateVerifyRules[i].equals(CertificateVerifyRule.SIGNATURE)) {
                this.verifyCertificateSignature(currentCert, issuerCert);
            }
        }
    }

    /**
     * 檢查憑證是否有效，是否在有效日期範圍內
     * @param currentCert 要檢查的憑證
     * @throws CertificateVerifyException 
     */
    public void verifyCertificateDate(X509Certificate currentCert) throws CertificateVerifyException {
        try {
            // Compares against the current clock, not a signing time from the SignedData.
            currentCert.checkValidity(new Date());
        } catch (CertificateExpiredException ex) {
            throw new CertificateVerifyException(CertificateVerifyException.CertificateExpiredException, ex.getMessage(), ex);
        } catch (CertificateNotYetValidException ex) {
            throw new CertificateVerifyException(CertificateVerifyException.CertificateNotYetValidException, ex.getMessage(), ex);
        }
    }

    /**
     * 檢查憑證是否可用來驗證數位簽章
     * @param currentCert 要檢查的憑證
     * @throws CertificateVerifyException 
     */
    public void verifyCertificateSignUsage(X509Certificate currentCert) throws CertificateVerifyException {
        // getKeyUsage returns null when the certificate has no key usage extension; that case
        // passes this check.
        boolean[] keyusage = currentCert.getKeyUsage();
        if (keyusage != null && keyusage.length > 0) {
            // keyUsage[0] is the digitalSignature bit
            if (!keyusage[0]) {
                throw new CertificateVerifyException(CertificateVerifyException.CertificateWithoutSignUsageException);
            }
        }
    }

    /**
     * 檢查憑證是否由issuerCert所簽發
     * @param currentCert 要檢查的憑證
     * @param issuerCert 簽發者憑證
     * @throws CertificateVerifyException 
     */
    public void verifyCertificateSignature(X509Certificate currentCert, X509Certificate issuerCert) throws CertificateVerifyException {
        try {
            // Checks only that issuerCert's public key verifies currentCert's signature; names and
            // chains are not compared.
            currentCert.verify(issuerCert.getPublicKey());
        } catch (Exception ex) {
            // Every failure, whether a wrong key, a bad signature or a missing algorithm, maps to
            // the same code and drops the cause.
            throw new CertificateVerifyException(CertificateVerifyException.CertificateSignatureInvalidException);
        }
    }

    /**
     * 檢驗CMS SignedData的簽章，並依規則檢查簽章人憑證
     * @param encodedSignedDataIn DER編碼的CMS SignedData
     * @param encodedContentIn 外帶的明文內容，SignedData內含明文時可為null
     * @param certificate 簽發人的來源憑證
     * @param certificateVerifyRules 檢查簽發人憑證的各項指標
     * @return true: 檢驗通過<br/>
     * false: 檢驗失敗
     * @throws CMSException
     * @throws CMSNoContentException
     * @throws SignatureDecodeException
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws CertStoreException
     */
    public boolean verifySignatureAndCertificate(InputStream encodedSignedDataIn,
            InputStream encodedContentIn, X509Certificate certificate,
            CertificateVerifyRule[] certificateVerifyRules)
            throws CMSException, CMSNoContentException, SignatureDecodeException, IOException, NoSuchAlgorithmException, NoSuchProviderException, CertStoreException {
        CMSSignedDataParser parser;
        byte[] encodedSignedData;
        try {
            encodedSignedData = readAll(encodedSignedDataIn);
            parser = new CMSSignedDataParser(new BcDigestCalculatorProvider(), encodedSignedData);
        } catch (CMSException ex) {
            throw new SignatureDecodeException();
        }
        try {
            // Same drain-or-detached preparation as verify.
            parser.getSignedContent().drain();
        } catch (Exception ex) {
            if (encodedContentIn == null) {
                throw new CMSNoContentException();
            } else {
                CMSTypedStream contentStream = new CMSTypedStream(encodedContentIn);
                if (contentStream == null) {
                    throw new CMSNoContentException();
                }
                parser = new CMSSignedDataParser(new BcDigestCalculatorProvider(), contentStream, encodedSignedData);
                parser.getSignedContent().drain();
            }
        }

        CertStore certsAndCRLs = getCertificatesAndCRLs(parser);
        SignerInformationStore signers = parser.getSignerInfos();
        Collection c = signers.getSigners();
        Iterator it = c.iterator();
        if (c.isEmpty()) {
            return false;
        }
        // Starts true so that the first signer's result decides via the & below.
        boolean verified = true;

        while (it.hasNext()) {
            SignerInformation signer = (SignerInformation) it.next();
            Collection certCollection = certsAndCRLs.getCertificates(new JcaX509CertSelectorConverter().getCertSelector(signer.getSID()));
            Iterator certIt = certCollection.iterator();
            X509Certificate cert = (X509Certificate) certIt.next();
            // The signature is checked with the signer certificate's public key before any
            // certificate rule.
            boolean ok = signer.verify(verifier(cert.getPublicKey()));
            verified = ok & verified;
            // A failed signature ends the loop at once with false.
            if (!verified) {
                break;
            }
            // Reset to false so that only a passing rule check restores true for this signer.
            verified = false;
            try {
                // The caller's certificate is used as the issuer of every signer certificate. A
                // rule failure leaves verified false, which the next signer's & turns into a
                // break. For example, signer 1 has a good signature but a failing rule: verified
                // becomes false, and signer 2 gives ok & false = false and stops. A null or empty
                // rule list likewise ends in false.
                this.verifyCertificate(cert, certificate, certificateVerifyRules);
                verified = true;
            } catch (CertificateVerifyException ex) {
            }
        }
        return verified;
    }

    private static CertStore getCertificatesAndCRLs(CMSSignedDataParser parser) throws CMSException {
        try {
            // Collects every certificate and CRL embedded in the SignedData into one searchable
            // store, using the provider registered at class load.
            return new JcaCertStoreBuilder().setProvider(PROVIDER_NAME).addCertificates(parser.getCertificates()).addCRLs(parser.getCRLs()).build();
        } catch (GeneralSecurityException ex) {
            throw new CMSException(ex.getMessage(), ex);
        }
    }

    private static SignerInformationVerifier verifier(X509Certificate cert) throws CMSException {
        try {
            // A verifier built from the certificate, used where the signer must also match a given
            // certificate.
            return new JcaSimpleSignerInfoVerifierBuilder().setProvider(PROVIDER_NAME).build(cert);
        } catch (OperatorCreationException ex) {
            throw new CMSException(ex.getMessage(), ex);
        }
    }

    private static SignerInformationVerifier verifier(PublicKey key) throws CMSException {
        try {
            // A key-only verifier, used where just the signature matters; no certificate is
            // attached to it.
            return new JcaSimpleSignerInfoVerifierBuilder().setProvider(PROVIDER_NAME).build(key);
        } catch (OperatorCreationException ex) {
            throw new CMSException(ex.getMessage(), ex);
        }
    }

    private static void addCertificatesAndCRLs(CMSSignedDataGenerator generator, CertStore certs) throws CMSException, CertStoreException {
        try {
            // A null selector returns every certificate and CRL in the store, so everything in it
            // is embedded.
            generator.addCertificates(new JcaCertStore(certs.getCertificates(null)));
            generator.addCRLs(new JcaCRLStore(certs.getCRLs(null)));
        } catch (CertificateEncodingException | CRLException ex) {
            throw new CMSException(ex.getMessage(), ex);
        }
    }

    // direct: no signed attributes, the signature is over the content digest itself
    private static void addSigner(CMSSignedDataGenerator generator, ContentSigner signer, X509Certificate cert, boolean direct) throws CMSException {
        try {
            // The signer id is derived from the certificate holder, so verifiers can later find
            // that certificate among the embedded ones by signer id. The digest calculator
            // provider hashes the content for the signed attributes.
            generator.addSignerInfoGenerator(new SignerInfoGeneratorBuilder(new BcDigestCalculatorProvider()).setDirectSignature(direct).build(signer, new JcaX509CertificateHolder(cert)));
        } catch (OperatorCreationException | CertificateEncodingException ex) {
            throw new CMSException(ex.getMessage(), ex);
        }
    }

    private static byte[] getDEREncoded(CMSSignedData signData) throws CMSException {
        try {
            // Only encoding can fail here; the IOException is rethrown as CMSException so callers
            // see one exception type.
            return signData.getEncoded(ASN1Encoding.DER);
        } catch (IOException ex) {
            throw new CMSException(ex.getMessage(), ex);
        }
    }

    /**
     * 以MCrypto裝置簽章的ContentSigner: 將寫入的資料(signed attributes)做雜湊後交給MCrypto.sign;
     * 給定signature時(已由MCrypto簽好)直接回傳。
     */
    private static class MCryptoContentSigner implements ContentSigner {
        /**
         * Collects whatever the generator writes: the DER signed attributes, or the content when
         * signing directly. It is never reset, so an instance serves one signature.
         */
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private final MCrypto p11;
        /**
         * A digest name such as "SHA256", resolved from the OID; an OID outside the table leaves
         * it null.
         */
        private final String digestAlgorithm;
        /**
         * When non-null, the device has already signed, and getSignature returns it unchanged.
         */
        private final byte[] signature;

        MCryptoContentSigner(MCrypto p11, String digestOid, byte[] signature) {
            this.p11 = p11;
            // Converts the dotted OID back to a table name, which both the algorithm identifier
            // and MessageDigest need.
            this.digestAlgorithm = getDigestAlgorithm(digestOid);
            this.signature = signature;
        }

        public AlgorithmIdentifier getAlgorithmIdentifier() {
            // For example, "SHA256" becomes "SHA256WITHRSA", so the identifier always names RSA
            // with the configured digest.
            return new DefaultSignatureAlgorithmIdentifierFinder().find(digestAlgorithm + "WITHRSA");
        }

        public OutputStream getOutputStream() {
            // Always the same buffer, so every write for this signature accumulates in one place.
            return out;
        }

        public byte[] getSignature() {
            // With a precomputed signature, the buffered bytes are ignored.
            if (signature != null) {
                return signature;
            }
            try {
                // Hashes the buffered bytes with the provider's MessageDigest and hands the digest
                // and its name to the device for signing.
                return p11.sign(MessageDigest.getInstance(digestAlgorithm, PROVIDER_NAME).digest(out.toByteArray()), digestAlgorithm);
            } catch (GeneralSecurityException | MCryptoException ex) {
                // ContentSigner.getSignature cannot throw checked exceptions, so failures are
                // wrapped in the unchecked RuntimeOperatorException with the cause kept.
                throw new RuntimeOperatorException("MCrypto sign error: " + ex.getMessage(), ex);
            }
        }
    }
}
