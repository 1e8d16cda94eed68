package com.zaltero.sdk.rms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zaltero.sdk.PDFViewCtrl;
import com.microsoft.rightsmanagement.ConsentCallback;
import com.microsoft.rightsmanagement.ConsentCompletionCallback;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.CustomProtectedInputStream;
import com.microsoft.rightsmanagement.CustomProtectedOutputStream;
import com.microsoft.rightsmanagement.IAsyncControl;
import com.microsoft.rightsmanagement.ProtectedFileInputStream;
import com.microsoft.rightsmanagement.ProtectedFileOutputStream;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.ui.CompletionCallback;
import com.microsoft.rightsmanagement.ui.ConsentActivity;
import com.microsoft.rightsmanagement.ui.EmailActivity;
import com.microsoft.rightsmanagement.ui.PolicyPickerActivity;
import com.microsoft.rightsmanagement.ui.UserPolicyViewerActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.CountDownLatch;

/**
 * The rights management steps behind RMSSupport: acquiring a document's user policy, protecting and
 * unprotecting streams and protected files with it, and showing it. Requests to the service are
 * asynchronous; the *Sync/*Syn calls wait for their answer (unless on the main thread, where the
 * answer comes on its own). Each step reports its state through the TaskEventCallback.
 */
class RMSFlows {
    enum TaskState {
        NotStarted, Starting, Running, Completed, Cancelled, Faulted
    }

    enum Signal {
        Encrypted, Decrypted, None
    }

    static class TaskStatus {
        private final TaskState mState;
        private final String mMessage;
        private final Signal mSignal;

        TaskStatus(TaskState state, String message, Signal signal) {
            mState = state;
            mMessage = message;
            mSignal = signal;
        }

        TaskState getTaskState() {
            return mState;
        }

        String getMessage() {
            return mMessage;
        }

        Signal getSignal() {
            return mSignal;
        }
    }

    interface TaskEventCallback {
        void onTaskUpdate(TaskStatus status);
    }

    // request codes of the rights management screens, matched in handleUIActivityResult
    private static final int REQUEST_EMAIL = 1;
    private static final int REQUEST_POLICY_PICKER = 2;
    private static final int REQUEST_POLICY_VIEWER = 3;
    private static final int REQUEST_CONSENT = 4;

    private final Context mContext;
    private final PDFViewCtrl mPdfViewCtrl;
    private final RMSManager mRmsManager;
    private RMSAuthenticationCallback mAuthenticationCallback;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TaskEventCallback mTaskEventCallback;
    private UserPolicy mUserPolicy;
    private IAsyncControl mPendingRequest;

    RMSFlows(Context context, PDFViewCtrl pdfViewCtrl, RMSManager rmsManager) {
        mContext = context;
        mPdfViewCtrl = pdfViewCtrl;
        mRmsManager = rmsManager;
        try {
            mAuthenticationCallback = new RMSAuthenticationCallback(context, pdfViewCtrl);
        } catch (Exception e) {
            // the key store for sign-in could not be set up: requests go without sign-in
            e.printStackTrace();
        }
    }

    void setTaskEventCallback(TaskEventCallback callback) {
        mTaskEventCallback = callback;
    }

    UserPolicy getUserPolicy() {
        return mUserPolicy;
    }

