/*
 * Supplies the library with decryption keys for certificate-encrypted documents. It takes the
 * first pending certificate from CertificateEncryptManager and opens the document's envelope with
 * that certificate's path and password. The chosen certificate stays cached in fields until
 * reset(), which PubkeyModule calls when a document closes or fails to open.
 */
package com.fx.security.pubkey;

import android.content.res.Configuration;

import com.zaltero.sdk.pdf.CertificateSecurityCallback;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.Envelope;
import com.fx.data.ResultHandlerBase;

import app.module.AppController;

public class CertificateKeyCallback extends CertificateSecurityCallback {

    CertificateEncryptManager module;
    private String certName;
    private byte[] certBytes;
    /**
     * Set from the fetch result; while true and no certificate is cached, later key requests skip
     * asking the manager again until reset() clears it.
     */
    boolean cancelled;

    public CertificateKeyCallback(CertificateEncryptManager module) {
        this.module = module;
    }

    void reset() {
        certName = null;
        certBytes = null;
        cancelled = false;
    }


    @Override
    public byte[] getDecryptionKey(byte[] encryption) {
        if (AppController.getInstance().getOrientation() != Configuration.ORIENTATION_LANDSCAPE)
            return null;
        // No key is returned while the reader is busy; nothing is cached, so a later request tries
        // again.
        if (AppController.getInstance().getReader().isBusy()) {
            return null;
        }
        // The first entry of pendingCerts supplies the path and the password bytes, which are kept
        // for every later request. An empty or null list leaves both null, and no key is produced.
        if (certName == null && !cancelled) {
            module.fetchPendingCerts(new ResultHandlerBase<Void, Void, Void>() {
                @Override
                public void onResult(boolean success, Void first, Void second, Void third) {
                    cancelled = !success;
                }
            });
            if (module.pendingCerts != null && module.pendingCerts.size() > 0) {
                certName = module.pendingCerts.get(0).filePath;
                certBytes = module.pendingCerts.get(0).password.getBytes();
            } else {
                certName = null;
                certBytes = null;
            }
        }
        if (certName != null) {
            try {
                // A PDFException from parsing the envelope or deriving the key becomes a null key
                // instead of propagating to the library.
                final Envelope xmlStr = new Envelope(encryption);
                byte[] pubKey = xmlStr.getDecryptionKey(certName, certBytes);
                return pubKey;
            } catch (PDFException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public int getSecurityType() {
        return super.getSecurityType();
    }

    @Override
    public void release() {
    }

}
