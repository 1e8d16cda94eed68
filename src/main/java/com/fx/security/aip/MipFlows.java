/*
 * Coordinates Microsoft Information Protection requests. Most entry points first make sure a user
 * identity is known, prompting through EmailActivity when none is stored, then hand that identity
 * to a flow object that calls the SDK and relays the results. The shared state is the current
 * identity in token and the latest SDK async handle in asyncControl; each flow overwrites
 * asyncControl, so cancel stops only the most recent operation. Results and failures are posted to
 * the main-thread handler, and status updates go through the toolbar's handler to the registered
 * TaskListener.
 */
package com.fx.security.aip;

import android.content.Intent;
import android.os.Handler;

import app.module.AppController;
import app.protect.holder.LabelDescriptorHolder;
import app.protect.holder.ProtectionCallback;
import app.protect.holder.ProtectionHandlerHolder;
import app.protect.holder.MipResult;
import app.ui.support.CommonUtil;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;
import com.fx.data.ResultCallback;
import com.fx.security.rms.RmsHelper;
import com.microsoft.mip.IMIP_AsyncControl;
import com.microsoft.mip.IMIP_CreationCallback;
import com.microsoft.mip.MIPException;
import com.microsoft.mip.MIP_Action;
import com.microsoft.mip.MIP_LabelDescriptor;
import com.microsoft.mip.MIP_ProtectionHandler;
import com.microsoft.rightsmanagement.ui.CompletionCallback;
import com.microsoft.rightsmanagement.ui.EmailActivity;
import app.pdf2.MipTokenHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;

class MipFlows {

    private MipTokenHelper tokenHelper;
    /**
     * Current user identity, set by ensureAuthenticated and by the authenticate paths, and read by
     * the flows as their SDK identity.
     */
    String token;
    /**
     * Handle of the most recently started SDK operation; each new request replaces it.
     */
    IMIP_AsyncControl asyncControl;
    private TaskListener listener;

    public enum TaskState {NotStarted, Starting, Running, Completed, Cancelled, Faulted}

    public enum Signal {Encrypted, Decrypted, None}

    public interface TaskListener {
        void onStatus(TaskStatus status);
    }

    /**
     * Immutable snapshot posted to the TaskListener. When notify is false, notifyStatus drops it,
     * and the signal defaults to None.
     */
    public static class TaskStatus {
        private String message;
        private TaskState state;
        private boolean notify;
        private Signal signal;

        TaskStatus(TaskState status, String message, boolean notify) {
            this(status, message, notify, Signal.None);
        }

        TaskStatus(TaskState status, String message, boolean notify, Signal signal){
            this.message = message;
            this.state = status;
            this.notify = notify;
            this.signal = signal;
        }

        public String getMessage() {
            return message;
        }

        public TaskState getState() {
            return state;
        }
    }

    private void requestToken(String authority, String resource, String path, AuthCallback callback) {
        // Appends the token endpoint unless it is already present. An authority ending in common
        // becomes common/oauth2/token, while one already ending in token is used unchanged.
        if(!authority.endsWith("token"))
            authority += "/oauth2/token";

        getHelper().login(authority, resource, path, callback);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 8 matches the code passed to EmailActivity.show below; results with other
        // codes are ignored.
        if(requestCode == 8)
            EmailActivity.onActivityResult(resultCode, data);
    }

