/*
 * Handles the result of opening a protected file. On success it stores the file's user policy and
 * issued-to user on the shared RmsFlows, saves a mapping from the entered id to that user, makes
 * the user the current path, and copies the plaintext into the output file. Each outcome posts a
 * status and tells the optional result callback: success with the policy's permission flags, or
 * failure with zero flags and null data. It then signals the latch so the blocked decryptFile call
 * returns.
 */
package com.fx.security.rms;

import android.content.Context;

import app.module.AppController;

import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.ProtectedFileInputStream;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

/**
 * This callback decrypts a stream
 */
class DecryptStreamCallback implements CreationCallback<ProtectedFileInputStream>
{
    final DecryptFileCallback fileCallback;
    final String item;

    DecryptStreamCallback(DecryptFileCallback fileCallback, String item) {
        this.fileCallback = fileCallback;
        this.item = item;
    }

    @Override
    public Context getContext() {
        return AppController.getInstance().getContext();
    }

    @Override
    public void onCancel() {
        fileCallback.flows.notifyStatus(
                new RmsFlows.StatusUpdate(RmsFlows.TaskState.Cancelled, "", true));

        if (fileCallback.callback != null) {
            fileCallback.callback.onResult(false, 0, null, null);
        }

        fileCallback.latch.signal();
    }

    @Override
    public void onFailure(ProtectionException pe) {
        fileCallback.flows.notifyStatus(
                new RmsFlows.StatusUpdate(RmsFlows.TaskState.Faulted, pe.getMessage(), true));

        if (fileCallback.callback != null) {
            fileCallback.callback.onResult(false, 0, null, null);
        }

        fileCallback.latch.signal();
    }

    @Override
    public void onSuccess(ProtectedFileInputStream inputStream) {
        try {
            // The policy is stored first, so a later encryptFile on the same RmsFlows uses this
            // file's policy even if the copy below fails.
            fileCallback.flows.policy = inputStream.getUserPolicy();

            RmsHelper.log("---- userId" + item);
            RmsHelper.log("---- issuedTo" + fileCallback.flows.policy.getIssuedTo());

            fileCallback.flows.userId = fileCallback.flows.policy.getIssuedTo();


            try
            {
                // A failed mapping save is only logged; decryption goes on.
                fileCallback.flows.getRightsService().saveUserMapping(item, fileCallback.flows.userId);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            RmsHelper.setCurrentPath(fileCallback.flows.userId);

            byte[] buffer = new byte[16384];
            int len;

            // Example: a 40000-byte plaintext is read as 16384, 16384 and 7232 bytes, and then
            // read returns -1.
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                fileCallback.output.write(buffer, 0, len);
            }

            fileCallback.output.flush();
            fileCallback.output.close();

            inputStream.close();

            fileCallback.flows.notifyStatus(
                    new RmsFlows.StatusUpdate(RmsFlows.TaskState.Completed, "", true, RmsFlows.Signal.Decrypted));

            if (fileCallback.callback != null) {
                fileCallback.callback.onResult(true, RmsHelper.getPermissionFlags(fileCallback.flows.policy), null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();

            fileCallback.flows.notifyStatus(
                    new RmsFlows.StatusUpdate(RmsFlows.TaskState.Faulted, e.getMessage(), true));

            if (fileCallback.callback != null) {
                fileCallback.callback.onResult(false, 0, null, null);
            }
        }

        // Sits outside the try, so success and caught failures both release the waiter, after the
        // result callback has been told.
        fileCallback.latch.signal();
    }
}
