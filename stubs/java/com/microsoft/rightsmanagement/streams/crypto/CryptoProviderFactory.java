package com.microsoft.rightsmanagement.streams.crypto;

import com.microsoft.rightsmanagement.exceptions.internal.CryptoException;
import com.microsoft.rightsmanagement.policies.CryptoProtocol;
import com.microsoft.rightsmanagement.streams.crypto.interfaces.ICryptoProvider;
import com.microsoft.rightsmanagement.streams.crypto.interfaces.ICryptoProviderFactory;

/**
 * Stand-in for the Rights Management SDK's CryptoProviderFactory (its service can't be reached here): the cipher of a policy's crypto protocol: AES, in blocks of 16 bytes.
 */
public class CryptoProviderFactory implements ICryptoProviderFactory {
    @Override
    public ICryptoProvider create(final CryptoProtocol protocol) throws CryptoException {
        return new ICryptoProvider() {
            @Override
            public int getBlockSize() {
                return protocol.getBlockSize();
            }
        };
    }
}