    final void notifyFailure(final ProtectionCallback callback, final MIPException error) {
        // Posted to the main-thread handler, so ProtectionCallback runs there whatever thread the
        // SDK calls back on.
        AppThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error);
            }
        });
    }

    final void notifyResult(final ProtectionCallback callback, final MipResult result) {
        AppThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.handleResult(result);
            }
        });
    }

    private void ensureAuthenticated(final ResultCallback callback) {
        // Reloads the identity from RmsHelper on every call. A non-empty identity skips the prompt
        // and completes the callback synchronously.
        token = RmsHelper.getCurrentPath();

        if (CommonUtil.isEmpty(token)) {
            CompletionCallback<String> listener = new CompletionCallback<String>() {
                @Override
                public void onSuccess(String path) {
                    token = path;
                    // Stores the chosen identity in settings as the current RMS user before
                    // continuing.
                    AppController.getInstance().getSettings().setRmsCurUser(token);
                    callback.onResult(true, token, null, null);
                }

                @Override
                public void onCancel() {
                    callback.onResult(false, null, null, null);
                }
            };

            try {
                EmailActivity.show(8,
                        AppController.getInstance().getActivity(), listener, RmsHelper.getCurrentPath());
            } catch (Exception e) {
                callback.onResult(false, null, null, null);
                notifyStatus(new TaskStatus(TaskState.Faulted, e.getMessage(), true));
            }
        } else {
            callback.onResult(true, token, null, null);
        }
    }

    public void authenticate(String authority, String resource, final AuthCallback callback) {
        // Refreshes token from RmsHelper and passes it as the path without skip. A stored identity
        // then goes straight to requestToken, and an empty one opens the picker.
        authenticateWith(authority, resource, token = RmsHelper.getCurrentPath(), false, callback);
    }

    public void authenticateWith(final String authority, final String resource, String path, boolean skip, final AuthCallback callback) {
        // With skip set, the given path is used as is: it becomes the current identity and is
        // stored in settings without asking the user.
        if (skip) {
            token = path;
            AppController.getInstance().getSettings().setRmsCurUser(token);
            requestToken(authority, resource, path, callback);
        } else if (!CommonUtil.isEmpty(path) && path.equals(RmsHelper.getCurrentPath())) {
            requestToken(authority, resource, path, callback);
        } else {
            // Otherwise the user is asked to pick an identity, with path preselected. The callback
            // may be null, so cancel and failure are guarded.
            CompletionCallback<String> listener = new CompletionCallback<String>() {
                @Override
                public void onCancel() {
                    if (callback != null)
                        callback.onCancel();
                }

                @Override
                public void onSuccess(String path) {
                    token = path;
                    AppController.getInstance().getSettings().setRmsCurUser(token);
                    requestToken(authority, resource, token, callback);
                }
            };

            try {
                EmailActivity.show(8,
                        AppController.getInstance().getActivity(), listener, path);
            } catch (Exception e) {
                if (callback != null)
                    callback.onFailure();
                notifyStatus(new TaskStatus(TaskState.Faulted, e.getMessage(), true));
            }
        }
    }

    public void cancel() {
        if (asyncControl != null) {
            asyncControl.cancel();
        }
    }

    /**
     * Unlike protectFile and the label requests, this does not run ensureAuthenticated. It uses
     * token as already set, and SDK errors thrown synchronously propagate to the caller.
     */
    public void computeActions(MIP_Action action, String appData, final ProtectionCallback callback) throws MIPException {
        IMIP_CreationCallback creation = new IMIP_CreationCallback() {
            @Override
            public void onSuccess(Object object) {
                LabelDescriptorHolder holder = new LabelDescriptorHolder((MIP_LabelDescriptor) object);
                notifyResult(callback, holder);
            }

            @Override
            public void onFailure(MIPException e) {
                notifyFailure(callback, e);
            }

            @Override
            public void onCancel() {
                notifyFailure(callback, null);
            }
        };

        asyncControl = action.computeActions(token, appData, creation);
    }

    public void protectFile(MIP_Action action, String emails, String sourcePath, String targetPath, long expires,
        List useRights, List accessRights, final ProtectionCallback callback) {
        // The parameters map onto the flow in order: emails as identity, sourcePath and targetPath
        // as input and output, expires as duration, useRights as users and accessRights as rights.
        ensureAuthenticated(new ProtectWithOptionsFlow(this,
                callback, action, emails, sourcePath, targetPath, expires, useRights, accessRights));
    }

    /**
     * Like computeActions, this skips ensureAuthenticated and relies on the current token; id is
     * passed to the SDK alongside it.
     */
    public void getProtectionHandler(MIP_Action action, String id, final ProtectionCallback callback) throws MIPException {
        IMIP_CreationCallback creation = new IMIP_CreationCallback() {
            @Override
            public void onSuccess(Object object) {
                ProtectionHandlerHolder holder = new ProtectionHandlerHolder((MIP_ProtectionHandler) object);
                notifyResult(callback, holder);
            }

            @Override
            public void onFailure(MIPException e) {
                notifyFailure(callback, e);
            }

            @Override
            public void onCancel() {
                notifyFailure(callback, null);
            }
        };

        asyncControl = action.getProtectionHandler(token, id, creation);
    }

    public void protectData(MIP_Action action, byte[] data, final ProtectionCallback callback) {
        ensureAuthenticated(new ProtectionHandlerFlow(this, callback, action, data));
    }

    public MipTokenHelper getHelper() {
        // Created lazily on first use and reused for every later login.
        if (tokenHelper == null)
            tokenHelper = new MipTokenHelper();
        return tokenHelper;
    }

    void getDefaultSensitivityLabel(MIP_Action action, ProtectionCallback callback) {
        ensureAuthenticated(new DefaultLabelFlow(this, callback, action));
    }

    void getLabels(MIP_Action action, ProtectionCallback callback) {
        ensureAuthenticated(new LabelsFlow(this, callback, action));
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void notifyStatus(final TaskStatus status) {
        // Statuses built with notify false are dropped here.
        if(!status.notify)
            return;

        Handler handler = AppController.getInstance().getToolbar().getHandler();

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, so a listener set or cleared after
                // posting still takes effect.
                if (listener != null) listener.onStatus(status);
            }
        });
    }
}
