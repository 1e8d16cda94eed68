package com.microsoft.rightsmanagement.streams.crypto.interfaces;

/**
 * Stand-in for the Rights Management SDK's ICryptoProvider (its service can't be reached here): a cipher of a policy.
 */
public interface ICryptoProvider {
    int getBlockSize();
}
