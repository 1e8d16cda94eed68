package com.microsoft.rightsmanagement;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.util.Collection;

/**
 * Stand-in for the Rights Management SDK's ConsentCompletionCallback (its service can't be reached here): takes the consents the user gave.
 */
public interface ConsentCompletionCallback {
    void submitConsentsWithConsentResults(Collection consentResults) throws ProtectionException;
}
