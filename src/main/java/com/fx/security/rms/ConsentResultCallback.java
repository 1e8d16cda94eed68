/*
 * Receives the outcome of the consent screen and passes the accepted consents back to the SDK's
 * completion object so opening the protected file can go on. On cancel or a failed submit, it
 * signals the latch held by the waiting DecryptFileCallback so the blocked decryptFile call can
 * return.
 */
package com.fx.security.rms;

import com.microsoft.rightsmanagement.ConsentCompletionCallback;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.ui.CompletionCallback;

import java.util.Collection;

class ConsentResultCallback implements CompletionCallback {
    final ConsentHandler consentHandler;
    final ConsentCompletionCallback completion;

    ConsentResultCallback(ConsentHandler consentHandler,
                          ConsentCompletionCallback completion) {
        this.consentHandler = consentHandler;
        this.completion = completion;
    }

    public void submitConsents(Collection consents) {
        try {
            completion.submitConsentsWithConsentResults(consents);
        } catch (ProtectionException ex) {
            // A rejected submit ends this decryption attempt, so the latch is released and a
            // Faulted status is posted.
            consentHandler.fileCallback.latch.signal();

            consentHandler.fileCallback.flows.notifyStatus(
                    new RmsFlows.StatusUpdate(RmsFlows.TaskState.Faulted, ex.getMessage(), true));
        }
    }

    @Override
    public void onCancel() {
        // Cancelling consent only releases the waiter; no status is posted and the result callback
        // is not told.
        consentHandler.fileCallback.latch.signal();
    }

    @Override
    public void onSuccess(Object result) {
        submitConsents((Collection) result);
    }
}
