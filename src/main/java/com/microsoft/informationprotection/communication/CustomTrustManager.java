/*
 * Attaches a CustomSocketFactory to HTTPS URL connections so that their handshakes use a
 * process-wide trust manager and the requested minimum TLS version, optionally with client keys
 * from a PKCS12 file. The trust manager is built once under a lock and reused by every later call.
 * It wraps the platform default X509 trust manager in a CompositeX509TrustManager. Connections
 * that are not HttpsURLConnection are left untouched.
 */
package com.microsoft.informationprotection.communication;

import java.io.IOException;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CustomTrustManager
{
    /**
     * Created lazily on first HTTPS configuration; kTrustManagerLock guards its creation.
     */
    private static TrustManager kTrustManager = null;
    private static Object kTrustManagerLock = new Object();

    public static void configureSsl(
            URLConnection connection,
            boolean enforceMinimumTls12,
            boolean enforceMinimumTls13)
            throws GeneralSecurityException, IOException
    {
        CustomTrustManager.configureSslCertAuth(connection, enforceMinimumTls12, enforceMinimumTls13, null);
    }

    public static void configureSslCertAuth(
            URLConnection connection,
            boolean enforceMinimumTls12,
            boolean enforceMinimumTls13,
            String pfxFilePath)
            throws GeneralSecurityException, IOException
    {
        if (!(connection instanceof HttpsURLConnection))
        {
            return;
        }

        // The lock makes the null check and the creation one step, so concurrent first calls build
        // only one trust manager.
        synchronized (kTrustManagerLock)
        {
            if (kTrustManager == null)
            {
                kTrustManager = createTrustManager();
            }
        }

        // A new socket factory is built for each connection, so each can carry its own TLS flags
        // and key file while all of them share the same trust manager.
        CustomSocketFactory customSocketFactory = new CustomSocketFactory(kTrustManager, enforceMinimumTls12, enforceMinimumTls13, pfxFilePath);
        ((HttpsURLConnection) connection).setSSLSocketFactory(customSocketFactory);
    }

    private static CompositeX509TrustManager createTrustManager()
            throws KeyStoreException, NoSuchAlgorithmException
    {
         /*
         * Add the default java trust manager (from jvm).
         */
        List<X509TrustManager> x509TrustManagers = Arrays.asList(getX509TrustManager(null));
        return new CompositeX509TrustManager(x509TrustManagers);
    }

    private static X509TrustManager getX509TrustManager(KeyStore ks)
            throws KeyStoreException, NoSuchAlgorithmException
    {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());

        // A null KeyStore makes the factory use the platform's default trust store.
        trustManagerFactory.init(ks);

        // Returns the first X509TrustManager the factory produces and ignores any others.
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers())
        {
            if (trustManager instanceof X509TrustManager)
            {
                return ((X509TrustManager) trustManager);
            }
        }
        return null;
    }

}