    private void notifyTask(final TaskState state, final String message, final Signal signal) {
        final TaskEventCallback callback = mTaskEventCallback;
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onTaskUpdate(new TaskStatus(state, message, signal));
            }
        });
    }

    private void await(CountDownLatch latch) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private abstract class Step<T> implements CreationCallback<T> {
        final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public void onCancel() {
            notifyTask(TaskState.Cancelled, null, Signal.None);
            done(false);
            latch.countDown();
        }

        @Override
        public void onFailure(ProtectionException e) {
            notifyTask(TaskState.Faulted, e.getMessage(), Signal.None);
            done(false);
            latch.countDown();
        }

        @Override
        public void onSuccess(T result) {
            try {
                handle(result);
            } catch (Exception e) {
                notifyTask(TaskState.Faulted, e.getMessage(), Signal.None);
                done(false);
            } finally {
                latch.countDown();
            }
        }

        abstract void handle(T result) throws Exception;

        void done(boolean success) {
        }
    }

    private final ConsentCallback mConsentCallback = new ConsentCallback() {
        @Override
        public void consents(final Collection consents, final ConsentCompletionCallback completion) {
            Activity activity = mPdfViewCtrl.getAttachedActivity();
            if (activity == null) {
                // no screen to ask on: hand the consents back unanswered so the request can finish
                try {
                    completion.submitConsentsWithConsentResults(consents);
                } catch (ProtectionException e) {
                    notifyTask(TaskState.Faulted, e.getMessage(), Signal.None);
                }
                return;
            }
            ConsentActivity.show(REQUEST_CONSENT, activity, consents, new CompletionCallback<Collection>() {
                @Override
                public void onSuccess(Collection result) {
                    try {
                        completion.submitConsentsWithConsentResults(result);
                    } catch (ProtectionException e) {
                        notifyTask(TaskState.Faulted, e.getMessage(), Signal.None);
                    }
                }

                @Override
                public void onCancel() {
                    notifyTask(TaskState.Cancelled, null, Signal.None);
                }
            });
        }
    };

    /**
     * Asks the service for the user policy of a publishing license and waits for it; the policy
     * stays null when it is refused.
     */
    void acquireUserPolicy(byte[] publishLicense) {
        notifyTask(TaskState.Starting, null, Signal.None);
        Step<UserPolicy> step = new Step<UserPolicy>() {
            @Override
            void handle(UserPolicy policy) {
                mUserPolicy = policy;
                notifyTask(TaskState.Completed, null, Signal.None);
            }
        };
        mPendingRequest = UserPolicy.acquire(publishLicense, null, mAuthenticationCallback, mConsentCallback, 0, step);
        await(step.latch);
    }

    byte[] encryptStreamSyn(UserPolicy policy, final byte[] input) {
        if (policy == null || input == null) {
            return null;
        }
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        final byte[][] result = new byte[1][];
        Step<CustomProtectedOutputStream> step = new Step<CustomProtectedOutputStream>() {
            @Override
            void handle(CustomProtectedOutputStream stream) throws Exception {
                stream.write(input);
                stream.close();
                result[0] = output.toByteArray();
            }
        };
        mPendingRequest = CustomProtectedOutputStream.create(output, policy, step);
        await(step.latch);
        return result[0];
    }

    byte[] decryptStreamSyn(UserPolicy policy, byte[] input) {
        if (policy == null || input == null) {
            return null;
        }
        final byte[][] result = new byte[1][];
        Step<CustomProtectedInputStream> step = new Step<CustomProtectedInputStream>() {
            @Override
            void handle(CustomProtectedInputStream stream) throws Exception {
                result[0] = readAll(stream);
            }
        };
        mPendingRequest = CustomProtectedInputStream.create(policy, new ByteArrayInputStream(input), input.length, step);
        await(step.latch);
        return result[0];
    }

    /**
     * Writes the input as a protected file under the current user policy.
     */
    void encryptPFileSync(final InputStream input, final OutputStream output, final TaskResult<Void, Void, Void> result) {
        notifyTask(TaskState.Starting, null, Signal.None);
        Step<ProtectedFileOutputStream> step = new Step<ProtectedFileOutputStream>() {
            @Override
            void handle(ProtectedFileOutputStream stream) throws Exception {
                copy(input, stream);
                stream.close();
                input.close();
                notifyTask(TaskState.Completed, null, Signal.Encrypted);
                done(true);
            }

            @Override
            void done(boolean success) {
                if (result != null) {
                    result.onResult(success, null, null, null);
                }
            }
        };
        mPendingRequest = ProtectedFileOutputStream.create(output, mUserPolicy, "pdf", step);
        await(step.latch);
    }

    /**
     * Reads a protected file into the output; its user policy becomes the current one, and the
     * result carries the permissions it grants.
     */
    void decryptPFileSync(final InputStream input, final OutputStream output, String userId,
                          final TaskResult<Integer, Void, Void> result) {
        notifyTask(TaskState.Starting, null, Signal.None);
        Step<ProtectedFileInputStream> step = new Step<ProtectedFileInputStream>() {
            @Override
            void handle(ProtectedFileInputStream stream) throws Exception {
                mUserPolicy = stream.getUserPolicy();
                copy(stream, output);
                stream.close();
                output.close();
                notifyTask(TaskState.Completed, null, Signal.Decrypted);
                if (result != null) {
                    result.onResult(true, RMSUtil.checkPermsFromPolicy(mUserPolicy), null, null);
                }
            }

            @Override
            void done(boolean success) {
                if (result != null) {
                    result.onResult(success, null, null, null);
                }
            }
        };
        mPendingRequest = ProtectedFileInputStream.create(input, userId, mAuthenticationCallback, mConsentCallback, 0, step);
        await(step.latch);
    }

    void cancelTask() {
        if (mPendingRequest != null) {
            mPendingRequest.cancel();
            mPendingRequest = null;
        }
    }

    void showUserPolicy() {
        Activity activity = mPdfViewCtrl.getAttachedActivity();
        if (activity == null || mUserPolicy == null) {
            return;
        }
        UserPolicyViewerActivity.show(REQUEST_POLICY_VIEWER, activity, mUserPolicy,
                Arrays.asList("OWNER", "VIEW", "EDIT", "EXTRACT", "PRINT"), 0, new CompletionCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    void cleanup() {
        cancelTask();
        mUserPolicy = null;
        mTaskEventCallback = null;
        if (mAuthenticationCallback != null) {
            mAuthenticationCallback.removeCaches();
        }
    }

    static void handleUIActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_EMAIL:
                EmailActivity.onActivityResult(resultCode, data);
                break;
            case REQUEST_POLICY_PICKER:
                PolicyPickerActivity.onActivityResult(resultCode, data);
                break;
            case REQUEST_POLICY_VIEWER:
                UserPolicyViewerActivity.onActivityResult(resultCode, data);
                break;
            case REQUEST_CONSENT:
                ConsentActivity.onActivityResult(resultCode, data);
                break;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        in.close();
        return out.toByteArray();
    }
}
