/*
 * Drives rights-management protection for documents. It finds the user from the saved current path
 * or the email screen, loads the templates and lets the user pick a template or custom policy,
 * then creates or acquires a UserPolicy and uses it to protect or unprotect files and byte arrays.
 * SDK work is asynchronous: the file and byte methods block their caller on a SignalLatch until an
 * SDK callback signals it, while the selection flow chains callbacks and ends in a
 * ResultHandlerBase. The policy and userId fields are the state these steps share. The last SDK
 * operation started is kept so cancelPending can stop it, and progress goes to an optional
 * StatusListener through the toolbar's handler.
 */
package com.fx.security.rms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltero.mobile.pdf.lite.R;
import app.module.AppController;
import app.rms.template.FileRightsRepository;
import app.ui.support.CommonUtil;
import com.fx.app.ui.AppActivity;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.security.rms.template.PolicyPickerDialog;
import com.fx.security.rms.template.RMS_PolicyPickerResult;
import com.fx.util.res.FmResource;
import com.microsoft.rightsmanagement.ConsentCallback;
import com.microsoft.rightsmanagement.ConsentCompletionCallback;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.CustomProtectedInputStream;
import com.microsoft.rightsmanagement.CustomProtectedOutputStream;
import com.microsoft.rightsmanagement.IAsyncControl;
import com.microsoft.rightsmanagement.PolicyDescriptor;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import app.pdf2.MipTokenHelper;
import userid.UserIdListener;

class RmsFlows
{
    /**
     * Policy used by encryptFile. It is set by policy creation, acquirePolicyForBytes, a decrypted
     * file or setPolicy, and cleared when the user picks no template or acquisition fails.
     */
    UserPolicy policy;
    /**
     * Reset from the saved current path at the start of selectUserThen, acquirePolicyForBytes and
     * decryptFile. It is then replaced by the policy's issued-to user once a policy is obtained,
     * or by the service's id in the user-id request flow.
     */
    String userId;

    /**
     * Carries the read or write result out of the byte callbacks. It is reset to false before each
     * byte operation, so a true left by an earlier call is not seen.
     */
    private boolean operationSucceeded;
    private final int requestCode = 50100;
    /**
     * Created on the first getRightsService call. createPolicy's callback reads it directly, which
     * works because getRightsService was already called to start that creation.
     */
    private MipTokenHelper rightsService;
    /**
     * Rights handed to the policy viewer; the initial entries are cleared and refilled from the
     * policy each time showUserRights runs.
     */
    private LinkedHashSet userRights = new LinkedHashSet<String>(Arrays.asList(
            "OWNER", "VIEW", "EDIT", "EXTRACT", "PRINT"));
    /**
     * Set only while requestUserId is in progress. It forces selectUserThen to show the email
     * screen, and it makes fetchTemplates end with the user id instead of opening the picker.
     */
    private UserIdListener userIdListener;
    private StatusListener statusListener;
    /**
     * Overwritten by each SDK call started here, so cancelPending reaches only the most recent
     * one.
     */
    private IAsyncControl pendingControl;

    /**
     * Stores issued-to, owner and content id in the app settings, taken from the existing policy
     * or, with no policy, from the given user with an empty content id. It then refreshes the
     * saved policies before matching. A cancelled refresh ends the flow and reports failure to
     * the callback.
     */
    private void loadTemplatesForPolicy(final String userId, final UserPolicy policy, final boolean showRights, final ResultHandlerBase callback)
    {
        // This Starting status is matched by the Completed status that checkTemplateMatch posts
        // once the saved list has loaded.
        notifyStatus(new StatusUpdate(TaskState.Starting, FmResource.getString(R.string.rms_template_load_saved_templates), true));

        if (policy != null)
        {
            AppController.getInstance().getSettings().setRmsCurUser(policy.getIssuedTo());
            AppController.getInstance().getSettings().setRmsOwner(policy.getOwner());
            AppController.getInstance().getSettings().setRmsContentId(policy.getContentId());
        }
        else
        {
            AppController.getInstance().getSettings().setRmsCurUser(userId);
            AppController.getInstance().getSettings().setRmsOwner(userId);
            AppController.getInstance().getSettings().setRmsContentId("");
        }

        // The refreshed descriptors are not needed here, because checkTemplateMatch loads the
        // saved list itself.
        FileRightsRepository.getInstance().refreshPolicies(new app.rms.template.ResultCallback<ArrayList<PolicyDescriptor>>()
        {
            @Override
            public void onSuccess(ArrayList<PolicyDescriptor> descriptors)
            {

                checkTemplateMatch(userId, policy, showRights, callback);
            }

            @Override
            public void onCancel() { callback.onResult(false, null, null, null); }
        });
    }

