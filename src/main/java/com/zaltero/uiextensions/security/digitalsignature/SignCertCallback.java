package com.zaltero.uiextensions.security.digitalsignature;

import com.zaltero.uiextensions.security.certificate.CertificateItem;

/** Told which certificate the user chose to sign with (an empty path: none). */
public interface SignCertCallback {
    void onCertSelected(String certPath, CertificateItem item);
}
