package com.zaltero.uiextensions.security.digitalsignature;

import com.zaltero.uiextensions.security.CertificateInfo;

import org.bouncycastle.asn1.x509.X509Name;

import java.io.FileInputStream;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import app.keystore.CertUtil;
import app.keystore.KeyStoreLoader;

/** Reads what the certificate of a .pfx (PKCS #12) file says, opened with its password. */
public class CertificateSupport {

    /** Null when the file cannot be read or the password does not open it. */
    public CertificateInfo getCertificateInfo(String filePath, String password) {
        if (filePath == null) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
            KeyStoreLoader loader = new KeyStoreLoader(in);
            loader.load2(password);
            X509Certificate cert = loader.getCertificate();
            loader.clear();
            if (cert == null) {
                return null;
            }
            CertificateInfo info = new CertificateInfo();
            info.subject = cert.getSubjectX500Principal().getName();
            info.commonName = CertUtil.getCommonName(cert);
            String[] units = CertUtil.getSubjectValues(cert, X509Name.OU);
            info.organizationUnit = units.length > 0 ? units[0] : null;
            info.email = CertUtil.getDisplayName(cert);
            info.issuer = cert.getIssuerX500Principal().getName();
            info.serialNumber = cert.getSerialNumber().toString(16);
            try {
                cert.checkValidity();
            } catch (CertificateExpiredException e) {
                info.expired = true;
            } catch (CertificateNotYetValidException e) {
                info.expired = false;
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
