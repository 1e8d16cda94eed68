/*
 * Loads an RSA key pair and its X.509 certificate from a PKCS#12 file through the Bouncy Castle
 * provider, then serves the MCrypto operations from them: raw RSA block encryption and decryption,
 * signing, sign and verify recovery, and certificate and public key export. The calls must come in
 * order: construct, then init sets pfxFile and checks that the files exist, then login stores the
 * PIN and fills keyPair and certificate through loadKeyPair. Every crypto method reads that shared
 * keyPair or certificate, so calling it before login or after logout fails. The methods that throw
 * UnsupportedOperationException do nothing else.
 */
package com.melvevel.mpki;

import android.content.Context;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class MCryptoPFXImpl implements MCrypto {
    /**
     * Settings shared by every instance: Bouncy Castle ("BC") supplies the PKCS12 keystore, which
     * the static block below registers when the class loads.
     */
    static String providerName = "BC";
    static String keyStoreType = "PKCS12";
    static String algorithm = "RSA";
    static int bits64 = 64, bits128 = 128, bits256 = 256;
    static {
        Security.addProvider(new BouncyCastleProvider());
    }
    /**
     * File locations given to the constructors; pfxFile and certFile are made from them only in
     * init.
     */
    String pfxPath;
    String certPath;
    File pfxFile = null;
    File certFile = null;
    /**
     * The PIN set by login; it is used both to open the keystore and to read each key entry.
     */
    String password = null;
    boolean useCertificate = false;

    /**
     * The selected key pair and its certificate, filled by loadKeyPair and cleared by logout.
     */
    KeyPair keyPair = null;
    X509Certificate certificate = null;

    Context context;

    public MCryptoPFXImpl(Context context, String pfxPath) {
        this.context = context;
        this.pfxPath = pfxPath;
    }

    public MCryptoPFXImpl(Context context, String pfxPath, String certPath) {
        this.context = context;
        this.pfxPath = pfxPath;
        this.certPath = certPath;
        // An external certificate is used only when a path was given; with null, the certificate
        // stored in the PFX is used for each alias.
        this.useCertificate = certPath != null;
    }

    /**
     * Picks the private key whose modulus matches a certificate and keeps the match whose
     * certificate has the latest notBefore. It needs pfxFile from init and password from login.
     */
    private void loadKeyPair() throws MCryptoException, IOException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, CertificateException {

        // load key and certificate
        Map keyPairs = new TreeMap();
        // Both maps are keyed by notBefore in milliseconds. A TreeMap keeps Long keys in ascending
        // order, so the last key is the newest certificate. Two matches with equal notBefore leave
        // only the one found later.
        Map certs = new TreeMap();
        X509Certificate testCert = null;
        String modulus1 = null;
        // In external-certificate mode the modulus to match comes from that file, and certificate
        // is set here before any key is checked.
        if (useCertificate) {
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(new FileInputStream(certPath));
            RSAPublicKey publicKey = (RSAPublicKey) cert.getPublicKey();
            modulus1 = publicKey.getModulus().toString(16);
            testCert = cert;
            certificate = cert;
            certs.put(new Long(cert.getNotBefore().getTime()), cert);
        }
        KeyStore keyStore = KeyStore.getInstance(keyStoreType, providerName);
        // A wrong password makes load throw, and the exception passes out unwrapped.
        keyStore.load(new FileInputStream(pfxFile), password.toCharArray());
        Enumeration aliases = keyStore.aliases();
        while (aliases.hasMoreElements()) {
            String s = (String) aliases.nextElement();
            try {
                // Entries that hold no private key, such as certificate-only entries, are skipped.
                if (!(keyStore.getKey(s, password.toCharArray()) instanceof PrivateKey)) {
                    continue;
                }
                // The cast assumes an RSA key. Any exception in this block is wrapped in
                // MCryptoException and stops the whole scan.
                RSAPrivateKey key = (RSAPrivateKey)keyStore.getKey(s, password.toCharArray());
                String modulus2 = key.getModulus().toString(16);
                // Without an external certificate, the certificate stored under the same alias
                // supplies the modulus; an alias with none gets a null modulus and cannot match.
                if (!useCertificate) {
                    try {
                        testCert = (X509Certificate) keyStore.getCertificate(s);
                        if (testCert != null) {
                            RSAPublicKey publicKey = (RSAPublicKey) testCert.getPublicKey();
                            modulus1 = publicKey.getModulus().toString(16);
                        } else {
                            modulus1 = null;
                        }
                    } catch (Exception ex) {
                    }
                }
                // Equal hexadecimal moduli show that the private key belongs to the certificate's
                // public key.
                if (null != modulus1 && modulus1.equals(modulus2)) {
                    keyPairs.put(new Long(testCert.getNotBefore().getTime()), new KeyPair(testCert.getPublicKey(), key));
                    certs.put(new Long(testCert.getNotBefore().getTime()), testCert);
                    // Resetting the modulus means that, with an external certificate, only the
                    // first matching alias is recorded.
                    modulus1 = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new MCryptoException(e);
            }
        }

        if (keyPairs.size() > 0) {
            // keep only the key pair with the latest notBefore
            for (Iterator i = keyPairs.keySet().iterator(); i.hasNext();) {
                // Example with keys 100, 200 and 300: 100 and 200 are removed while the size is
                // above one, then 300 is kept together with its certificate.
                if (keyPairs.size() == 1) {
                    Long key = (Long) i.next();
                    keyPair = (KeyPair) keyPairs.get(key);
                    certificate = (X509Certificate) certs.get(key);
                    break;
                } else {
                    i.next();
                    i.remove();
                }
            }
        } else {
            // Reached when no private key matched any certificate.
            throw new MCryptoException("no key-pair!");
        }
    }

    private boolean verifySignature(byte signature[], byte plainText[]) throws InvalidKeyException,
        NoSuchAlgorithmException, SignatureException {
        // Verifies against the stored key pair; the methods shown here do not call it.
        Signature verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(keyPair.getPublic());
        verifier.update(plainText);
        return verifier.verify(signature);
    }

    /**
     * Verifies against a given key; login calls this with keyPair's public key as a self-test.
     */
    private static boolean verifySignatureWithKey(byte signature[], byte plainText[],
            PublicKey pubKey) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        Signature verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(pubKey);
        verifier.update(plainText);
        return verifier.verify(signature);
    }

    /**
     * RSAEngine performs plain modular exponentiation with no padding. Passing true selects the
     * forward direction, so the result depends only on which key is supplied.
     */
    private byte[] encryptBlock(RSAKeyParameters key, byte[] data) throws InvalidCipherTextException {
        AsymmetricBlockCipher cipher = new RSAEngine();
        cipher.init(true, key);
        return cipher.processBlock(data, 0, data.length);
    }

    private static byte[] signData(byte plainText[], KeyPair keyPair)
            throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        // Signs with SHA1WithRSA using the key pair's private key; login uses it for its test
        // signature.
        Signature signer = Signature.getInstance("SHA1WithRSA");
        signer.initSign(keyPair.getPrivate());
        signer.update(plainText);
        return signer.sign();
    }

    /**
     * Builds the private key from the modulus and private exponent only, without CRT values. It
     * needs a key pair loaded by login.
     */
    private RSAKeyParameters getPrivateKeyParameters() {
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        BigInteger modulus = privateKey.getModulus();
        BigInteger privateExponent = privateKey.getPrivateExponent();
        return new RSAKeyParameters(true, modulus, privateExponent);
    }

    private byte[] decryptBlock(RSAKeyParameters key, byte[] data) throws InvalidCipherTextException {
        AsymmetricBlockCipher cipher = new RSAEngine();
        // Passing false makes RSAEngine treat the input as a block to be reversed.
        cipher.init(false, key);
        return cipher.processBlock(data, 0, data.length);
    }

    private RSAKeyParameters getPublicKeyParameters() {
        // Takes the modulus and public exponent from keyPair, not from the certificate field.
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        BigInteger modulus = publicKey.getModulus();
        BigInteger exponent = publicKey.getPublicExponent();
        return new RSAKeyParameters(false, modulus, exponent);
    }

    @Override
    public void changePin(String pwdOld, String pwdNew) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Applies the private key with no padding. Any failure, including a call before login, returns
     * null instead of throwing.
     */
    @Override
    public byte[] decrypt(byte[] data) {
        byte[] prot = null;
        try {
            prot = decryptBlock(getPrivateKeyParameters(), data);
        } catch (Exception ex) {
        }
        return prot;
    }

    @Override
    public void deleteCert() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public byte[] des3Decrypt(byte[] data) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public byte[] des3Encrypt(byte[] data) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Only pfxFile is cleared; the loaded key pair stays until logout, but a later login fails
     * until init is run again.
     */
    @Override
    public void disconnect() {
        this.pfxFile = null;
    }

    @Override
    public byte[] encrypt(byte[] data) throws MCryptoException {
        try {
            return encryptBlock(getPublicKeyParameters(), data);
        } catch (Exception ex) {
            throw new MCryptoException(ex);
        }
    }

    @Override
    public byte[] exportCert() throws MCryptoException {
        try {
            X509Certificate cert = getX509Certificate();
            return cert.getEncoded();
        } catch (Exception ex) {
            throw new MCryptoException(ex);
        }
    }

    @Override
    public byte[] exportPublicKeyE() {
        RSAPublicKey publicKey = (RSAPublicKey) certificate.getPublicKey();
        return publicKey.getPublicExponent().toByteArray();
    }

    @Override
    public byte[] exportPublicKeyM() {
        RSAPublicKey publicKey = (RSAPublicKey) certificate.getPublicKey();
        return publicKey.getModulus().toByteArray();
    }

    @Override
    public void genRSAKeyPair() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public X509Certificate getEncryptCertificate() {
        // can not distinguish Encrypt/Sign certificate
        return getX509Certificate();
    }

    @Override
    public String getHotp() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getSIPInfo() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public X509Certificate getSignCertificate() {
        // can not distinguish Encrypt/Sign certificate
        return getX509Certificate();
    }

    @Override
    public X509Certificate getX509Certificate() {
        return certificate;
    }

    @Override
    public void importCert(byte[] cert) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void importPrivateKey(byte[] der, byte[] data1) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void importPublicKey(byte[] der, byte[] data) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void init(String modulePath) throws MCryptoException {
        MCryptoSDKInit initUtil = new MCryptoSDKInit();
        initUtil.init(context, context.getAssets(), modulePath);

        pfxFile = new File(pfxPath);
        if (!pfxFile.exists()) {
            throw new MCryptoException("pfx file not found.");
        }
        if (null != certPath) {
            certFile = new File(certPath);
            if (!certFile.exists()) {
                throw new MCryptoException("cert file not found.");
            }
        }
    }

    public void listKey() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public byte[] listPin() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void login(String pin) throws MCryptoException {
        this.password = pin;
        // check password
        try {
            // Opening the keystore checks the PIN alone; a wrong PIN becomes "login error".
            KeyStore keyStore = KeyStore.getInstance(keyStoreType, providerName);
            keyStore.load(new FileInputStream(pfxFile), this.password.toCharArray());
            keyStore.aliases();
        } catch (Exception e) {
            throw new MCryptoException("login error", e);
        }

        try {
            loadKeyPair();
            // test sign and verify
            byte[] data = "hello world".getBytes();
            byte[] signature = signData(data, keyPair);

            // verify by keypair
            boolean verified = verifySignatureWithKey(signature, data, keyPair.getPublic());
            System.out.println("keypair verified:" + verified);
        } catch (Exception e) {
            // Exceptions that are already MCryptoException pass through unchanged so their message
            // stays the same.
            if (e instanceof MCryptoException) {
                throw (MCryptoException) e;
            } else {
                throw new MCryptoException(e);
            }
        }
    }

    @Override
    public void logout() {
        this.password = null;
        this.keyPair = null;
        this.certificate = null;
    }

    @Override
    public byte[] sign(byte[] data) throws MCryptoException {
        return sign(data, "SHA1");
    }

    @Override
    public byte[] sign(byte[] data, String alg) throws MCryptoException {
        try {
            DigestSignature signature = DigestRSAEncryptionFactory.getInstance().generateDigestRSAEncryption(alg);
            signature.initSign(getPrivateKeyParameters());
            return signature.sign(data);
        } catch (NoSuchAlgorithmException ex) {
            throw new MCryptoException(ex);
        } catch (IOException ex) {
            throw new MCryptoException(ex);
        } catch (InvalidCipherTextException ex) {
            throw new MCryptoException(ex);
        }
    }

    @Override
    public byte[] signRecovery(byte[] data) throws MCryptoException {
        try {
            return encryptBlock(getPrivateKeyParameters(), data);
        } catch (InvalidCipherTextException ex) {
            throw new MCryptoException(ex);
        }
    }

    @Override
    public int unblock(String s) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int verifyPin(String s) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public byte[] verifyRecovery(byte[] data) throws MCryptoException {
        try {
            return decryptBlock(getPublicKeyParameters(), data);
        } catch (InvalidCipherTextException ex) {
            throw new MCryptoException(ex);
        }
    }
}
