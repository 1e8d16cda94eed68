package com.microsoft.rightsmanagement;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Rights Management SDK's TemplateDescriptor (its service can't be reached here): a policy template of the service.
 * getTemplates asks the app's token callback for the user's token and, once it has one, answers the service's templates: none here.
 */
public abstract class TemplateDescriptor {

    public abstract String getTemplateId();

    public abstract String getName();

    public abstract String getDescription();

    public abstract String getIssuedTo();

    public static IAsyncControl getTemplates(String userId, AuthenticationRequestCallback authenticationCallback,
            final CreationCallback<List<TemplateDescriptor>> callback) {
        Map<String, String> request = new HashMap<String, String>();
        request.put("userId", userId);
        authenticationCallback.getToken(request, new AuthenticationCompletionCallback() {
            @Override
            public void onSuccess(String accessToken) {
                callback.onSuccess(new ArrayList<TemplateDescriptor>());
            }

            @Override
            public void onFailure() {
                callback.onFailure(new ProtectionException("the user could not be signed in"));
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        return Requests.DONE;
    }
}
