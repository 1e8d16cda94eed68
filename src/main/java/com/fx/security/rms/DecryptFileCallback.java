/*
 * Runs once a user id is known, either entered on the email screen or taken from the saved current
 * path, and starts opening the protected input file for that id. Consent prompts go to a
 * ConsentHandler and the opened stream goes to a DecryptStreamCallback. Both helpers, and
 * ConsentResultCallback through the handler, reach back into these fields: the owning flows, the
 * latch the decryptFile caller waits on, the optional result callback and both file streams.
 */
package com.fx.security.rms;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.data.ResultCallback;
import com.fx.util.res.FmResource;
import com.microsoft.rightsmanagement.ProtectedFileInputStream;
import com.microsoft.rightsmanagement.ui.CompletionCallback;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * This callback decrypts the file if possible and fetches the user rights
 */
class DecryptFileCallback implements CompletionCallback<String>
{
    final RmsFlows flows;
    final SignalLatch latch;
    final ResultCallback callback;
    final FileOutputStream output;
    final FileInputStream input;

    DecryptFileCallback(RmsFlows _flows, SignalLatch _latch, ResultCallback _callback, FileOutputStream _output,
                        FileInputStream _input)
    {
        this.flows = _flows;
        this.latch = _latch;
        this.callback = _callback;
        this.output = _output;
        this.input = _input;
    }

    @Override
    public void onCancel()
    {
        // Cancelling the email screen only releases the waiting caller; the result callback is not
        // told.
        latch.signal();
    }

    @Override
    public void onSuccess(final String item)
    {
        RmsHelper.log("emailActivityCompletionCallback item:" + item);

        try
        {
            // Both helpers keep a reference to this object, which is how they later signal the
            // same latch and write to the same output.
            ConsentHandler consentHandler = new ConsentHandler(this);
            DecryptStreamCallback onDecryptStream = new DecryptStreamCallback(this, item);

            flows.notifyStatus(new RmsFlows.StatusUpdate(
                    RmsFlows.TaskState.Starting, FmResource.getString(R.string.fm_processing), true));

            ProtectedFileInputStream.create(input, item, flows.getRightsService(), consentHandler, 0, onDecryptStream);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            flows.notifyStatus(new RmsFlows.StatusUpdate(RmsFlows.TaskState.Faulted, e.getMessage(), true));
            // This path ends the attempt before DecryptStreamCallback is reached, so the latch is
            // released here with a Faulted status.
            latch.signal();
        }
    }
}