    /**
     * Loads the saved policy descriptors, marks loading as Completed and then continues to
     * fetchTemplates. The policy's type only chooses which branch runs, and every branch shown
     * passes the same arguments on, whether or not a custom policy's name is among the saved
     * descriptors.
     */
    private void checkTemplateMatch(final String userId, final UserPolicy policy, final boolean showRights, final ResultHandlerBase callback)
    {
        FileRightsRepository.getInstance().loadPolicies(new app.rms.template.ResultCallback<ArrayList<PolicyDescriptor>>()
        {
            @Override
            public void onSuccess(ArrayList<PolicyDescriptor> descriptors) {
                notifyStatus(new StatusUpdate(TaskState.Completed, FmResource.getString(R.string.rms_template_load_saved_templates), true));

                if (policy == null)
                {
                    fetchTemplates(userId, policy, showRights, callback);
                    return;
                }

                if (policy.getType() == UserPolicyType.TemplateBased) {
                    fetchTemplates(userId, policy, showRights, callback);
                    return;
                }

                if (policy.getType() == UserPolicyType.Custom) {
                    for (PolicyDescriptor policyDescriptor : descriptors) {
                        if (policyDescriptor.getName().equals(policy.getPolicyDescriptor().getName())) {
                            fetchTemplates(userId, policy, showRights, callback);
                            return;
                        }
                    }

                    fetchTemplates(userId, policy, showRights, callback);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Asks the SDK for the templates available to userId. On success it either ends the user-id
     * request or opens the picker, preselected with the current policy's template or custom
     * descriptor. A cancel, a failure or a thrown exception each post a matching status and report
     * failure to the callback.
     */
    private void fetchTemplates(final String userId, final UserPolicy policy, final boolean showRights, final ResultHandlerBase callback)
    {
        try
        {
            CreationCallback<List<TemplateDescriptor>> templatesCallback = new CreationCallback<List<TemplateDescriptor>>()
            {

                @Override
                public Context getContext() { return AppController.getInstance().getContext(); }

                @Override
                public void onCancel()
                {
                    notifyStatus(new StatusUpdate(TaskState.Cancelled, "", true));
                    callback.onResult(false, null, null, null);
                }

                @Override
                public void onFailure(ProtectionException pe)
                {
                    notifyStatus(new StatusUpdate(TaskState.Faulted, pe.getMessage(), true));
                    callback.onResult(false, null, null, null);
                }

                @Override
                public void onSuccess(List<TemplateDescriptor> descriptors)
                {
                    // The service's own user id is stored as the current path that later flows
                    // read when they start.
                    RmsHelper.setCurrentPath(getRightsService().getUserId());
                    notifyStatus(new StatusUpdate(TaskState.Completed, "", true));

                    // In the requestUserId flow only the id is needed, so the picker is skipped
                    // and success is reported; requestUserId's handler then passes userId to the
                    // listener.
                    if (userIdListener != null)
                    {
                        RmsFlows.this.userId = getRightsService().getUserId();
                        callback.onResult(true, null, null, null);
                        return;
                    }

                    TemplateDescriptor selectedDescriptor = null;

                    // Preselection example: a template-based current policy preselects its
                    // template in the template list, a custom one preselects its descriptor in the
                    // custom list, and no policy opens the template list with nothing selected.
                    if (policy != null && policy.getType() == UserPolicyType.TemplateBased)
                    {
                        selectedDescriptor = policy.getTemplateDescriptor();
                    }

                    PolicyDescriptor selectedPolicy = null;

                    if (policy != null && policy.getType() == UserPolicyType.Custom)
                    {
                        selectedPolicy = policy.getPolicyDescriptor();
                    }

                    if (selectedDescriptor != null)
                    {
                        showPolicyPicker(descriptors, selectedDescriptor, showRights, callback);
                    }
                    else if (selectedPolicy != null)
                    {
                        showPolicyPicker(descriptors, selectedPolicy, showRights, callback);
                    }
                    else
                    {
                        showPolicyPicker(descriptors, null, showRights, callback);
                    }

                }
            };

            notifyStatus(new StatusUpdate(TaskState.Starting, FmResource.getString("", R.string.fm_processing), true));
            // Stored so cancelPending can stop the template request.
            pendingControl = TemplateDescriptor.getTemplates(userId, getRightsService(), templatesCallback);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            notifyStatus(new StatusUpdate(TaskState.Faulted, e.getMessage(), true));
            callback.onResult(false, null, null, null);
        }
    }

    /**
     * Chooses the dialog from the runtime type of selectedDescriptor: null or a TemplateDescriptor
     * opens the template list, and a PolicyDescriptor opens the custom list. Any other type opens
     * nothing and the callback is never told. A picked item is turned into a policy by
     * createPolicy.
     */
    private void showPolicyPicker(final List<TemplateDescriptor> descriptors,
                                  final Object selectedDescriptor, final boolean showRights, final ResultHandlerBase callback)
    {
        try
        {
            app.rms.template.ResultCallback<RMS_PolicyPickerResult> onPickerResult = new app.rms.template.ResultCallback<RMS_PolicyPickerResult>()
            {
                @Override
                public void onCancel() { callback.onResult(false, null, null, null); }

                @Override
                public void onSuccess(RMS_PolicyPickerResult item)
                {
                    switch (item.type)
                    {
                        case Template:
                            TemplateDescriptor template = item.template;

                            // Clear defaults if users selects none
                            if (template == null)
                            {
                                // A template pick with no template clears the policy and still
                                // counts as success, so the next encryptFile goes through
                                // selection again.
                                policy = null;
                                callback.onResult(true, null, null, null);
                                break;
                            }

                            createPolicy(template, showRights, callback);

                            break;
                        case Custom:
                            PolicyDescriptor custom = item.policy;

                            if (custom == null)
                            {
                                // Unlike the template case, an empty custom pick reports failure,
                                // so encryptFile's selection handler does not encrypt.
                                policy = null;
                                callback.onResult(false, null, null, null);
                                break;
                            }

                            createPolicy(custom, showRights, callback);
                            break;
                    }

                }
            };

            // Show new picker
            if (selectedDescriptor == null)
            {
                showTemplatePicker(descriptors, null, onPickerResult);
            }
            else if (selectedDescriptor instanceof TemplateDescriptor)
            {
                showTemplatePicker(descriptors, (TemplateDescriptor) selectedDescriptor, onPickerResult);
            }
            else if (selectedDescriptor instanceof PolicyDescriptor)
            {
                showCustomPicker(descriptors, (PolicyDescriptor) selectedDescriptor, onPickerResult);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            notifyStatus(new StatusUpdate(TaskState.Faulted, e.getMessage(), true));
            callback.onResult(false, null, null, null);
        }
    }

    /**
     * Builds a UserPolicy from the picked template or custom descriptor for userId, using the
     * saved current path when userId is empty. On success the new policy becomes the shared
     * policy, and its issued-to user becomes userId and the current path. With showRights set, the
     * rights viewer opens before success is reported.
     */
    private void createPolicy(final Object selectedDescriptor, final boolean showRights, final ResultHandlerBase callback)
    {
        try
        {
            CreationCallback<UserPolicy> policyCallback = new CreationCallback<UserPolicy>()
            {

                @Override
                public Context getContext() { return AppController.getInstance().getContext(); }

                @Override
                public void onCancel() {
                    notifyStatus(new StatusUpdate(TaskState.Cancelled, "", true));
                    callback.onResult(false, null, null, null);
                }

                @Override
                public void onFailure(ProtectionException pe) {
                    notifyStatus(new StatusUpdate(TaskState.Faulted, pe.getMessage(), true));
                    callback.onResult(false, null, null, null);
                }

                @Override
                public void onSuccess(UserPolicy policy) {
                    notifyStatus(new StatusUpdate(TaskState.Completed, "", true));

                    RmsFlows.this.policy = policy;

                    try {
                        // The mapping goes from the id the flow started with to the issued-to
                        // user, so it must be saved before userId is overwritten just below; a
                        // failed save is only logged.
                        rightsService.saveUserMapping(userId, RmsFlows.this.policy.getIssuedTo());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    userId = RmsFlows.this.policy.getIssuedTo();
                    RmsHelper.setCurrentPath(userId);

                    if (showRights)
                    {
                        showUserRights();
                    }

                    callback.onResult(true, null, null, null);
                }
            };

            // The class must match exactly, so a subclass of either descriptor type falls through
            // to the invalid branch and reports failure.
            if (selectedDescriptor.getClass().equals(TemplateDescriptor.class))
            {
                notifyStatus(new StatusUpdate(TaskState.Starting, FmResource.getString(R.string.fm_processing), true));
                // An empty userId is filled from the current path and kept in the field, whereas
                // the custom branch below passes the path for this call only and leaves userId
                // empty.
                if(CommonUtil.isEmpty(userId))
                    userId = RmsHelper.getCurrentPath();
                pendingControl = UserPolicy.create((TemplateDescriptor) selectedDescriptor, userId, getRightsService(), 0, null, null, policyCallback);
            }
            else if (selectedDescriptor.getClass().equals(PolicyDescriptor.class))
            {
                notifyStatus(new StatusUpdate(TaskState.Starting, FmResource.getString(R.string.fm_processing), true));

                if (CommonUtil.isEmpty(userId))
                {
                    pendingControl = UserPolicy.create((PolicyDescriptor) selectedDescriptor, RmsHelper.getCurrentPath(), getRightsService(), 0, policyCallback);
                }
                else
                {
                    pendingControl = UserPolicy.create((PolicyDescriptor) selectedDescriptor, userId, getRightsService(), 0, policyCallback);
                }
            }
            else
            {
                RmsHelper.log("invalid selectedDescriptor");
                callback.onResult(false, null, null, null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            notifyStatus(new StatusUpdate(TaskState.Faulted, e.getMessage(), true));
            callback.onResult(false, null, null, null);
        }
    }

    /**
     * The dialog is built inside a Runnable posted to the toolbar's handler, so it is created on
     * that handler's thread even when this is called from an SDK callback.
     */
    private void showCustomPicker(final List descriptors, final PolicyDescriptor descriptor, final app.rms.template.ResultCallback callback)
    {
        AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
            public void run() {
                PolicyPickerDialog policyPickerDialog = new PolicyPickerDialog(AppController.getInstance().getActivity());
                policyPickerDialog.showPolicies(descriptors, descriptor, callback);
            }
        });
    }

    /**
     * Posted to the toolbar's handler for the same reason as showCustomPicker.
     */
    private void showTemplatePicker(final List descriptors, final TemplateDescriptor descriptor, final app.rms.template.ResultCallback callback)
    {
        AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
            public void run() {
                PolicyPickerDialog policyPickerDialog = new PolicyPickerDialog(AppController.getInstance().getActivity());
                policyPickerDialog.showTemplates(descriptors, descriptor, callback);
            }
        });
    }

    /**
     * Creates a protected output stream for the current policy with a .pdf extension and copies
     * the plain input into it in 16 KB chunks. It blocks the caller on a local latch until a
     * creation callback signals it. The optional callback hears success only after a complete copy
     * and close, and failure on cancel, SDK failure or any exception.
     */
    private void encryptStream(final InputStream input, final OutputStream output, final ResultCallback callback)
    {
        final SignalLatch latch = new SignalLatch();
        latch.reset();

        CreationCallback<ProtectedFileOutputStream> fileOutputStreamCallback = new CreationCallback<ProtectedFileOutputStream>()
        {

            @Override
            public Context getContext() { return AppController.getInstance().getContext(); }

            @Override
            public void onCancel() {
                notifyStatus(new StatusUpdate(TaskState.Cancelled, "", true));
                latch.signal();

                if (callback != null) callback.onResult(false, null, null, null);
            }

            @Override
            public void onFailure(ProtectionException pe) {
                notifyStatus(new StatusUpdate(TaskState.Faulted, pe.getMessage(), true));
                latch.signal();

                if (callback != null) callback.onResult(false, null, null, null);
            }

            @Override
            public void onSuccess(ProtectedFileOutputStream outputStream)
            {
                byte[] buffer = new byte[16384];
                int len;

                try
                {
                    while ((len = input.read(buffer, 0, buffer.length)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }

                    input.close();
                    outputStream.flush();
                    outputStream.close();

                    // The closing status carries Signal.Decrypted.
                    notifyStatus(new StatusUpdate(TaskState.Completed, "", true, Signal.Decrypted));
                    if (callback != null) callback.onResult(true, null, null, null);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (callback != null) callback.onResult(false, null, null, null);
                }

                // On success and caught copy errors, the latch is signalled after the callback has
                // been told, so await returns only once the result has been reported.
                latch.signal();
            }
        };

        try
        {
            pendingControl = ProtectedFileOutputStream.create(output, policy, ".pdf", fileOutputStreamCallback);
            // Blocks until the creation callback has finished
            latch.await();
        }
        catch (Exception e)
        {
            // An exception from create or from the wait is reported as Faulted and as failure to
            // the callback.
            notifyStatus(new StatusUpdate(TaskState.Faulted, e.getMessage(), true));
            if (callback != null) callback.onResult(false, null, null, null);
        }
    }

    /**
     * Routes activity results back to the SDK screens by request code. The codes must match those
     * passed to show: 1 for the email screen, 3 for the rights viewer, 4 for consent, and 2 for
     * PolicyPickerActivity. Any other code is ignored.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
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
            default:
                break;
        }
    }

    /**
     * Entry point for choosing a policy. It keeps the current policy, reads the saved current path
     * into userId, and asks for an email first when that path is empty or a user-id request is
     * active; otherwise it goes straight to loadTemplatesForPolicy with the saved id.
     */
    public void selectUserThen(final boolean showRights, final ResultHandlerBase callback)
    {
        // Captured before the email screen opens; loadTemplatesForPolicy stores settings from this
        // policy and it decides the picker preselection.
        final UserPolicy current = policy;
        userId = RmsHelper.getCurrentPath();

        if (CommonUtil.isEmpty(userId) || userIdListener != null)
        {
            CompletionCallback<String> emailActivityCompletionCallback = new CompletionCallback<String>()
            {

                @Override
                public void onCancel() {
                    callback.onResult(false, null, null, null);
                }

                @Override
                public void onSuccess(final String item) {
                    RmsHelper.log("emailActivityCompletionCallback item:" + item);

                    // The entered email, not the saved path, becomes the user id for loading
                    // templates.
                    loadTemplatesForPolicy(item, current, showRights, callback);
                }
            };

            try
            {
                EmailActivity.show(1, AppController.getInstance().getActivity(), emailActivityCompletionCallback, RmsHelper.getCurrentPath());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                notifyStatus(new StatusUpdate(TaskState.Faulted, e.getMessage(), true));
                callback.onResult(false, null, null, null);
            }
        }
        else
        {
            // A saved path skips the email screen and is used directly as the user id.
            loadTemplatesForPolicy(userId, current, showRights, callback);
        }
    }

    public void setStatusListener(StatusListener statusListener)
    {
        this.statusListener = statusListener;
    }

    public void setPolicy(UserPolicy policy)
    {
        this.policy = policy;
    }

    /**
     * Shows the rights viewer for the current policy after refilling userRights from it; the
     * argument after the rights is 1 when the issued-to user is the owner and 0 otherwise. Viewer
     * action 1 restarts selection with the viewer shown again and ignores its result, while other
     * actions and cancel do nothing. A null policy shows nothing.
     */
    public void showUserRights()
    {
        CompletionCallback<Integer> actionCallback = new CompletionCallback<Integer>()
        {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess(Integer action)
            {
                switch (action)
                {
                    case 1:
                        // Bring up the template picker
                        selectUserThen(true, new ResultHandlerBase<Void, Void, Void>() {
                            @Override
                            public void onResult(boolean success, Void data, Void data2, Void data3) {
                            }
                        });
                        break;
                }
            }
        };

        try
        {
            UserPolicy current = policy;

            if (current != null)
            {
                AppActivity activity = AppController.getInstance().getActivity();

                userRights.clear();
                // The cast to InternalUserPolicy throws for any other policy implementation, which
                // lands in the catch below as a Faulted status.
                userRights.addAll(((InternalUserPolicy) current).getUserRights());
                UserPolicyViewerActivity.show(3, activity, current, userRights, policy.isIssuedToOwner() ? 1 : 0, actionCallback);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            notifyStatus(new StatusUpdate(TaskState.Faulted, e.getMessage(), true));
        }
    }

    /**
     * Sets the listener and runs selection without the rights viewer. Once selection reports any
     * result, success or not, the listener receives the current userId and is cleared, so later
     * selections open the picker as normal.
     */
    void requestUserId(final Activity activity, UserIdListener userIdListener)
    {
        this.userIdListener = userIdListener;

        // Show flows and request userId
        selectUserThen(false, new ResultHandlerBase<Void, Void, Void>() {
            @Override
            public void onResult(boolean success, Void data, Void data2, Void data3)
            {
                // The listener is cleared after use, so it receives at most one id per request.
                if (RmsFlows.this.userIdListener != null)
                {
                    RmsFlows.this.userIdListener.onUserId(userId);
                    RmsFlows.this.userIdListener = null;
                }
            }
        });
    }

    public interface StatusListener
    {
        void onStatusChanged(StatusUpdate status);
    }

    /**
     * Drops updates whose notifiesUi is false and posts the rest to the toolbar's handler. The
     * listener is read only when the runnable runs, so a listener set or cleared in between
     * decides who receives the update.
     */
    public void notifyStatus(final StatusUpdate update)
    {
        if (update.notifiesUi)
        {
            AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
                public void run() {
                    if (statusListener != null)
                    {
                        statusListener.onStatusChanged(update);
                    }
                }
            });
        }
    }

    /**
     * Acquires the policy that protects the given data for the current user, asking for an email
     * first when no current path is saved. It blocks on a local latch until acquisition ends. On
     * success, the policy and its issued-to user replace the shared fields and become the current
     * path; on cancel or failure, policy becomes null. Callers see the outcome only through policy
     * and userId.
     */
    public void acquirePolicyForBytes(final byte[] data)
    {
        final SignalLatch latch = new SignalLatch();
        latch.reset();

        final CompletionCallback<String> emailActivityCompletionCallback = new CompletionCallback<String>()
        {


            @Override
            public void onCancel() {
                RmsHelper.log("emailActivityCompletionCallback onCancel");
                latch.signal();
            }

            @Override
            public void onSuccess(final String item) {
                RmsHelper.log("emailActivityCompletionCallback item:" + item);

                try
                {
                    // Same consent handling as ConsentHandler, except that cancel or a failed
                    // submit releases this method's latch.
                    ConsentCallback consentCallback = new ConsentCallback() {
                        @Override
                        public void consents(Collection consents, final ConsentCompletionCallback callback) {

                            final CompletionCallback consentCallback = new CompletionCallback() {
                                @Override
                                public void onCancel() {
                                    RmsHelper.log("consentCallback onCancel");
                                    latch.signal();
                                }

                                @Override
                                public void onSuccess(Object consents) {
                                    try
                                    {
                                        callback.submitConsentsWithConsentResults((Collection) consents);
                                    }
                                    catch (ProtectionException e)
                                    {
                                        latch.signal();
                                        notifyStatus(new RmsFlows.StatusUpdate(RmsFlows.TaskState.Faulted, e.getMessage(), true));
                                    }
                                }
                            };

                            // Show consents
                            ConsentActivity.show(4, AppController.getInstance().getActivity(), consents, consentCallback);

                        }
                    };

                    // The policy is read from the protected bytes for the entered id. Consent
                    // prompts go to the inline callback above, and every outcome below signals the
                    // latch.
                    pendingControl = UserPolicy.acquire(data, item, getRightsService(), consentCallback, 0, new CreationCallback<UserPolicy>()
                    {

                        @Override
                        public Context getContext() {
                            return AppController.getInstance().getContext();
                        }

                        @Override
                        public void onCancel() {
                            // Clearing the policy on cancel or failure means a later encryptFile
                            // goes through selection instead of reusing an earlier policy.
                            policy = null;
                            latch.signal();
                            notifyStatus(new StatusUpdate(TaskState.Cancelled, "", true));
                        }

                        @Override
                        public void onFailure(ProtectionException pe) {
                            policy = null;
                            latch.signal();
                            pe.printStackTrace();
                            notifyStatus(new StatusUpdate(TaskState.Faulted, pe.getMessage(), true));
                        }

                        @Override
                        public void onSuccess(UserPolicy userPolicy) {

                            // userId takes the issued-to user first, so the mapping saved next
                            // goes from the entered id to that user.
                            userId = userPolicy.getIssuedTo();
                            try {
                                getRightsService().saveUserMapping(item, userId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            RmsHelper.setCurrentPath(userId);
                            policy = userPolicy;
                            RmsHelper.log("---- userId:" + userId);
                            RmsHelper.log("---- issuedTo:" + userPolicy.getIssuedTo());

                            latch.signal();
                        }
                    });

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    latch.signal();
                    notifyStatus(new RmsFlows.StatusUpdate(RmsFlows.TaskState.Faulted, e.getMessage(), true));
                }
            }
        };

        // When a path is saved, the email callback runs right here on the calling thread with that
        // path, and no screen is shown.
        userId = RmsHelper.getCurrentPath();

        if (CommonUtil.isEmpty(userId))
        {
            try
            {
                EmailActivity.show(1, AppController.getInstance().getActivity(), emailActivityCompletionCallback, RmsHelper.getCurrentPath());
                latch.await();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                notifyStatus(new StatusUpdate(TaskState.Faulted, e.getMessage(), true));
            }
        }
        else
        {
            emailActivityCompletionCallback.onSuccess(userId);
            latch.await();
        }
    }

    /**
     * Cancels only the most recently started SDK operation; with none started, it does nothing.
     */
    public void cancelPending()
    {
        if (pendingControl != null)
        {
            pendingControl.cancel();
        }
    }

    /**
     * Decrypts a protected file into output and blocks until DecryptFileCallback and its helpers
     * signal the latch. The user comes from the saved current path, or from the email screen when
     * none is saved; either way it reaches DecryptFileCallback.onSuccess.
     */
    public void decryptFile(final FileInputStream input, final FileOutputStream output, final String searchUserId, final ResultCallback callback)
    {
        final SignalLatch latch = new SignalLatch();
        latch.reset();

        final CompletionCallback<String> emailActivityCompletionCallback = new DecryptFileCallback(this, latch, callback, output, input);
        userId = RmsHelper.getCurrentPath();

        if (CommonUtil.isEmpty(userId))
        {
            try
            {
                EmailActivity.show(1, AppController.getInstance().getActivity(), emailActivityCompletionCallback, RmsHelper.getCurrentPath());
                latch.await();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                notifyStatus(new StatusUpdate(TaskState.Faulted, e.getMessage(), true));
            }
        }
        else
        {
            // Called directly with the saved path, so opening the file starts on this thread
            // without a screen.
            emailActivityCompletionCallback.onSuccess(userId);
            latch.await();
        }
    }

    /**
     * Decrypts data with the given policy into memory and returns the plaintext. It returns null
     * when the policy is null, creation is cancelled or fails, the stream is null, or reading
     * throws. It blocks on a latch, and operationSucceeded carries the read result out of the
     * callback.
     */
    public byte[] decryptBytes(final UserPolicy policy, final byte[] data)
    {
        // Returns before any state changes, so operationSucceeded and pendingControl keep their
        // earlier values.
        if (policy == null) return null;

        RmsHelper.log("### decrypt start");
        final SignalLatch latch = new SignalLatch();
        latch.reset();
        operationSucceeded = false;

        try
        {
            final ByteArrayOutputStream output = new ByteArrayOutputStream();

            ByteArrayInputStream input = new ByteArrayInputStream(data);

            CreationCallback createCallback = new CreationCallback<CustomProtectedInputStream>()
            {
                @Override
                public Context getContext() {
                    return AppController.getInstance().getContext();
                }

                @Override
                public void onCancel() {
                    notifyStatus(new StatusUpdate(TaskState.Cancelled, "", true));
                    latch.signal();
                }

                @Override
                public void onFailure(ProtectionException pe) {
                    pe.printStackTrace();
                    notifyStatus(new StatusUpdate(TaskState.Faulted, pe.getMessage(), true));
                    latch.signal();
                }

                @Override
                public void onSuccess(CustomProtectedInputStream inputStream) {
                    // A null stream leaves operationSucceeded false, so the caller gets null.
                    if (inputStream != null)
                    {
                        try {
                            // Reads up to 8192 bytes at a time: for 20000 plaintext bytes that is
                            // 8192, 8192 and 3616, and then -1.
                            byte[] buffer = new byte[8192];
                            int dataRead = 0;
                            while (-1 != (dataRead = inputStream.read(buffer))) {
                                output.write(buffer, 0, dataRead);
                            }

                            operationSucceeded = true;
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        finally {
                            try {
                                inputStream.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    latch.signal();
                }
            };

            // The full array length is passed as the content length.
            pendingControl = CustomProtectedInputStream.create(policy, input, data.length, createCallback);
            latch.await();

            // Checked after the wait; any failed or cancelled path leaves it false, and the
            // partial output is discarded.
            if (!operationSucceeded)
            {
                return null;
            }

            RmsHelper.log("syncDecryptStream length:" + output.size());

            try
            {
                output.flush();
                // toByteArray copies the buffer, so closing output in the finally block does not
                // affect the returned array.
                return output.toByteArray();
            }
            finally
            {
                output.close();
            }
        }
        catch (Exception ex)
        {
            latch.signal();
            ex.printStackTrace();
            notifyStatus(new StatusUpdate(TaskState.Faulted, ex.getMessage(), true));
            return null;
        }
    }

    /**
     * Encrypts with the current policy. With none, it runs selection first and encrypts only when
     * selection reports success; a failed or cancelled selection does not call the result
     * callback.
     */
    public void encryptFile(final FileInputStream input, final FileOutputStream output, final ResultCallback callback)
    {
        if (policy == null)
        {
            ResultHandlerBase onSelectedUserCallback = new ResultHandlerBase<Void, Void, Void>()
            {
                @Override
                public void onResult(boolean success, Void data, Void data2, Void data3)
                {
                    if (success) encryptStream(input, output, callback);
                }
            };

            selectUserThen(false, onSelectedUserCallback);
        }
        else
        {
            encryptStream(input, output, callback);
        }
    }

    public byte[] encryptBytes(final UserPolicy policy, final byte[] data)
    {
        // Returns before any state changes when there is no policy to protect with.
        if (policy == null) return null;

        final SignalLatch latch = new SignalLatch();
        latch.reset();
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        CreationCallback createCallback = new CreationCallback<CustomProtectedOutputStream>() {
            @Override
            public Context getContext() {
                return AppController.getInstance().getContext();
            }

            @Override
            public void onCancel() {
                notifyStatus(new StatusUpdate(TaskState.Cancelled, "", true));
                latch.signal();
            }

            @Override
            public void onFailure(ProtectionException pe) {
                pe.printStackTrace();
                notifyStatus(new StatusUpdate(TaskState.Faulted, pe.getMessage(), true));
                latch.signal();
            }

            @Override
            public void onSuccess(CustomProtectedOutputStream stream) {

                if (stream != null)
                {
                    try {

                        stream.write(data);
                        stream.flush();
                        stream.close();

                        // Set only after write, flush and close all return without an exception.
                        operationSucceeded = true;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                latch.signal();
            }
        };

        operationSucceeded = false;

        try
        {
            pendingControl = CustomProtectedOutputStream.create(output, policy, createCallback);
            latch.await();

            // A cancel, a failure, a null stream or a write error all leave the flag false and
            // yield null.
            if (!operationSucceeded) return null;

            RmsHelper.log("syncEncryptStream length:" + output.size());
            try
            {
                output.flush();
                return output.toByteArray();
            }
            finally
            {
                output.close();
            }
        }
        catch (Exception ex)
        {
            latch.signal();
            ex.printStackTrace();
            notifyStatus(new StatusUpdate(TaskState.Faulted, ex.getMessage(), true));
            return null;
        }
    }

    /**
     * Creates the service on the first call and returns the same instance afterwards.
     */
    public MipTokenHelper getRightsService() {
        if (rightsService == null) {
            rightsService = new MipTokenHelper();
        }
        return rightsService;
    }

    public UserPolicy getPolicy()
    {
        return policy;
    }

    // This class represents a state update within the encryption/decryption flows
    public static class StatusUpdate
    {
        private String message;
        private TaskState state;
        /**
         * When false, notifyStatus drops the update instead of posting it.
         */
        private boolean notifiesUi;
        /**
         * None unless given; in this class, only the successful copy paths pass a value, and they
         * pass Decrypted.
         */
        private Signal signal;

        StatusUpdate(TaskState state, String message, boolean notifiesUi)
        {
            this(state, message, notifiesUi, Signal.None);
        }

        StatusUpdate(TaskState state, String message, boolean notifiesUi, Signal signal)
        {
            this.message = message;
            this.state = state;
            this.notifiesUi = notifiesUi;
            this.signal = signal;
        }

        public String getMessage()
        {
            return message;
        }

        public Signal getSignal() {
            return signal;
        }

        public TaskState getState()
        {
            return state;
        }
    }

    public enum Signal
    {
        Encrypted, Decrypted, None
    }

    public enum TaskState
    {
        NotStarted, Starting, Running, Completed, Cancelled, Faulted
    }
}
