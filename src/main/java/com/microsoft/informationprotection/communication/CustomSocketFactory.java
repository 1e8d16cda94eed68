/*
 * Provides an SSLSocketFactory built on a TLS context that uses one given trust manager and,
 * optionally, client keys loaded from a PKCS12 file. Every createSocket overload delegates to the
 * internal factory, passes the result through configureTls to limit the enabled TLS versions, then
 * returns it. Cipher suite queries go straight to the internal factory. The internal factory and
 * both version flags are set once in the constructor.
 */
package com.microsoft.informationprotection.communication;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class CustomSocketFactory
        extends SSLSocketFactory
{
    private SSLSocketFactory mInternalSocketFactory = null;
    /**
     * When both flags are true, the TLS 1.3 flag takes precedence in configureTls.
     */
    private boolean mEnforceMinimumTls12 = false;
    private boolean mEnforceMinimumTls13 = false;

    //Use Default Keystore
    public CustomSocketFactory(TrustManager trustManager, boolean enforceMinimumTls12, boolean enforceMinimumTls13)
            throws GeneralSecurityException, IOException
    {
        // A null key store path takes the branch that loads no key file.
        this(trustManager, enforceMinimumTls12, enforceMinimumTls13, null);
    }

    public CustomSocketFactory(TrustManager trustManager, boolean enforceMinimumTls12, boolean enforceMinimumTls13, String keyStorePath)
            throws GeneralSecurityException, IOException
    {
        //Acquire Trust Context with correct TrustStore
        SSLContext ctx = SSLContext.getInstance("TLS");

        // If user provided a certificate for authentication (and encryption)
        if(keyStorePath != null && !"".equals(keyStorePath))
        {
            // load keyStore file
            KeyStore ks = KeyStore.getInstance("PKCS12");
            // The PKCS12 file is opened with an empty password, and the same empty password
            // unlocks its keys. The stream is closed once loading ends.
            try (FileInputStream fis = new FileInputStream(keyStorePath))
            {
                ks.load(fis, "".toCharArray());
            }

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "".toCharArray());

            KeyManager[] km = kmf.getKeyManagers();
            // Keys from the file are offered as client credentials during handshakes, while the
            // single trust manager decides which peer chains are accepted.
            ctx.init(km, new TrustManager[]{trustManager}, new SecureRandom());
        }
        else
        {
            // With null key managers, the installed security providers supply the default key
            // manager implementation.
            ctx.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        }
        // Taken only after init, because an uninitialized SSLContext cannot hand out a socket
        // factory.
        mInternalSocketFactory = ctx.getSocketFactory();
        mEnforceMinimumTls12 = enforceMinimumTls12;
        mEnforceMinimumTls13 = enforceMinimumTls13;
    }

    private void configureTls(Socket socket)
    {
        // The TLS 1.3 flag is checked first, so with both flags set only TLSv1.3 is enabled. With
        // only the 1.2 flag, TLSv1.3 and TLSv1.2 are enabled. With neither flag, the provider
        // defaults stay, and sockets that are not SSLSocket are left unchanged.
        if (mEnforceMinimumTls13 && (socket != null) && (socket instanceof SSLSocket))
        {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.3"});
        }
        else if (mEnforceMinimumTls12 && (socket != null) && (socket instanceof SSLSocket))
        {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.3", "TLSv1.2"});
        }
    }

    @Override
    public Socket createSocket() throws IOException
    {
        // The socket is not yet connected, so the protocol limit is in place before its later
        // handshake.
        Socket s = mInternalSocketFactory.createSocket();
        configureTls(s);
        return s;
    }

    @Override
    public Socket createSocket(String host, int port)
            throws IOException, UnknownHostException
    {
        Socket s = mInternalSocketFactory.createSocket(host, port);

        configureTls(s);
        return s;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException, UnknownHostException
    {
        Socket s = mInternalSocketFactory.createSocket(host, port, localHost, localPort);
        configureTls(s);
        return s;
    }

    @Override
    public Socket createSocket(InetAddress host, int port)
            throws IOException
    {
        Socket s = mInternalSocketFactory.createSocket(host, port);
        configureTls(s);
        return s;
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
            InetAddress localAddress, int localPort)
            throws IOException
    {
        Socket s = mInternalSocketFactory.createSocket(address, port, localAddress, localPort);
        configureTls(s);
        return s;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException
    {
        // Layers TLS over an existing socket s; autoClose decides whether closing the returned
        // socket also closes s.
        Socket customSocket = mInternalSocketFactory.createSocket(s, host, port, autoClose);
        configureTls(customSocket);
        return customSocket;
    }

    @Override
    public String[] getDefaultCipherSuites()
    {
        return mInternalSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites()
    {
        return mInternalSocketFactory.getSupportedCipherSuites();
    }
}
