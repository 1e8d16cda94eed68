/*
 * Wraps a PKCS#12 keystore, read from a file path or from a caller's stream, as an MCrypto RSA
 * token that signs, encrypts, decrypts and exports certificates. init checks that the files exist.
 * login loads the keystore, first through the native loader and then through the plain PKCS#12
 * loader, and calls findKeyPair. findKeyPair fills three maps keyed by each certificate's
 * notBefore time and picks the newest pair as the default alias, key pair and certificate.
 * Label-taking methods look up alias, then timestamp, then key pair or certificate, while the
 * label-free variants use the default alias, so the call order is init, login, then operations.
 */
package com.melvevel.mpki.impl;

import android.content.Context;
import android.util.Log;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import com.melvevel.mpki.DigestRSAEncryptionFactory;
import com.melvevel.mpki.DigestSignature;
import com.melvevel.mpki.MCrypto;
import com.melvevel.mpki.MCryptoException;
import com.melvevel.mpki.MCryptoSDKInit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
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
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Almost every method is synchronized on the instance, so the maps and the default selection are
 * read and written under one lock; findKeyLabelByCert and importCert(String, byte[]) are not,
 * though the former reaches the maps only through synchronized calls.
 */
public class MCryptoPFXImpl implements MCrypto {

    static String TAG = "MCryptoPFXImpl";
    String pfxPath;
    String certPath;
    File pfxFile = null;
    File certFile = null;
    /**
     * Created afresh by each login and left in place by logout, so it outlives the maps built from
     * it.
     */
    KeyStore ks;
    String pfxPassword = null;
    /**
     * The default pair, certificate and alias chosen by findKeyPair; every label-free operation
     * works on these.
     */
    KeyPair keyPair = null;
    X509Certificate userCert = null;
    String alias = null;
    /**
     * Keyed by certificate notBefore in milliseconds; being a TreeMap, iteration runs oldest to
     * newest, and two certificates with the same notBefore share one slot, the later put winning.
     */
    Map<Long, KeyPair> mapKeyPairs = new TreeMap<Long, KeyPair>();
    /**
     * Same timestamp keys as mapKeyPairs, but in certificate-file mode it also holds the file's
     * certificate even when no keystore key matches it.
     */
    Map<Long, X509Certificate> MapKSCerts = new TreeMap<Long, X509Certificate>();
    /**
     * Maps each matching alias to its certificate timestamp; keys sort alphabetically, so
     * listKey_2 returns aliases in that order.
     */
    Map<String, Long> mapAliases = new TreeMap<String, Long>();
    /**
     * Set only by the constructors: assignCertPath makes findKeyPair match keys against the
     * separate certificate file, loadPfxFile is false only for the stream constructor, and
     * cryptoPfxFile routes writes through the native storeKeyStore.
     */
    boolean assignCertPath = false;
    boolean loadPfxFile = false;
    boolean cryptoPfxFile = false;
    Context mContext;
    static String cipherArgument = "RSA";
    static int KEY512_BLOCKSIZE = 64;
    static int KEY1024_BLOCKSIZE = 128;
    static int KEY2048_BLOCKSIZE = 256;
    static String KEYSTORE_TYPE = "PKCS12";
    /**
     * Provider name used with KeyStore.getInstance; it resolves only because the static block
     * registers BouncyCastleProvider.
     */
    static String PROVIDER_NAME = "BC";

