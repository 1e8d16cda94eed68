package com.microsoft.rightsmanagement;

import java.util.Collection;

/**
 * Stand-in for the Rights Management SDK's ConsentCallback (its service can't be reached here): asks the app to show consents.
 */
public interface ConsentCallback {
    void consents(Collection<Consent> consents, ConsentCompletionCallback callback);
}
