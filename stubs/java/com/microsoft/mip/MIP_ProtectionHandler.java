package com.microsoft.mip;

/**
 * Stand-in for the Microsoft Information Protection SDK's MIP_ProtectionHandler (its native library
 * and service can't run here): the protection of one document. MIP_Action makes none here, as each
 * request fails.
 */
public abstract class MIP_ProtectionHandler {
    public abstract boolean accessCheck(String right);

    public abstract MIP_ProtectionDescriptor getProtectionDescriptor();

    public abstract boolean doesContentExpire();

    public abstract long getContentValidUntil();

    public abstract byte[] getSerializedPublishingLicense();

    /** Decrypts a block of the protected content. */
    public abstract byte[] decryptBuffer(byte[] data);
}
