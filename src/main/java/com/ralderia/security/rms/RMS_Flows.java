/*
 * Drives rights-management protection for the open document: getting the user's email (prompting
 * only when no cached id exists), collecting consents, loading templates, letting the user pick a
 * template or custom permissions, creating or acquiring a UserPolicy, and encrypting or decrypting
 * bytes, streams and files with it. The asynchronous SDK calls report through nested callbacks.
 * Several public methods make them blocking by starting an OperationTracker, waiting on it, and
 * calling finish() from the callback paths. Those callbacks write the shared fields userPolicy,
 * userId, pendingOperation and operationSucceeded. Progress and errors go out as StateEvents
 * through notifyState to one StateListener on the main thread.
 */
package com.ralderia.security.rms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback2;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.security.rms.model.TemplateItem;
import com.ralderia.security.rms.template.RMS_PolicyPickerResult;
import com.ralderia.security.rms.template.TemplateCallback;
import com.ralderia.security.rms.template.TemplatePicker;
import com.ralderia.security.rms.template.TemplateStore;
import com.microsoft.rightsmanagement.Consent;
import com.microsoft.rightsmanagement.ConsentCallback;
import com.microsoft.rightsmanagement.ConsentCompletionCallback;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.CustomProtectedInputStream;
import com.microsoft.rightsmanagement.CustomProtectedOutputStream;
import com.microsoft.rightsmanagement.IAsyncControl;
import com.microsoft.rightsmanagement.PolicyDescriptor;
import com.microsoft.rightsmanagement.ProtectedFileInputStream;
import com.microsoft.rightsmanagement.ProtectedFileOutputStream;
import com.microsoft.rightsmanagement.TemplateDescriptor;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.UserPolicyType;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.policies.InternalUserPolicy;
import com.microsoft.rightsmanagement.ui.CompletionCallback;
import com.microsoft.rightsmanagement.ui.ConsentActivity;
import com.microsoft.rightsmanagement.ui.EmailActivity;
import com.microsoft.rightsmanagement.ui.PolicyPickerActivity;
import com.microsoft.rightsmanagement.ui.UserPolicyViewerActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

class RMS_Flows {

    /**
     * Created lazily by getUserIdStore() and passed to the SDK acquire, template, policy-create
     * and file-open calls. handleCreated reads this field directly instead of calling the getter.
     */
    private UserIdStore userIdStore;
    private final int activityRequestCode = 50100;
    /**
     * Starts with five rights, but both viewer methods clear it and refill it from the policy's
     * own rights before each viewer opens. The starting values therefore matter only until the
     * first viewer is shown. The set keeps insertion order and drops duplicates.
     */
    private LinkedHashSet<String> userRights = new LinkedHashSet<String>(Arrays.asList("OWNER", "VIEW", "EDIT", "EXTRACT", "PRINT"));
    /**
     * Handle of the latest asynchronous SDK call whose result was stored here. Each new call
     * overwrites it, so cancelOperation() can only reach the most recent one.
     */
    private IAsyncControl pendingOperation;
    /**
     * Set from the open document whenever a policy is attached, and set to null when the user
     * picks no protection. Within this class it is only written and logged.
     */
    private String fileId = null;

    /**
     * Identity used for SDK calls. It starts from the id cached through DebugLog, and after a
     * policy is created, acquired or opened it becomes that policy's issued-to value.
     */
    private String userId;
    private Object lock = new Object();
    /**
     * Most recent user-facing event that arrived while no listener was set. A later delivery to a
     * listener clears it, and a newer undelivered event replaces it.
     */
    private StateEvent pendingEvent;
    private StateListener stateListener;
    private UserPolicy userPolicy;
    /**
     * encryptBytes and decryptBytes both reset this to false before starting. They set it to true
     * only after their stream work finishes without an exception, and read it after the wait to
     * choose between returning bytes and returning null.
     */
    private boolean operationSucceeded;

    /**
     * Stages reported in StateEvents. This class only emits Starting, Completed, Cancelled and
     * Faulted.
     */
    public static enum TaskState {
        NotStarted, Starting, Running, Completed, Cancelled, Faulted
    }

    /**
     * Extra marker on completed events. This class attaches only Decrypted and None: Decrypted on
     * the final events of decryptFileSync and encryptStream, None everywhere else.
     */
    public static enum Signal {
        Encrypted, Decrypted, None
    }

    RMS_Flows() {
    }

    /**
     * Routes an activity result to the SDK screen that launched it. The request codes match the
     * ones this class passes to show(): 1 for the email screen, 3 for the policy viewer and 4 for
     * consent. Code 2 goes to the SDK policy picker. Any other code is ignored.
     */
    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                EmailActivity.onActivityResult(resultCode, data);
                break;

            case 2:
                PolicyPickerActivity.onActivityResult(resultCode, data);
                break;

            case 3:
                UserPolicyViewerActivity.onActivityResult(resultCode, data);
                break;

