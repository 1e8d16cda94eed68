package com.melvevel.mpki;

import java.security.cert.X509Certificate;

/**
 * A crypto device holding one key pair and its certificates (a PFX key store in MCryptoPFXImpl):
 * open it with init and login, then sign, encrypt and export through it.
 */
public interface MCrypto {
    void init(String config) throws MCryptoException;

    void login(String pin) throws MCryptoException;

    void logout();

    void disconnect();

    void changePin(String oldPin, String newPin) throws MCryptoException;

    byte[] listPin();

    X509Certificate getX509Certificate();

    X509Certificate getEncryptCertificate();

    X509Certificate getSignCertificate();

    String getHotp();

    String getSIPInfo();

    byte[] encrypt(byte[] data) throws MCryptoException;

    byte[] des3Encrypt(byte[] data);

    byte[] decrypt(byte[] data) throws MCryptoException;

    byte[] des3Decrypt(byte[] data);

    byte[] exportCert() throws MCryptoException;

    byte[] sign(byte[] data, String hashAlg) throws MCryptoException;

    byte[] sign(byte[] data) throws MCryptoException;

    void genRSAKeyPair();

    byte[] exportPublicKeyM();

    byte[] exportPublicKeyE();

    void importCert(byte[] cert);

    void deleteCert();

    byte[] verifyRecovery(byte[] data) throws MCryptoException;

    byte[] signRecovery(byte[] data) throws MCryptoException;

    int unblock(String args);

    void importPrivateKey(byte[] publicKeyBuffer, byte[] privateKeyBuffer);

    void importPublicKey(byte[] publicKeyBuffer, byte[] privateKeyBuffer);
}
