package com.microsoft.rightsmanagement;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.util.List;

/**
 * Stand-in for the Rights Management SDK's TemplateDescriptor (its service can't be reached here): a policy template of the service; none can be fetched here.
 */
public abstract class TemplateDescriptor {
    private static final String NO_SERVICE = "no rights management service is reachable";

    public abstract String getTemplateId();

    public abstract String getName();

    public abstract String getDescription();

    public abstract String getIssuedTo();

    public static IAsyncControl getTemplates(String userId, AuthenticationRequestCallback authenticationCallback,
            CreationCallback<List<TemplateDescriptor>> callback) {
        callback.onFailure(new ProtectionException(NO_SERVICE));
        return Requests.DONE;
    }
}
