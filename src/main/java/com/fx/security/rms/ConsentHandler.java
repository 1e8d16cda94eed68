/*
 * Answers the SDK's consent request during file decryption by showing the consent screen with
 * request code 4, which is the code RmsFlows.onActivityResult routes back to ConsentActivity. The
 * user's choice goes to a ConsentResultCallback, which reaches the shared latch and status sink
 * through this handler.
 */
package com.fx.security.rms;

import app.module.AppController;

import com.microsoft.rightsmanagement.ConsentCallback;
import com.microsoft.rightsmanagement.ConsentCompletionCallback;
import com.microsoft.rightsmanagement.ui.ConsentActivity;

import java.util.Collection;

class ConsentHandler implements ConsentCallback {
    /**
     * Gives ConsentResultCallback access to the latch, the flows and the result callback of the
     * decryption in progress.
     */
    final DecryptFileCallback fileCallback;

    ConsentHandler(DecryptFileCallback _fileCallback) {
        this.fileCallback = _fileCallback;
    }

    @Override
    public void consents(Collection consents, ConsentCompletionCallback completion) {
        ConsentResultCallback consentCallback = new ConsentResultCallback(this, completion);

        // Show consents
        ConsentActivity.show(4, AppController.getInstance().getActivity(), consents, consentCallback);
    }
}
