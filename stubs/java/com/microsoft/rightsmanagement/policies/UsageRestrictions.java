package com.microsoft.rightsmanagement.policies;

/**
 * Stand-in for the Rights Management SDK's UsageRestrictions (its service can't be reached here): what a publishing policy restricts.
 */
public interface UsageRestrictions {
    CryptoProtocol getCryptoProtocol();
}