            case 4:
                ConsentActivity.onActivityResult(resultCode, data);
                break;
        }
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setFileId(final String fileId) {
        this.fileId = fileId;
        AppLogger.log("RMS_FileId", "RMS FiledId set:" + fileId);
    }

    /**
     * Creates the store on first use and returns the same instance afterwards. The checked
     * exceptions can only come from the constructor, which is why callers make their SDK calls
     * inside try blocks that turn exceptions into Faulted events.
     */
    public UserIdStore getUserIdStore() throws NoSuchAlgorithmException,
            InvalidKeySpecException, UnsupportedEncodingException {
        if (userIdStore == null) {
            userIdStore = new UserIdStore();
        }
        return userIdStore;
    }

    /**
     * Does nothing when no operation handle has been stored yet.
     */
    public void cancelOperation() {
        if (pendingOperation != null) {
            pendingOperation.cancel();
        }
    }

    public UserPolicy getUserPolicy() {
        return userPolicy;
    }

    /**
     * Attaches a policy and ties it to the open document. The document view's document is
     * preferred, and the document manager's current document is used when the view has none.
     */
    public void setUserPolicy(UserPolicy userPolicy) {
        this.userPolicy = userPolicy;

        if (AppContext.getInstance().getMainFrame().getDocumentView().getDocument() != null)
            setFileId(AppContext.getInstance().getMainFrame().getDocumentView().getDocument().getFileId());
        else
            setFileId(AppContext.getInstance().getMainFrame().getDocumentManager().getCurrentDocument().getFileId());
    }

    /**
     * Opens the SDK viewer for the current policy, showing its rights and an owner flag: 1 when
     * the policy is issued to its owner, otherwise 0. When the viewer returns action 1,
     * acquireUserPolicy(true, null) reruns template selection and shows the rights again for the
     * newly created policy. Does nothing when no policy is set, and any exception becomes a
     * Faulted event.
     */
    public void showUserRights() {
        CompletionCallback completionCallback = new CompletionCallback() {
            @Override
            public void onSuccess(Object value) {
                handleResult((Integer) value);
            }

            @Override
            public void onCancel() {
                // Do nothing
            }

            public void handleResult(Integer action) {
                // Only action 1 is handled. Any other value, and a cancelled viewer, leave the
                // current policy as it is.
                switch (action) {
                    case 1:
                        acquireUserPolicy(true, null);
                        break;
                    default:
                        break;
                }
            }
        };

        try {
            UserPolicy policy = this.userPolicy;
            if (policy != null) {
                Activity activity = AppContext.getInstance().getMainFrame().getActivityHolder().getActivity();
                // Cleared first so rights from a previously shown policy do not remain. The cast
                // assumes the SDK's internal policy class; any other policy type throws and ends
                // in the catch below.
                userRights.clear();
                userRights.addAll(((InternalUserPolicy) policy).getUserRights());
                UserPolicyViewerActivity.show(3, activity, policy, userRights,
                        this.userPolicy.isIssuedToOwner() ? 1 : 0,
                        completionCallback);
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
        }
    }

    /**
     * Events whose notifiesUser is false are dropped without reaching anyone. The others are
     * posted to the main handler, so the listener always runs on the main thread.
     */
    public void notifyState(final StateEvent event) {
        if (event.notifiesUser) {
            AppContext.getInstance().getThreadManager().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The listener is checked when the runnable runs, not when it is posted. A
                    // listener set in between therefore still receives this event.
                    if (stateListener != null) {
                        pendingEvent = null;
                        stateListener.onStateChanged(event);
                    } else {
                        pendingEvent = event;
                    }
                }
            });
        }
    }

    /**
     * Starts the asynchronous chain: email, saved templates, policy descriptors, server templates,
     * picker, policy creation. display shows the rights viewer after creation. completion runs
     * after a policy is created, or after the user picks no template. The method returns at once
     * without waiting.
     */
    public void acquireUserPolicy(boolean display, Runnable completion) {
        requestEmailThenLoad(display, completion);
    }

    /**
     * Acquires the policy embedded in already protected bytes and blocks until that finishes. The
     * email comes from the cached id or the email screen, and consent requests go to the consent
     * screen. Nothing is returned: callers read getUserPolicy() afterwards, which stays unchanged
     * when the email, consent or acquire step is cancelled or fails.
     */
    public void acquireEmailThenPolicy(final byte[] encrypted) {

        // Started before any screen opens. The cancel, failure and success paths below each call
        // finish(), so the await at the end of this method can return.
        final OperationTracker pending = new OperationTracker();
        pending.start();

        final CompletionCallback<String> emailActivityCompletionCallback = new CompletionCallback<String>() {
            @Override
            public void onSuccess(String value) {
                handleEmail(value);
            }

            @Override
            public void onCancel() {
                DebugLog.log("emailActivityCompletionCallback onCancel");
                pending.finish();
                notifyState(new StateEvent(TaskState.Cancelled, "Email Activity was cancelled", false));
            }

            public void handleEmail(final String email) {
                DebugLog.log("emailActivityCompletionCallback item:" + email);

                // Sent with notifiesUser false, so notifyState drops it; only the Faulted and some
                // Cancelled events reach the listener.
                notifyState(new StateEvent(TaskState.Completed, "Email id was recieved", false));

                try {
                    final ConsentCallback consentCallback = new ConsentCallback() {
                        @Override
                        public void consents(Collection<Consent> consents, final ConsentCompletionCallback completion) {

                            CompletionCallback consentCompletionCallback = new CompletionCallback() {

                                @Override
                                public void onSuccess(Object value) {
                                    handleConsents((Collection<Consent>) value);
                                }

                                @Override
                                public void onCancel() {
                                    DebugLog.log("consentCallback onCancel");
                                    pending.finish();
                                    notifyState(new StateEvent(TaskState.Cancelled, "Consent Activity was cancelled", false));
                                }

                                public void handleConsents(Collection<Consent> chosenConsents) {
                                    try {
                                        completion.submitConsentsWithConsentResults(chosenConsents);
                                    } catch (ProtectionException e) {
                                        // A failed submission ends the wait here, because the
                                        // acquire callbacks may never fire after it.
                                        pending.finish();
                                        notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
                                    }
                                }
                            };

                            ConsentActivity.show(4, AppContext.getInstance().getMainFrame().getActivityHolder().getActivity(), consents, consentCompletionCallback);
                        }

                    };

                    // The handle is kept so cancelOperation() can stop the acquire while the
                    // caller is still waiting.
                    pendingOperation = UserPolicy.acquire(encrypted, email, getUserIdStore(), consentCallback, 0,
                            new CreationCallback() {
                                @Override
                                public void onSuccess(Object value) {
                                    handlePolicy((UserPolicy) value);
                                }

                                @Override
                                public Context getContext() {
                                    return AppContext.getInstance().getApplicationContext();
                                }

                                @Override
                                public void onCancel() {

                                    pending.finish();
                                    notifyState(new StateEvent(TaskState.Cancelled, "Acquire userPolicy cancelled", true));
                                }

                                @Override
                                public void onFailure(ProtectionException e) {
                                    pending.finish();
                                    e.printStackTrace();
                                    notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
                                }

                                public void handlePolicy(final UserPolicy policy) {
                                    // The policy's issued-to identity replaces userId and is
                                    // stored against the typed email. A store failure is only
                                    // logged, and the policy is still kept.
                                    userId = policy.getIssuedTo();
                                    try {
                                        getUserIdStore().storeUserId(email, userId);
                                    } catch (Exception e) {
                                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                        e.printStackTrace();
                                    }
                                    DebugLog.saveUserId(userId);
                                    userPolicy = policy;

                                    if (AppContext.getInstance().getMainFrame().getDocumentView().getDocument() != null)
                                        setFileId(AppContext.getInstance().getMainFrame().getDocumentView().getDocument().getFileId());
                                    else
                                        setFileId(AppContext.getInstance().getMainFrame().getDocumentManager().getCurrentDocument().getFileId());

                                    DebugLog.log("---- userId:" + userId);
                                    DebugLog.log("---- issuedTo:" + policy.getIssuedTo());
                                    // finish() comes after userPolicy and the file id are set, so
                                    // the waiting caller sees the new policy as soon as await
                                    // returns.
                                    pending.finish();

                                }
                            });
                } catch (Exception e) {
                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    e.printStackTrace();
                    pending.finish();
                    notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
                }
            }

        };

        // With a cached id the email screen is skipped: the callback is invoked directly on this
        // thread with that id.
        userId = DebugLog.getUserId();
        if (ClickUtil.isEmpty(userId)) {
            notifyState(new StateEvent(TaskState.Starting, "Getting user's email id", false));

            try {
                EmailActivity.show(1, AppContext.getInstance().getMainFrame().getActivityHolder().getActivity(), (CompletionCallback) emailActivityCompletionCallback,
                        DebugLog.getUserId());
                pending.await();
            } catch (Exception e) {
                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                e.printStackTrace();
                notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
            }
        } else {
            // Here the whole acquire chain is started from the calling thread, and the await that
            // follows waits for one of its callbacks to finish the tracker.
            emailActivityCompletionCallback.onSuccess(userId);
            pending.await();
        }
    }

    /**
     * Takes a snapshot of userPolicy first, so every later step judges the policy as it was at the
     * start even though they overwrite the field. Prompts for an email only when no cached id
     * exists; otherwise it continues at once with that id. Nothing here waits: results arrive
     * through the callbacks, and onCompletion is passed along unchanged.
     */
    private void requestEmailThenLoad(final boolean displayRights, final Runnable onCompletion) {
        final UserPolicy currentPolicy = userPolicy;
        userId = DebugLog.getUserId();
        if (ClickUtil.isEmpty(userId)) {
            CompletionCallback<String> emailActivityCompletionCallback = new CompletionCallback<String>() {
                @Override
                public void onSuccess(String value) {
                    handleEmail(value);
                }

                @Override
                public void onCancel() {
                    // A cancelled email screen ends the chain here, and onCompletion never runs.
                    notifyState(new StateEvent(TaskState.Cancelled, "Email Activity was cancelled", false));
                }

                public void handleEmail(final String email) {
                    DebugLog.log("emailActivityCompletionCallback item:" + email);
                    notifyState(new StateEvent(TaskState.Completed, "Email id was recieved", false));

                    loadTemplates(email, currentPolicy, displayRights, onCompletion);
                }

            };

            notifyState(new StateEvent(TaskState.Starting, "Getting user's email id", false));

            try {
                EmailActivity.show(1, AppContext.getInstance().getMainFrame().getActivityHolder().getActivity(), (CompletionCallback) emailActivityCompletionCallback,
                        DebugLog.getUserId());
            } catch (Exception e) {
                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                e.printStackTrace();
                notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
            }
        } else {
            loadTemplates(userId, currentPolicy, displayRights, onCompletion);
        }

    }

    /**
     * Writes the identity settings before loading. An existing policy supplies its issued-to,
     * owner and content id. A new protection uses the email for both issued-to and owner, with an
     * empty content id. Saved template items are then loaded, and both cancel and success continue
     * to loadPolicyDescriptors; the loaded list is not passed on.
     */
    private void loadTemplates(final String email, final UserPolicy currentPolicy, final boolean displayRights, final Runnable onCompletion) {
        notifyState(new StateEvent(TaskState.Starting,
                AppResource.getString("rms_template_load_saved_templates", R.string.rms_template_load_saved_templates), true));

        if (currentPolicy != null) {
            AppContext.getInstance().getSettings().setRmsIssuedTo(currentPolicy.getIssuedTo());
            AppContext.getInstance().getSettings().setRmsOwner(currentPolicy.getOwner());
            AppContext.getInstance().getSettings().setRmsContentId(currentPolicy.getContentId());
        } else {
            AppContext.getInstance().getSettings().setRmsIssuedTo(email);
            AppContext.getInstance().getSettings().setRmsOwner(email);
            AppContext.getInstance().getSettings().setRmsContentId("");
        }

        TemplateStore.getInstance().loadTemplateItems(new TemplateCallback<ArrayList<TemplateItem>>() {

            @Override
            public void onCancel() {
                loadPolicyDescriptors(email, currentPolicy, displayRights, onCompletion);
            }

            @Override
            public void onSuccess(ArrayList<TemplateItem> templateItems) {

                loadPolicyDescriptors(email, currentPolicy, displayRights, onCompletion);
            }
        });

    }

    /**
     * Chooses between showing a picker and only showing rights. For example, a TemplateBased
     * policy, or no policy, always goes to fetchTemplates. After a successful load a Custom policy
     * also goes to fetchTemplates, and any other non-template type opens the read-only viewer. On
     * cancel, Custom is not singled out, so every non-template type opens the viewer.
     */
    private void loadPolicyDescriptors(final String email, final UserPolicy currentPolicy, final boolean displayRights, final Runnable onCompletion) {

        TemplateStore.getInstance().loadPolicyDescriptors(new TemplateCallback<ArrayList<PolicyDescriptor>>() {

            @Override
            public void onCancel() {
                // This Cancelled event still carries the load-saved-templates text, and it is
                // user-facing.
                notifyState(new StateEvent(TaskState.Cancelled,
                        AppResource.getString("rms_template_load_saved_templates", R.string.rms_template_load_saved_templates), true));

                if (currentPolicy != null && currentPolicy.getType() != UserPolicyType.TemplateBased) {
                    showPolicyViewer(currentPolicy);
                } else
                    fetchTemplates(email, currentPolicy, displayRights, onCompletion);

            }

            @Override
            public void onSuccess(ArrayList<PolicyDescriptor> descriptors) {
                notifyState(new StateEvent(TaskState.Completed,
                        AppResource.getString("rms_template_load_saved_templates", R.string.rms_template_load_saved_templates), true));

                if (currentPolicy != null && currentPolicy.getType() != UserPolicyType.TemplateBased) {
                    if (currentPolicy.getType() == UserPolicyType.Custom) {
                        DebugLog.log("custom policy");
                        // Stops at the first descriptor whose name equals the policy's own. The
                        // call after the loop handles the no-match case the same way, so both
                        // outcomes reach fetchTemplates.
                        for (PolicyDescriptor policyDescriptor : descriptors) {
                            if (policyDescriptor.getName().equals(currentPolicy.getPolicyDescriptor().getName())) {
                                fetchTemplates(email, currentPolicy, displayRights, onCompletion);
                                return;
                            }
                        }

                        fetchTemplates(email, currentPolicy, displayRights, onCompletion);
                    } else {
                        showPolicyViewer(currentPolicy);
                    }
                } else
                    fetchTemplates(email, currentPolicy, displayRights, onCompletion);
            }
        });

    }

    /**
     * Shows the policy's rights with the owner flag fixed at 0. The viewer's result and cancel are
     * both ignored, so the chain ends here without running onCompletion.
     */
    private void showPolicyViewer(final UserPolicy currentPolicy) {
        CompletionCallback policyCompletionCallback = new CompletionCallback() {
            @Override
            public void onSuccess(Object value) {
                handleResult((Integer) value);
            }

            @Override
            public void onCancel() {

            }

            public void handleResult(Integer action) {
            }
        };
        Activity activity = AppContext.getInstance().getMainFrame().getActivityHolder().getActivity();

        userRights.clear();
        userRights.addAll(((InternalUserPolicy) currentPolicy).getUserRights());
        UserPolicyViewerActivity.show(3, activity, currentPolicy, userRights,
                0, policyCompletionCallback);

    }

    /**
     * Asks the service for the templates available to email, then preselects the descriptor that
     * matches the current policy. That is its template descriptor when the policy is
     * TemplateBased, its policy descriptor when Custom, and none otherwise. The handle is kept in
     * pendingOperation so the request can be cancelled.
     */
    private void fetchTemplates(final String email, final UserPolicy currentPolicy, final boolean displayRights, final Runnable onCompletion) {

        try {
            CreationCallback creationCallback = new CreationCallback() {
                @Override
                public void onSuccess(Object value) {
                    handleTemplates((List<TemplateDescriptor>) value);
                }

                @Override
                public Context getContext() {
                    return AppContext.getInstance().getApplicationContext();
                }

                @Override
                public void onCancel() {
                    notifyState(new StateEvent(TaskState.Cancelled, "Get Templates was cancelled", true));

                }

                @Override
                public void onFailure(ProtectionException e) {
                    notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
                }

                public void handleTemplates(List<TemplateDescriptor> templates) {
                    // The email becomes the cached id only after templates arrive, so a cancelled
                    // or failed lookup leaves the cache as it was.
                    DebugLog.saveUserId(email);
                    notifyState(new StateEvent(TaskState.Completed, "Templates were recieved", true));

                    TemplateDescriptor currentDescriptor = null;
                    PolicyDescriptor templateDescriptor = null;
                    if (currentPolicy != null && currentPolicy.getType() == UserPolicyType.TemplateBased)
                        currentDescriptor = currentPolicy.getTemplateDescriptor();

                    if (currentPolicy != null && currentPolicy.getType() == UserPolicyType.Custom)
                        templateDescriptor = currentPolicy.getPolicyDescriptor();

                    // At most one of the two descriptors can be set, because they come from
                    // different policy types. The template one is checked first.
                    if (currentDescriptor != null)
                        pickPolicy(templates, currentDescriptor, displayRights, onCompletion);
                    else if (templateDescriptor != null)
                        pickPolicy(templates, templateDescriptor, displayRights, onCompletion);
                    else
                        pickPolicy(templates, null, displayRights, onCompletion);
                }
            };
            notifyState(new StateEvent(TaskState.Starting, AppResource.getString("rv_sign_waiting", R.string.rv_sign_waiting), true));

            pendingOperation = TemplateDescriptor.getTemplates(email, getUserIdStore(), creationCallback);
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
        }
    }

    /**
     * Picks the picker from the preselection's runtime type. Null or a TemplateDescriptor opens
     * the template view, and a PolicyDescriptor opens the custom view; any other type shows
     * nothing. The picker's result either clears protection or goes on to createUserPolicy.
     */
    private void pickPolicy(final List<TemplateDescriptor> templates, final Object currentDescriptor, final boolean displayRights, final Runnable onCompletion) {

        try {
            final TemplateCallback<RMS_PolicyPickerResult> policyPickerActivityCompletionCallback = new TemplateCallback<RMS_PolicyPickerResult>() {

                @Override
                public void onCancel() {
                    notifyState(new StateEvent(TaskState.Cancelled, "Template Descriptor Picker Activity was cancelled", false));
                }

                @Override
                public void onSuccess(RMS_PolicyPickerResult result) {
                    switch (result.type) {
                        case Template:
                            // A null template means the user chose no protection. The policy and
                            // file id are cleared and onCompletion still runs, so the caller's
                            // follow-up step goes ahead with no policy set.
                            if (result.templateDescriptor == null) {
                                notifyState(new StateEvent(TaskState.Completed, "No protection was chosen", false));
                                userPolicy = null;
                                setFileId((String)null);
                                if (onCompletion != null) {
                                    onCompletion.run();
                                }
                            } else {
                                notifyState(new StateEvent(TaskState.Completed, "A template was chosen", false));
                                createUserPolicy(result.templateDescriptor, displayRights, onCompletion);
                            }
                            break;
                        case Custom:
                            // A Custom result with no descriptor clears the policy and file id in
                            // the same way.
                            if (result.policyDescriptor == null) {
                                notifyState(new StateEvent(TaskState.Completed, "No protection was chosen", false));
                                userPolicy = null;
                                setFileId((String)null);

                            } else {
                                notifyState(new StateEvent(TaskState.Completed, "Custom Permission was chosen", false));
                                createUserPolicy(result.policyDescriptor, displayRights, onCompletion);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };

            if (currentDescriptor == null) {
                showTemplatePicker(templates, (TemplateDescriptor) null, policyPickerActivityCompletionCallback);
            } else if (currentDescriptor instanceof TemplateDescriptor)
                showTemplatePicker(templates, (TemplateDescriptor) currentDescriptor, policyPickerActivityCompletionCallback);
            else if (currentDescriptor instanceof PolicyDescriptor)
                showPolicyPicker(templates, (PolicyDescriptor) currentDescriptor, policyPickerActivityCompletionCallback);

        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
        }
    }

    /**
     * Posted to the main handler because the picker is a UI component built on the current
     * activity, and Android views must be created on the main thread. The result arrives later
     * through the callback, after this method has returned.
     */
    private void showTemplatePicker(final List<TemplateDescriptor> templates, final TemplateDescriptor policy,
                                    final TemplateCallback<RMS_PolicyPickerResult> policyPickerActivityCompletionCallback) {

        AppContext.getInstance().getThreadManager().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TemplatePicker picker = new TemplatePicker(AppContext.getInstance().getMainFrame().getActivityHolder().getActivity());
                picker.showForTemplate(templates, policy, policyPickerActivityCompletionCallback);
            }
        });
    }

    /**
     * Same posting as showTemplatePicker, but the picker opens in its custom-permission form with
     * the given descriptor preselected.
     */
    private void showPolicyPicker(final List<TemplateDescriptor> templates, final PolicyDescriptor templateDescriptor,
                                  final TemplateCallback<RMS_PolicyPickerResult> policyPickerActivityCompletionCallback) {

        AppContext.getInstance().getThreadManager().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TemplatePicker picker = new TemplatePicker(AppContext.getInstance().getMainFrame().getActivityHolder().getActivity());
                picker.showForPolicy(templates, templateDescriptor, policyPickerActivityCompletionCallback);
            }
        });

    }

    /**
     * Creates a policy from the chosen descriptor. The descriptor's exact class decides the path,
     * so a subclass of either descriptor type reaches the invalid branch, which only logs and
     * creates nothing. Both paths store the handle in pendingOperation, and an exception becomes a
     * Faulted event.
     */
    private void createUserPolicy(final Object selectedDescriptor, final boolean displayRights, final Runnable onCompletion) {

        try {
            CreationCallback creationCallback = new CreationCallback() {
                @Override
                public void onSuccess(Object value) {
                    handleCreated((UserPolicy) value);
                }

                @Override
                public Context getContext() {
                    return AppContext.getInstance().getApplicationContext();
                }

                @Override
                public void onCancel() {

                    notifyState(new StateEvent(TaskState.Cancelled, "User Policy creation was cancelled", true));

                }

                @Override
                public void onFailure(ProtectionException e) {

                    notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));

                }

                public void handleCreated(final UserPolicy policy) {

                    notifyState(new StateEvent(TaskState.Completed, "User Policy Created", true));
                    // The new policy becomes current, and the file id is refreshed from the open
                    // document, the same way setUserPolicy does it.
                    userPolicy = policy;

                    if (AppContext.getInstance().getMainFrame().getDocumentView().getDocument() != null)
                        setFileId(AppContext.getInstance().getMainFrame().getDocumentView().getDocument().getFileId());
                    else
                        setFileId(AppContext.getInstance().getMainFrame().getDocumentManager().getCurrentDocument().getFileId());

                    DebugLog.log("---- issuedTo " + userPolicy.getIssuedTo());

                    try {
                        // The previous userId, usually the email, is used as the key before it is
                        // overwritten with the issued-to value two steps below. Swapping the order
                        // would key the entry by the new value instead.
                        userIdStore.storeUserId(userId, userPolicy.getIssuedTo());
                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                    }

                    userId = userPolicy.getIssuedTo();
                    DebugLog.saveUserId(userId);
                    // Rights are shown before onCompletion runs, and both happen inside this same
                    // callback.
                    if (displayRights) {
                        showUserRights();
                    }

                    if (onCompletion != null) {
                        onCompletion.run();
                    }
                }
            };

            if (selectedDescriptor.getClass().equals(TemplateDescriptor.class)) {
                notifyState(new StateEvent(TaskState.Starting, AppResource.getString("rv_sign_waiting", R.string.rv_sign_waiting), true));
                // Both the template and the custom path fill an empty userId from saved storage
                // first.
                if (ClickUtil.isEmpty(userId))
                    userId = DebugLog.getUserId();
                // The template form takes two extra arguments that the custom form lacks; null is
                // passed for both.
                pendingOperation = UserPolicy.create(((TemplateDescriptor) selectedDescriptor), userId, getUserIdStore(), 0,
                        null, null, creationCallback);
            } else if (selectedDescriptor.getClass().equals(PolicyDescriptor.class)) {
                notifyState(new StateEvent(TaskState.Starting, AppResource.getString("rv_sign_waiting", R.string.rv_sign_waiting), true));
                if (ClickUtil.isEmpty(userId))
                    userId = DebugLog.getUserId();
                pendingOperation = UserPolicy.create(((PolicyDescriptor) selectedDescriptor), userId, getUserIdStore(), 0,
                        creationCallback);
            } else
                DebugLog.log("invalid selectedDescriptor");

        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
        }
    }

    /**
     * Encrypts a byte array with policy and blocks until done. A null policy returns null at once
     * without any event. Cancel, failure or a write exception also return null, after Faulted or
     * Cancelled events for the SDK outcomes. Otherwise it returns the protected bytes collected in
     * memory.
     */
    public byte[] encryptBytes(final UserPolicy policy, final byte[] contentInBytes) {
        byte[] result = null;
        if (policy != null) {
            OperationTracker pending = new OperationTracker();
            pending.start();
            final ByteArrayOutputStream resultBytes = new ByteArrayOutputStream();

            // Reset here because the field is shared with decryptBytes, and a true value left from
            // an earlier run would otherwise be read after the wait.
            operationSucceeded = false;
            try {
                pendingOperation = CustomProtectedOutputStream.create(resultBytes, policy, new CreationCallback() {

                    @Override
                    public void onSuccess(Object value) {
                        handleStream((CustomProtectedOutputStream) value);
                    }

                    public void handleStream(CustomProtectedOutputStream stream) {

                        if (stream != null) {
                            try {
                                stream.write(contentInBytes);
                                stream.flush();
                                stream.close();
                                // Marked successful only after write, flush and close have all
                                // returned.
                                operationSucceeded = true;
                            } catch (Exception e) {
                                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                e.printStackTrace();
                            }
                        }

                        // Runs whether or not the stream was non-null or the write threw, so the
                        // waiting caller is always released on the success callback.
                        pending.finish();
                    }

                    @Override
                    public void onFailure(ProtectionException e) {
                        e.printStackTrace();
                        notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
                        pending.finish();
                    }

                    @Override
                    public void onCancel() {
                        notifyState(new StateEvent(TaskState.Cancelled, "CustomProtectedOutputStream creation was cancelled", true));
                        pending.finish();
                    }

                    @Override
                    public Context getContext() {
                        return AppContext.getInstance().getApplicationContext();
                    }
                });
                // After the wait, success is judged only by operationSucceeded. resultBytes is
                // read on this thread after the callback has finished writing to it.
                pending.await();
                if (operationSucceeded) {
                    DebugLog.log("syncEncryptStream length:" + resultBytes.size());
                    try {
                        resultBytes.flush();
                        result = resultBytes.toByteArray();
                    } finally {
                        resultBytes.close();
                    }

                }

            } catch (Exception e) {
                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                // Finishing here as well keeps the tracker consistent when the SDK call itself
                // throws before any callback runs.
                pending.finish();
                e.printStackTrace();
                notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
            }
        }
        return result;
    }

    /**
     * Works like encryptBytes in reverse. It opens a protected input stream over the whole array,
     * with the array length as the content size, and reads it out in 8192-byte chunks into memory.
     * It returns null for a null policy or any failure, and the decrypted bytes otherwise.
     */
    public byte[] decryptBytes(final UserPolicy policy, final byte[] contentInBytes) {
        byte[] result = null;
        if (policy != null) {
            DebugLog.log("### decrypt start");

            OperationTracker pending = new OperationTracker();
            pending.start();

            operationSucceeded = false;
            try {
                final ByteArrayOutputStream resultBytes = new ByteArrayOutputStream();
                pendingOperation = CustomProtectedInputStream.create(policy, new ByteArrayInputStream(contentInBytes), contentInBytes.length,
                        new CreationCallback() {

                            @Override
                            public void onSuccess(Object value) {
                                handleStream((CustomProtectedInputStream) value);
                            }

                            public void handleStream(CustomProtectedInputStream stream) {
                                if (stream != null) {
                                    try {
                                        byte[] buffer = new byte[8192];
                                        int length;
                                        while (true) {
                                            // read returns -1 at end of stream. Each other count
                                            // is copied as given, so short reads append only what
                                            // was read.
                                            length = stream.read(buffer != null ? buffer : new byte[8192]);
                                            if (-1 != length) {
                                                resultBytes.write(buffer, 0, length);
                                            } else {
                                                break;
                                            }
                                        }
                                        operationSucceeded = true;
                                    } catch (Exception e) {
                                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                        e.printStackTrace();
                                    } finally {
                                        // Closed in finally, so the protected stream is released
                                        // even when a read throws. A close failure is only
                                        // printed.
                                        if (stream != null)
                                            try {
                                                stream.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                    }
                                }

                                pending.finish();
                            }

                            @Override
                            public void onFailure(ProtectionException e) {
                                e.printStackTrace();
                                notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
                                pending.finish();
                            }

                            @Override
                            public void onCancel() {
                                notifyState(new StateEvent(TaskState.Cancelled, "CustomProtectedOutputStream creation was cancelled", true));
                                pending.finish();
                            }

                            @Override
                            public Context getContext() {
                                return AppContext.getInstance().getApplicationContext();
                            }
                        });
                // Same wait-then-check pattern as encryptBytes: the bytes are returned only if the
                // read loop reached end of stream.
                pending.await();
                if (operationSucceeded) {
                    DebugLog.log("syncDecryptStream length:" + resultBytes.size());
                    try {
                        resultBytes.flush();
                        result = resultBytes.toByteArray();
                    } finally {
                        resultBytes.close();
                    }

                }

            } catch (Exception e) {
                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                pending.finish();
                e.printStackTrace();
                notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
            }
        }
        return result;
    }


    /**
     * Opens a protected file from src, writes its plain content to dst, and blocks until done. The
     * file id is set before starting and again when the stream opens. On success userPolicy
     * becomes the file's policy, the issued-to identity is stored and cached, and callback
     * receives true with the encoded policy. The email and consent steps work as in
     * acquireEmailThenPolicy.
     */
    public void decryptFileSync(final FileInputStream src, final FileOutputStream dst, final String targetFileId,
                                final ResultCallback2<Integer, Void, Void> callback) {
        AppLogger.log("RMS_FileId", "RMS FiledId set_decryptPFileSync_start:" + targetFileId);
        setFileId(targetFileId);

        final OperationTracker pending = new OperationTracker();
        pending.start();

        final CompletionCallback<String> emailActivityCompletionCallback = new CompletionCallback<String>() {
            @Override
            public void onSuccess(String value) {
                handleEmail(value);
            }

            @Override
            public void onCancel() {
                notifyState(new StateEvent(TaskState.Cancelled, "Email Activity was cancelled", false));
                pending.finish();
            }

            public void handleEmail(final String email) {
                DebugLog.log("emailActivityCompletionCallback item:" + email);

                notifyState(new StateEvent(TaskState.Completed, "Email id was recieved", false));

                try {

                    final ConsentCallback consentCallback = new ConsentCallback() {
                        @Override
                        public void consents(Collection<Consent> consents, final ConsentCompletionCallback completion) {

                            CompletionCallback consentCompletionCallback = new CompletionCallback() {

                                @Override
                                public void onSuccess(Object value) {
                                    handleConsents((Collection<Consent>) value);
                                }

                                @Override
                                public void onCancel() {
                                    pending.finish();
                                    notifyState(new StateEvent(TaskState.Cancelled, "Consent Activity was cancelled", false));
                                }

                                public void handleConsents(Collection<Consent> chosenConsents) {
                                    try {
                                        completion.submitConsentsWithConsentResults(chosenConsents);
                                    } catch (ProtectionException e) {
                                        pending.finish();
                                        notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
                                    }
                                }
                            };

                            ConsentActivity.show(4, AppContext.getInstance().getMainFrame().getActivityHolder().getActivity(), consents, consentCompletionCallback);
                        }

                    };

                    CreationCallback creationCallback = new CreationCallback() {
                        @Override
                        public void onSuccess(Object value) {
                            handleFile((ProtectedFileInputStream) value);
                        }

                        @Override
                        public Context getContext() {
                            return AppContext.getInstance().getApplicationContext();
                        }

                        @Override
                        public void onCancel() {
                            notifyState(new StateEvent(TaskState.Cancelled, "ProtectedFileInputStream creation was cancelled", true));
                            pending.finish();
                        }

                        @Override
                        public void onFailure(ProtectionException e) {
                            notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
                            pending.finish();
                        }

                        public void handleFile(final ProtectedFileInputStream value) {
                            try {
                                setFileId(targetFileId);
                                // The file's own policy replaces any current one, so later calls
                                // such as showUserRights describe this file.
                                userPolicy = value.getUserPolicy();
                                AppLogger.log("RMS_FileId", "RMS FiledId set_decryptPFileSync_end mUserPolicy:" + userPolicy);
                                AppLogger.log("RMS_FileId", "RMS FiledId set_decryptPFileSync_end:" + targetFileId);
                                DebugLog.log("---- userId" + email);
                                DebugLog.log("---- issuedTo" + userPolicy.getIssuedTo());
                                userId = userPolicy.getIssuedTo();
                                try {
                                    // Stored against the email used to open the file. A store
                                    // failure is only logged, and decryption continues.
                                    getUserIdStore().storeUserId(email, userId);
                                } catch (Exception e) {
                                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                    e.printStackTrace();
                                }
                                DebugLog.saveUserId(userId);

                                byte[] buffer = new byte[16384];
                                int length;
                                // Copies in 16384-byte chunks until read returns -1, then flushes
                                // and closes dst and the protected stream.
                                while ((length = value.read(buffer, 0, buffer.length)) != -1) {
                                    dst.write(buffer, 0, length);
                                }
                                dst.flush();
                                dst.close();
                                value.close();

                                // Reported only after dst is closed, so a listener reacting to
                                // Decrypted sees the complete output.
                                notifyState(new StateEvent(TaskState.Completed, "Content was consumed", true, Signal.Decrypted));

                                if (callback != null) {
                                    callback.onResult(true, DebugLog.encodePolicy(userPolicy), null, null);
                                }

                            } catch (Exception e) {
                                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                e.printStackTrace();
                                notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
                            }
                            // Reached after both success and a caught exception, so the waiting
                            // caller is released either way.
                            pending.finish();
                        }
                    };
                    notifyState(new StateEvent(TaskState.Starting, AppResource.getString("rv_sign_waiting", R.string.rv_sign_waiting), true));

                    ProtectedFileInputStream.create(src, email, getUserIdStore(), consentCallback, 0, creationCallback);
                } catch (Exception e) {
                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    e.printStackTrace();
                    notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
                    pending.finish();
                }
            }
        };

        // As in acquireEmailThenPolicy, a cached id skips the email screen and starts the open
        // directly on the calling thread.
        userId = DebugLog.getUserId();
        if (ClickUtil.isEmpty(userId)) {
            notifyState(new StateEvent(TaskState.Starting, "Getting user's email id", false));

            try {
                EmailActivity.show(1, AppContext.getInstance().getMainFrame().getActivityHolder().getActivity(), (CompletionCallback) emailActivityCompletionCallback,
                        DebugLog.getUserId());
                pending.await();
            } catch (Exception e) {
                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                e.printStackTrace();
                notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
            }
        } else {
            emailActivityCompletionCallback.onSuccess(userId);
            pending.await();
        }
    }

    // Protects src into dst with the current policy, letting the user pick one first if none is set.
    public void decryptFile(final FileInputStream src, final FileOutputStream dst, final ResultCallback2<Void, Void, Void> callback) {
        if (userPolicy == null) {

            // With no policy, the picker chain runs first, and encryptStream is called only from
            // its completion on a later callback. This method then returns without waiting. If the
            // chain is cancelled or ends in the viewer, encryptStream and callback are never
            // reached.
            requestEmailThenLoad(false, new Runnable() {
                @Override
                public void run() {

                    encryptStream(src, dst, callback);
                }
            });
        } else
            encryptStream(src, dst, callback);
    }

    /**
     * Wraps dst in a protected file stream for userPolicy with a .pdf extension, copies src into
     * it in 16384-byte chunks, and blocks until done. callback receives true after a full copy,
     * and false on cancel, failure or any exception. src and the protected stream are closed on
     * the success path.
     */
    private void encryptStream(final InputStream src, final OutputStream dst, final ResultCallback2<Void, Void, Void> callback) {
        final OperationTracker pending = new OperationTracker();
        pending.start();

        CreationCallback creationCallback = new CreationCallback() {
            @Override
            public void onSuccess(Object value) {
                handleFile((ProtectedFileOutputStream) value);
            }

            @Override
            public Context getContext() {
                return AppContext.getInstance().getApplicationContext();
            }

            @Override
            public void onCancel() {
                notifyState(new StateEvent(TaskState.Cancelled, "ProtectedFileOutputStream creation was cancelled", true));
                pending.finish();
                if (callback != null) {
                    callback.onResult(false, null, null, null);
                }

            }

            @Override
            public void onFailure(ProtectionException e) {
                notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));
                pending.finish();
                if (callback != null) {
                    callback.onResult(false, null, null, null);
                }

            }

            public void handleFile(final ProtectedFileOutputStream value) {
                try {
                    byte[] buffer = new byte[16384];
                    int length;
                    while ((length = src.read(buffer, 0, buffer.length)) != -1) {
                        value.write(buffer, 0, length);
                    }
                    // src is closed before the protected stream, and the protected stream is
                    // flushed before its close.
                    src.close();
                    value.flush();
                    value.close();

                    notifyState(new StateEvent(TaskState.Completed, "Content protected", true, Signal.Decrypted));

                    if (callback != null) {
                        callback.onResult(true, null, null, null);
                    }

                } catch (Exception e) {
                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(false, null, null, null);
                    }
                }

                // Runs after both the success and the exception branch, so the await below always
                // returns once the stream callback has run.
                pending.finish();
            }
        };
        try {

            pendingOperation = ProtectedFileOutputStream.create(dst, userPolicy, ".pdf", creationCallback);
            // The handle is stored first, so cancelOperation() can stop the creation while this
            // thread waits.
            pending.await();
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            notifyState(new StateEvent(TaskState.Faulted, e.getLocalizedMessage(), true));

            if (callback != null) {
                callback.onResult(false, null, null, null);
            }
        }

    }

    /**
     * Event passed to the listener. notifiesUser is read only by notifyState and decides whether
     * the event is delivered at all.
     */
    public static class StateEvent {
        private TaskState state;
        private String message;
        private Signal signal;
        private boolean notifiesUser;

        /**
         * Uses Signal.None, so only the four-argument form can carry Decrypted.
         */
        StateEvent(TaskState state, String message, boolean notifiesUser) {
            this(state, message, notifiesUser, Signal.None);
        }

        StateEvent(TaskState state, String message, boolean notifiesUser, Signal extra) {
            this.message = message;
            this.state = state;
            this.notifiesUser = notifiesUser;
            this.signal = extra;
        }

        public String getMessage() {
            return message;
        }

        public Signal getSignal() {
            return signal;
        }

        public TaskState getState() {
            return state;
        }
    }

    /**
     * Called on the main thread, because notifyState posts every delivered event to the main
     * handler.
     */
    public interface StateListener {
        public void onStateChanged(StateEvent event);
    }
}