    static {
        // Runs once when the class loads; the native library provides loadKeyStore and
        // storeKeyStore, and a missing library fails class initialization before any constructor
        // runs.
        System.loadLibrary("mcrypto");
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * Used only by the stream constructor; login reads it once and no method here closes it.
     */
    InputStream keyStoreInputStream = null;

    /**
     * use this construction for assign pfx file path and certificate path, not encrypt pfx file
     * 
     * @param mContext
     * @param pfxPath
     * @param certPath
     */
    public MCryptoPFXImpl(Context mContext, String pfxPath, String certPath) {
        this.mContext = mContext;
        this.pfxPath = pfxPath;
        this.certPath = certPath;
        // With a certificate file given, findKeyPair uses that one certificate for every alias
        // instead of each alias's own certificate.
        this.assignCertPath = true;
        this.loadPfxFile = true;
    }

    /**
     * use this construction for assign pfx file path and certificate path, is encrypt pfx file
     * 
     * @param mContext
     * @param pfxPath
     * @param certPath
     * @param cryptoPfxFile
     */
    public MCryptoPFXImpl(Context mContext, String pfxPath, String certPath, boolean cryptoPfxFile) {
        this.mContext = mContext;
        this.pfxPath = pfxPath;
        this.certPath = certPath;
        // When true, login and changePin write the keystore back with the native storeKeyStore
        // after a plain load.
        this.cryptoPfxFile = cryptoPfxFile;
        this.assignCertPath = true;
        this.loadPfxFile = true;
    }

    /**
     * use this construction for assign pfx file path, certificate is in pfx file, not encrypt pfx file
     * 
     * @param mContext
     * @param pfxPath
     */
    public MCryptoPFXImpl(Context mContext, String pfxPath) {
        this.mContext = mContext;
        this.pfxPath = pfxPath;
        this.assignCertPath = false;
        this.loadPfxFile = true;
    }

    /**
     * use this construction for assign pfx file path, certificate is in pfx file, is encrypt pfx file
     * 
     * @param mContext
     * @param pfxPath
     * @param cryptoPfxFile
     */
    public MCryptoPFXImpl(Context mContext, String pfxPath, boolean cryptoPfxFile) {
        this.mContext = mContext;
        this.pfxPath = pfxPath;
        this.cryptoPfxFile = cryptoPfxFile;
        this.assignCertPath = false;
        this.loadPfxFile = true;
    }

    /**
     * use this construction for assign pfx stream, certificate is in pfx stream, not encrypt pfx file
     * 
     * @param mContext
     * @param keyStoreInputStream
     */
    public MCryptoPFXImpl(Context mContext, InputStream keyStoreInputStream) {
        this.mContext = mContext;
        this.keyStoreInputStream = keyStoreInputStream;
        this.assignCertPath = false;
        // Stream mode: login reads keyStoreInputStream, init skips the file checks, and changePin
        // refuses to run.
        this.loadPfxFile = false;
    }

    /**
     * init pfx operation
     * 
     * @param config
     * @throws MCryptoException
     */
    @Override
    public synchronized void init(String config) throws MCryptoException {

        // SDK initialization comes first, so its failures surface before any file is checked.
        new MCryptoSDKInit().init(mContext, mContext.getAssets(), config);

        // In stream mode nothing is checked here; a bad stream shows up only at login.
        if (loadPfxFile) {
            pfxFile = new File(pfxPath);
            
            // check whether pfx file exists or not
            if (!pfxFile.exists()) {
                throw new MCryptoException("pfx file not found.");
            }
            // certPath is null for the constructors without it, so only the pfx file is required
            // then.
            if (certPath != null) {
                certFile = new File(certPath);
                
                // check whether certificate file exists or not
                if (!certFile.exists()) {
                    throw new MCryptoException("cert file not found.");
                }
            }
        }

    }

    /**
     * Load the keystore, then search key pair, validate key pair, find certificate
     * 
     * @param pin, password
     */
    @Override
    public synchronized void login(String pin) throws MCryptoException {

        // The pin is kept for the session; findKeyPair reads private keys with it, and it is also
        // the keystore password.
        this.pfxPassword = pin;
        try {
            ks = KeyStore.getInstance(KEYSTORE_TYPE, PROVIDER_NAME);

            // load from pfx file
            if (loadPfxFile) {
                try {
                    // The native loader is tried first; only an exception whose message is exactly
                    // "Decrypt error." triggers the plain PKCS#12 load below.
                    loadKeyStore(mContext, ks, new FileInputStream(pfxFile), this.pfxPassword.toCharArray());
                } catch (Exception e) {
                    if (e.getMessage().equals("Decrypt error.")) {
                        // Plain load from the same file with the same pin; if cryptoPfxFile is
                        // set, the loaded keystore is written over the file with storeKeyStore and
                        // then read back with loadKeyStore.
                        ks.load(new FileInputStream(pfxFile), this.pfxPassword.toCharArray());
                        if (this.cryptoPfxFile) {
                            storeKeyStore(mContext, ks, new FileOutputStream(pfxFile), this.pfxPassword.toCharArray());
                            loadKeyStore(mContext, ks, new FileInputStream(pfxFile), this.pfxPassword.toCharArray());
                        }
                    }
                }
            } // load from InputStream
            else {
                // Stream mode loads in one pass with the standard PKCS#12 loader and no native
                // step.
                ks.load(keyStoreInputStream, this.pfxPassword.toCharArray());
            }

        } catch (Exception ex) {
            // Any load failure, a wrong pin included, becomes a single "login error" with the
            // cause attached.
            throw new MCryptoException("login error", ex);
        }

        try {
            // After the maps are filled, each pair signs a fixed message and verifies it with its
            // own public key; the result is only printed, so a false result does not fail login,
            // but an exception while signing does.
            findKeyPair();
            byte[] content = "hello world".getBytes();
            for (Long timestamp : mapKeyPairs.keySet()) {
                byte[] Sigature = signSig(content, mapKeyPairs.get(timestamp));
                boolean verified = verifySig(Sigature, content, mapKeyPairs.get(timestamp).getPublic());
                System.out.println("keypair verified:" + verified);
            }
        } catch (Exception ex) {
            // MCryptoException passes through unchanged so messages such as "no key-pair!" reach
            // the caller intact.
            if (ex instanceof MCryptoException) {
                throw (MCryptoException) ex;
            } else {
                throw new MCryptoException(ex);
            }
        }

    }

    /**
     * logout
     */
    @Override
    public synchronized void logout() {

        // Clears the selection and maps but not ks or pfxFile, so a later login with a pin
        // rebuilds everything.
        this.pfxPassword = null;
        this.keyPair = null;
        this.userCert = null;
        this.alias = null;
        this.mapKeyPairs.clear();
        this.MapKSCerts.clear();
        this.mapAliases.clear();
    }

    /**
     * disconnect
     */
    @Override
    public synchronized void disconnect() {

        // Only drops references; the stream is not closed, and the keystore and maps are left as
        // they were.
        this.pfxFile = null;
        this.keyStoreInputStream = null; // drop InputStream used during login
    }

    /**
     * find match key pair
     * 
     * @throws FileNotFoundException
     * @throws KeyStoreException
     * @throws CertificateException
     */
    private synchronized void findKeyPair() throws MCryptoException, FileNotFoundException, KeyStoreException, CertificateException {

        X509Certificate cert = null;
        String certModeKey = null;
        // In certificate-file mode, the file's modulus in hex is compared with every private key's
        // modulus, and the certificate becomes userCert before any match is found.
        if (assignCertPath) {
            // construction a cert object
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            FileInputStream in = new FileInputStream(certPath);
            cert = (X509Certificate) cf.generateCertificate(in);
            certModeKey = ((RSAPublicKey) cert.getPublicKey()).getModulus().toString(16);
            this.userCert = cert;
            this.MapKSCerts.put(cert.getNotBefore().getTime(), cert);
        }
        String alias = null;
        Enumeration<String> e = ks.aliases();
        while (e.hasMoreElements()) {
            alias = e.nextElement();

            try {

                // 私钥
                if (!(ks.getKey(alias, pfxPassword.toCharArray()) instanceof PrivateKey)) {
                    continue;
                }

                // 取得私钥对象
                RSAPrivateKey prv = (RSAPrivateKey) ks.getKey(alias, pfxPassword.toCharArray());
                // Keys are paired by comparing moduli as lowercase hex, e.g. a modulus of 3233
                // becomes "ca1" on both sides, so matching ignores the exponents.
                String prvModeKey = prv.getModulus().toString(16);

                // In keystore mode each alias supplies its own certificate; a missing or
                // unreadable one leaves no modulus to compare, and the alias is skipped.
                if (!assignCertPath) {
                    // 取得证书
                    try {
                        cert = (X509Certificate) ks.getCertificate(alias);
                        certModeKey = (cert != null) ? ((RSAPublicKey) cert.getPublicKey()).getModulus().toString(16) : null;
                    } catch (Exception ex) {
                    }
                }

                // A private key without a certificate whose modulus matches is not treated as a
                // usable pair.
                if ((certModeKey == null) || !certModeKey.equals(prvModeKey)) {
                    continue;
                }

                // 找到了正确的密钥对
                this.mapAliases.put(alias, cert.getNotBefore().getTime());
                this.mapKeyPairs.put(cert.getNotBefore().getTime(), new KeyPair(cert.getPublicKey(), prv));
                this.MapKSCerts.put(cert.getNotBefore().getTime(), cert);
                // Reset after a match so the next alias must supply its own modulus; in
                // certificate-file mode this means only the first matching alias is recorded.
                certModeKey = null;
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure on one alias, such as a non-RSA key failing the cast, ends the
                // search as an MCryptoException.
                throw new MCryptoException(ex);

            }
        }

        // Reached with an empty map when no alias had both a private key and a matching
        // certificate.
        if (this.mapKeyPairs.size() <= 0) {
            throw new MCryptoException("no key-pair!");
        }

        // find key, and choose the latest one
        Long keyGenTimestamp = null;
        // The TreeMap iterates in ascending key order, so the loop ends on the newest notBefore;
        // with keys 1000 and 2000 it picks 2000.
        for (Iterator<Long> i = this.mapKeyPairs.keySet().iterator(); i.hasNext();) {
            keyGenTimestamp = i.next();
        }

        this.keyPair = mapKeyPairs.get(keyGenTimestamp);
        this.userCert = this.MapKSCerts.get(keyGenTimestamp);
        // Both arrays come from the same TreeMap in key order, so index i pairs each alias with
        // its own timestamp; the loop takes the first alias, alphabetically, carrying the chosen
        // timestamp.
        Long[] keys = this.mapAliases.values().toArray(new Long[this.mapAliases.values().size()]);
        String[] aliases = this.mapAliases.keySet().toArray(new String[this.mapAliases.values().size()]);
        for (int i = 0; i < keys.length; i++) {
            if (this.mapAliases.get(aliases[i]).compareTo(keyGenTimestamp) == 0) {
                this.alias = aliases[i];
                break;
            }
        }
    }

    /**
     * change pin
     * 
     * @param oldPin, old password
     * @param newPin, new password
     */
    @Override
    public synchronized void changePin(String oldPin, String newPin) throws MCryptoException {

        // Only a keystore that came from a file can be rewritten.
        if (!this.loadPfxFile) {
            throw new MCryptoException("change pincode error, please generate pfx file first");
        }

        try {
            // A separate keystore is used, so the logged-in ks, the maps and pfxPassword keep the
            // old pin; after the change, a new login must pass newPin.
            KeyStore pfxKS = KeyStore.getInstance(KEYSTORE_TYPE, PROVIDER_NAME);

            // pfx file can be found or not
            if (pfxFile.exists()) {

                if (!this.loadPfxFile) {
                    throw new MCryptoException("change pincode error, keyStore not a entity file, is file stream");
                } else {
                    try {
                        // The same native-first loading as in login, this time with the old pin.
                        loadKeyStore(mContext, pfxKS, new FileInputStream(pfxFile), oldPin.toCharArray());
                    } catch (Exception e) {
                        if (e.getMessage().equals("Decrypt error.")) {
                            pfxKS.load(new FileInputStream(pfxFile), oldPin.toCharArray());
                            if (this.cryptoPfxFile) {
                                storeKeyStore(mContext, pfxKS, new FileOutputStream(pfxFile), oldPin.toCharArray());
                                loadKeyStore(mContext, pfxKS, new FileInputStream(pfxFile), oldPin.toCharArray());
                            }
                        }
                    }
                }

                // 设置新密码
                String alias = null;
                Enumeration<String> e = pfxKS.aliases();
                while (e.hasMoreElements()) {
                    alias = e.nextElement();
                    // Entries with no key under the old pin are skipped; a non-RSA private key
                    // fails this cast, and changePin then fails.
                    RSAPrivateKey pfxPrvKey = (RSAPrivateKey) pfxKS.getKey(alias, oldPin.toCharArray());
                    if (pfxPrvKey == null) {
                        continue;
                    }
                    // Only the alias's first certificate is kept, so each rewritten entry carries
                    // a chain of length one.
                    X509Certificate cert = (X509Certificate) pfxKS.getCertificate(alias);
                    pfxKS.deleteEntry(alias);
                    // The key is stored again under the same alias, now protected by the new pin.
                    pfxKS.setKeyEntry(alias, pfxPrvKey, newPin.toCharArray(), new X509Certificate[] { cert });
                }

                // Writes the changed keystore to disk; the keystore password becomes the new pin
                // as well.
                updateKeystoreFile(pfxKS, newPin);
            } else {
                throw new MCryptoException("change pincode error, please generate key pair first");
            }
        } catch (Exception ex) {
            // Every failure, including a wrong old pin, is reported as "change pincode error" with
            // the cause attached.
            throw new MCryptoException("change pincode error", ex);
        }

    }

    /**
     * update keystore file
     * 
     * @param keyStore
     * @param newPin, password
     */
    private synchronized void updateKeystoreFile(KeyStore keyStore, String newPin) throws IOException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException {

        // 原文件备份
        String fileName = this.pfxFile.getName();
        // The current file is renamed to name.old in the same directory before writing; an older
        // backup is deleted first so the rename has a free target.
        File pfxBackup = new File(this.pfxFile.getParent(), fileName + ".old");
        if (pfxBackup.exists()) {
            pfxBackup.delete();
        }
        this.pfxFile.renameTo(pfxBackup);

        // renameTo leaves the File object naming the original path; the object is rebuilt so the
        // new keystore goes back to that path.
        this.pfxFile = new File(this.pfxFile.getParent(), fileName);

        // cryptoPfxFile decides whether the native writer or the standard PKCS#12 store writes the
        // file.
        if (this.cryptoPfxFile) {
            storeKeyStore(mContext, keyStore, new FileOutputStream(pfxFile), newPin.toCharArray());
        } else {
            keyStore.store(new FileOutputStream(pfxFile), newPin.toCharArray());
        }
        // The backup is removed only after the store returns; if the store throws, this line is
        // not reached and name.old stays on disk.
        pfxBackup.delete();

    }

    /**
     * List key
     */
    public synchronized String[] listKey_2() throws MCryptoException {
        // Empty before login and after logout, so label listing requires a completed login.
        if (this.mapAliases.isEmpty()) {
            throw new MCryptoException("no key-pair!");
        }

        return this.mapAliases.keySet().toArray(new String[this.mapAliases.values().size()]);
    }

    /**
     * List pin
     */
    @Override
    public synchronized byte[] listPin() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * get key label from certificate
     * 
     * @param issuer
     * @param serial
     * @return
     */
    public String findKeyLabelByCert(byte[] issuer, byte[] serial) throws MCryptoException {
        String[] labels = listKey_2();
        for (int i = 0; i < labels.length; i++) {
            X509Certificate x509Certificate = getX509Certificate(labels[i]);
            // Issuer is matched against the DER encoding of the issuer principal, and serial
            // against the ASCII bytes of the decimal serial number, e.g. serial 255 must be passed
            // as the bytes of "255", not as 0xFF.
            if (Arrays.equals(x509Certificate.getIssuerX500Principal().getEncoded(), issuer)
                    && Arrays.equals(x509Certificate.getSerialNumber().toString().getBytes(), serial))
                return labels[i];
        }
        // Reached when no listed alias has both the given issuer and the given serial.
        throw new MCryptoException("can not find matched key label");
    }

    /**
     * get certificate by label
     */
    public synchronized X509Certificate getX509Certificate(String label) {
        // Two lookups, alias to timestamp and timestamp to certificate; an unknown label gives a
        // null timestamp, and TreeMap.get(null) throws NullPointerException.
        return this.MapKSCerts.get(this.mapAliases.get(label));
    }

    /**
     * get certificate
     */
    @Override
    public synchronized X509Certificate getX509Certificate() {
        // Returns the default certificate chosen at login; in certificate-file mode this is the
        // file's certificate.
        Log.i(TAG, "key label of certificate : " + this.alias);
        return this.userCert;
    }

    /**
     * get certificate by label
     */
    public synchronized X509Certificate getEncryptCertificate(String label) {
        // The same certificate serves both the encryption and the signing roles.
        return getX509Certificate(label);
    }

    /**
     * get certificate
     */
    @Override
    public synchronized X509Certificate getEncryptCertificate() {
        return getX509Certificate();
    }

    /**
     * get certificate by label
     */
    public synchronized X509Certificate getSignCertificate(String label) {
        return getX509Certificate(label);
    }

    /**
     * get certificate
     */
    @Override
    public synchronized X509Certificate getSignCertificate() {
        return getX509Certificate();
    }

    /**
     * get hot pass code
     */
    @Override
    public synchronized String getHotp() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * get sip info
     */
    @Override
    public synchronized String getSIPInfo() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * encrypt
     */
    @Override
    public synchronized byte[] encrypt(byte[] data) throws MCryptoException {
        Log.i(TAG, "key label to encrypt : " + this.alias);

        try {
            // Raw RSA with no padding under the default alias's public key; the input, read as an
            // unsigned integer, must be smaller than the modulus, or RSAEngine rejects it.
            return rsaRawEncrypt(getRSAPublicKey(this.alias), data);
        } catch (Exception ex) {
            throw new MCryptoException(ex);
        }

    }

    /**
     * encrypt
     */
    public synchronized byte[] encrypt(String label, byte[] data) throws MCryptoException {
        try {
            // Like encrypt(byte[]) but for a chosen alias; an unknown alias fails in the key
            // lookup and is wrapped.
            return rsaRawEncrypt(getRSAPublicKey(label), data);
        } catch (Exception ex) {
            throw new MCryptoException(ex);
        }
    }

    /**
     * des3 encrypt
     */
    @Override
    public synchronized byte[] des3Encrypt(byte[] data) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * decrypt
     */
    @Override
    public synchronized byte[] decrypt(byte[] data) throws MCryptoException {

        Log.i(TAG, "key label to decrypt : " + this.alias);

        try {
            // Raw RSA under the default private key; no padding is removed, so the caller gets the
            // bare integer block.
            return rsaRawDecrypt(getRSAPrivateKey(this.alias), data);
        } catch (Exception ex) {
            throw new MCryptoException(ex);
        }

    }

    /**
     * decrypt
     */
    public synchronized byte[] decrypt(String label, byte[] data) throws MCryptoException {

        try {
            return rsaRawDecrypt(getRSAPrivateKey(label), data);
        } catch (Exception ex) {
            throw new MCryptoException(ex);
        }

    }

    /**
     * des3 decrypt
     */
    @Override
    public synchronized byte[] des3Decrypt(byte[] data) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * get certificate content
     * @param label
     */
    public synchronized byte[] exportCert(String label) throws MCryptoException {

        try {
            // A missing certificate or an unknown label surfaces as MCryptoException, because the
            // catch takes every Exception.
            return this.getX509Certificate(label).getEncoded();
        } catch (Exception ex) {
            throw new MCryptoException(ex);
        }
    }

    /**
     * get certificate content
     */
    @Override
    public synchronized byte[] exportCert() throws MCryptoException {

        try {
            return this.getX509Certificate().getEncoded();
        } catch (Exception ex) {
            throw new MCryptoException(ex);
        }
    }

    /**
     * sign
     */
    public synchronized byte[] sign(String label, byte[] data, String hashAlg) throws MCryptoException {

        try {
            // The factory chooses the digest by hashAlg; the key is handed over as raw Bouncy
            // Castle RSA parameters, not as a JCA key.
            DigestSignature sig = DigestRSAEncryptionFactory.getInstance().generateDigestRSAEncryption(hashAlg);
            sig.initSign(getRSAPrivateKey(label));
            return sig.sign(data);

        } catch (NoSuchAlgorithmException ex) {
            throw new MCryptoException(ex);
        } catch (IOException ex) {
            throw new MCryptoException(ex);
        } catch (InvalidCipherTextException ex) {
            throw new MCryptoException(ex);
        }
    }

    /**
     * sign
     */
    @Override
    public synchronized byte[] sign(byte[] data, String hashAlg) throws MCryptoException {

        Log.i(TAG, "key label to sign : " + this.alias);

        try {
            // Same as the labelled sign but with the default alias; only the three listed checked
            // exceptions are wrapped.
            DigestSignature sig = DigestRSAEncryptionFactory.getInstance().generateDigestRSAEncryption(hashAlg);
            sig.initSign(getRSAPrivateKey(this.alias));
            return sig.sign(data);

        } catch (NoSuchAlgorithmException ex) {
            throw new MCryptoException(ex);
        } catch (IOException ex) {
            throw new MCryptoException(ex);
        } catch (InvalidCipherTextException ex) {
            throw new MCryptoException(ex);
        }
    }

    /**
     * sign
     */
    public synchronized byte[] sign(String label, byte[] data) throws MCryptoException {

        // SHA1 is the default hash for the overloads that take no algorithm.
        return sign(label, data, "SHA1");
    }

    /**
     * sign
     */
    @Override
    public synchronized byte[] sign(byte[] data) throws MCryptoException {
        return sign(data, "SHA1");
    }

    /**
     * generate RSA key pair
     */
    @Override
    public synchronized void genRSAKeyPair() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * generate RSA key pair
     */
    public synchronized void genRSAKeyPair(String initargs) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * get public key modulus
     */
    @Override
    public synchronized byte[] exportPublicKeyM() {
        RSAPublicKey key = (RSAPublicKey) getX509Certificate().getPublicKey();
        BigInteger mod = key.getModulus();
        // toByteArray is two's complement, so a modulus whose top bit is set gains a leading zero
        // byte; a 2048-bit modulus comes out as 257 bytes.
        return mod.toByteArray();
    }

    /**
     * get public key modulus
     */
    public synchronized byte[] exportPublicKeyM(String pinCode) {
        // The parameter is used as an alias label for the certificate lookup, not as a pin.
        RSAPublicKey key = (RSAPublicKey) getX509Certificate(pinCode).getPublicKey();
        BigInteger mod = key.getModulus();
        return mod.toByteArray();
    }

    /**
     * get public key public exponent
     */
    @Override
    public synchronized byte[] exportPublicKeyE() {
        RSAPublicKey key = (RSAPublicKey) getX509Certificate().getPublicKey();
        BigInteger pubEx = key.getPublicExponent();
        // The usual exponent 65537 comes out as the three bytes 01 00 01.
        return pubEx.toByteArray();
    }

    /**
     * get public key public exponent
     */
    public synchronized byte[] exportPublicKeyE(String pinCode) {
        RSAPublicKey key = (RSAPublicKey) getX509Certificate(pinCode).getPublicKey();
        BigInteger pubEx = key.getPublicExponent();
        return pubEx.toByteArray();
    }

    /**
     * import certificate
     * @param cert
     */
    @Override
    public synchronized void importCert(byte[] cert) {

        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * import certificate 
     * @param label, cert
     */
    public void importCert(String label, byte[] cert) {
        throw new UnsupportedOperationException("Not supported yet.");

    }

    /**
     * delete certificate
     */
    @Override
    public synchronized void deleteCert() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * delete certificate by label
     * @param label
     */
    public synchronized void deleteCert(String label) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public synchronized byte[] verifyRecovery(byte[] data) throws MCryptoException {

        try {
            // Raw public-key exponentiation, the inverse of signRecovery: it recovers the value
            // raised with the private exponent, with no padding check.
            return rsaRawDecrypt(getRSAPublicKey(this.alias), data);
        } catch (InvalidCipherTextException ex) {
            throw new MCryptoException(ex);
        }
    }

    @Override
    public synchronized byte[] signRecovery(byte[] data) throws MCryptoException {

        try {
            // Raw private-key exponentiation of the data, giving a signature with no hashing and
            // no padding.
            return rsaRawEncrypt(getRSAPrivateKey(this.alias), data);
        } catch (InvalidCipherTextException ex) {
            throw new MCryptoException(ex);
        }
    }

    public synchronized int verifyPin(String args) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public synchronized int unblock(String args) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public synchronized void importPrivateKey(byte[] publicKeyBuffer, byte[] privateKeyBuffer) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public synchronized void importPrivateKey(String label, byte[] privateKeyBuffer, byte[] publicKeyBuffer) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public synchronized void importPublicKey(byte[] publicKeyBuffer, byte[] privateKeyBuffer) {
        throw new UnsupportedOperationException("Not supported yet.");

    }

    public synchronized void importPublicKey(String label, byte[] publicKeyBuffer, byte[] privateKeyBuffer) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     *
     * @param data
     * @param keyPair
     * @return
     * @throws NoSuchAlgorithmException
     * @throws SignatureException
     * @throws InvalidKeyException
     */
    private static byte[] signSig(byte[] data, KeyPair keyPair) throws NoSuchAlgorithmException, SignatureException, InvalidKeyException {

        // Standard JCA SHA1WithRSA; used only by login's self-test, while the public sign methods
        // go through DigestSignature instead.
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(keyPair.getPrivate());
        signature.update(data);
        return signature.sign();
    }

    /**
     *
     * @param sign
     * @param data
     * @param pk
     * @return
     * @throws NoSuchAlgorithmException
     * @throws SignatureException
     * @throws InvalidKeyException
     */
    private static boolean verifySig(byte[] sign, byte[] data, PublicKey pk) throws NoSuchAlgorithmException, SignatureException, InvalidKeyException {
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initVerify(pk);
        signature.update(data);
        return signature.verify(sign);
    }

    /**
     * raw rsa encrypt
     * 
     * @param param
     * @param in
     * @return
     */
    private synchronized byte[] rsaRawEncrypt(RSAKeyParameters param, byte[] in) throws InvalidCipherTextException {
        // A fresh engine per call processes exactly one block; input longer than the key size is
        // rejected, with no chunking.
        AsymmetricBlockCipher encryptor = new RSAEngine();
        encryptor.init(true, param);
        byte[] out = encryptor.processBlock(in, 0, in.length);
        return out;
    }

    /**
     * raw rsa decrypt
     * 
     * @param param
     * @param in
     * @return
     */
    private synchronized byte[] rsaRawDecrypt(RSAKeyParameters param, byte[] in) throws InvalidCipherTextException {

        AsymmetricBlockCipher decryptor = new RSAEngine();
        decryptor.init(false, param);

        // The engine's output for the private or public parameters given; no padding is stripped.
        byte[] out = decryptor.processBlock(in, 0, in.length);

        return out;
    }

    /**
     * get private key parameter
     * 
     * @return
     */
    private synchronized RSAKeyParameters getRSAPrivateKey(String alias) {
        // Alias to timestamp to key pair; only the modulus and private exponent are passed, so no
        // CRT parameters are used.
        RSAPrivateKey key = (RSAPrivateKey) mapKeyPairs.get(this.mapAliases.get(alias)).getPrivate();
        BigInteger modulus = key.getModulus();
        BigInteger exponent = key.getPrivateExponent();
        return new RSAKeyParameters(true, modulus, exponent);
    }

    /**
     * get public key parameter
     * 
     * @return
     */
    private synchronized RSAKeyParameters getRSAPublicKey(String alias) {
        // The public key here is the one taken from the matching certificate when findKeyPair
        // built the pair.
        RSAPublicKey key = (RSAPublicKey) mapKeyPairs.get(this.mapAliases.get(alias)).getPublic();
        BigInteger modulus = key.getModulus();
        BigInteger exponent = key.getPublicExponent();
        return new RSAKeyParameters(false, modulus, exponent);
    }

    /**
     * load keystore in native code
     * 
     * @param keyStore
     * @param stream
     * @param password
     */
    private native void loadKeyStore(Context AppCtx, KeyStore keyStore, InputStream stream, char[] password);

    /**
     * store keystore in native code
     * 
     * @param keyStore
     * @param fos
     * @param password
     */
    private native void storeKeyStore(Context AppCtx, KeyStore keyStore, OutputStream fos, char[] password);
}
