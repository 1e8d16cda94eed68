package com.microsoft.rightsmanagement.policies;

/**
 * Stand-in for the Rights Management SDK's CryptoProtocol (its service can't be reached here): the ciphers a policy may use.
 */
public enum CryptoProtocol {
    AES128_ECB(16), AES128_CBC4K(16);

    private final int blockSize;

    CryptoProtocol(int blockSize) {
        this.blockSize = blockSize;
    }

    public int getBlockSize() {
        return blockSize;
    }
}
