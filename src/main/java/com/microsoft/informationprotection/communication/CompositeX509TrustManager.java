/*
 * Combines several X509 trust managers into one. A client or server chain is accepted as soon as
 * any member accepts it, trying members in list order, and it is rejected only after every member
 * has thrown, with all their messages joined. The accepted issuers are the concatenation of each
 * member's issuers. The member list is copied at construction and made unmodifiable, so later
 * changes to the caller's list have no effect.
 */
package com.microsoft.informationprotection.communication;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.X509TrustManager;

public class CompositeX509TrustManager
        implements X509TrustManager
{
    private final List<X509TrustManager> mTrustManagers;

    public CompositeX509TrustManager(List<X509TrustManager> trustManagers)
    {
        mTrustManagers = Collections.unmodifiableList(new ArrayList<>(trustManagers));
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException
    {
        StringBuilder errorMessage = new StringBuilder();
        for (int i = 0; i < mTrustManagers.size(); i++)
        {
            try
            {
                mTrustManagers.get(i).checkClientTrusted(chain, authType);
                return;
            }
            catch (CertificateException e)
            {
                // Each failure appends its index and message with no separator between entries,
                // e.g. two failures give "Exception from trust manager:0 Message:aException from
                // trust manager:1 Message:b".
                errorMessage.append("Exception from trust manager:").append(i).append(" Message:").append(e.getMessage());
            }
        }
        // Also reached when the list is empty, so an empty composite rejects every chain and the
        // message has nothing after the colon.
        throw new CertificateException("None of the TrustManagers trust this certificate chain:" + errorMessage.toString());
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException
    {
        StringBuilder errorMessage = new StringBuilder();
        for (int i = 0; i < mTrustManagers.size(); i++)
        {
            try
            {
                mTrustManagers.get(i).checkServerTrusted(chain, authType);
                return;
            }
            catch (CertificateException e)
            {
                errorMessage.append("Exception from trust manager:").append(i).append(" Message:").append(e.getMessage());
            }
        }
        throw new CertificateException("None of the TrustManagers trust this certificate chain:" + errorMessage.toString());
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        List<X509Certificate> certificates = new ArrayList<>();
        for (X509TrustManager trustManager : mTrustManagers)
        {
            Collections.addAll(certificates, trustManager.getAcceptedIssuers());
        }

        // An exactly sized array is given to toArray so the result has the X509Certificate element
        // type; issuers repeated across members are kept.
        X509Certificate[] rc = new X509Certificate[certificates.size()];
        certificates.toArray(rc);
        return rc;
    }
}
