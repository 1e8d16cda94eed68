package com.microsoft.rightsmanagement.streams.crypto.interfaces;

import com.microsoft.rightsmanagement.exceptions.internal.CryptoException;
import com.microsoft.rightsmanagement.policies.CryptoProtocol;

/**
 * Stand-in for the Rights Management SDK's ICryptoProviderFactory (its service can't be reached here): makes the cipher of a policy.
 */
public interface ICryptoProviderFactory {
    ICryptoProvider create(CryptoProtocol protocol) throws CryptoException;
}
