/*
 * Creates an RSA key pair and stores a private key with its certificate as a PKCS#12 key store
 * written to a stream. main chains the two helpers with a certificate request. It builds a PKCS#10
 * request with CSRGenerator and Base64-encodes it, then submits it through RAService.reqCertByP10.
 * After a wait it fetches the certificate by the returned UID. When one comes back, it writes both
 * the DER certificate and the PKCS#12 file. One password protects both the key store and the key
 * entry.
 */
package com.melvevel.security.helper.cms;

import org.apache.commons.codec.binary.Base64;
import com.melvevel.service.RAService;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class PFXUtil {
    
    
    /**
     * keySize goes straight to the generator, so an unsupported size fails in initialize, not in
     * getInstance.
     */
    public static KeyPair generateKeyPair(int keySize) throws NoSuchAlgorithmException {
        final KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        keyPairGenerator.initialize(keySize);
        final KeyPair keyPair = keyPairGenerator.genKeyPair();
        return keyPair;
    }
    
    public static KeyStore generatePFX(KeyPair keyPair, X509Certificate certificate, String password, String alias, OutputStream certOut) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        final X509Certificate issuedCertificate = certificate;
        
        final KeyStore ks = KeyStore.getInstance("PKCS12");
        // Loading with a null stream creates an empty store. It must happen before setKeyEntry,
        // which throws KeyStoreException on an uninitialized store.
        ks.load(null, password.toCharArray());
        
        // The chain holds only the one certificate passed in, so the stored entry carries no
        // issuer certificates.
        final Certificate[] certificateChain = {issuedCertificate};
        ks.setKeyEntry(alias, keyPair.getPrivate(), password.toCharArray(), certificateChain);
        ks.store(certOut, password.toCharArray());
        // The same store is returned after it has been written, so callers can keep using it in
        // memory.
        return ks;
    }
    
    public static void main(String[] args) {
        try {
            KeyPair keyPair = generateKeyPair(2048);
            CSRGenerator generator = new CSRGenerator();
            String DN = "C=TW, ST=Taiwan, O=Example Org, CN=ExampleUser, E=test@mail";
            byte[] csr = generator.generate(DN, "test@mail", keyPair);
            String csrEncoded = new String(Base64.encodeBase64(csr));
            System.out.println("csr:\n"+csrEncoded);
            RAService _raService = new RAService();
            // The CSR is sent as Base64 text with encode set to "b64". reqCertByP10 throws on a
            // blank UID, so the fetch below always has one.
            String reqCertUid = _raService.reqCertByP10(csrEncoded, "b64");
            System.out.println("reqCertUid:" + reqCertUid);
            // Waits 60000 ms, one minute, before fetching. If no certificate comes back,
            // fetchCertByUid returns null and neither file is written.
            Thread.sleep(60000L);
            X509Certificate myCert = _raService.fetchCertByUid(reqCertUid);
            if (myCert != null) {
                FileOutputStream fos = new FileOutputStream("/tmp/user.cer");
                fos.write(myCert.getEncoded());
                fos.flush();
                fos.close();
                PFXUtil.generatePFX(keyPair, myCert, "PFX_PASSWORD", "signKey", new FileOutputStream("/tmp/user.pfx"));
                System.out.println("mycert=" + myCert);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
