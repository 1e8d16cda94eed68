package com.microsoft.rightsmanagement;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.util.Map;

/**
 * Stand-in for the Rights Management SDK's UserPolicy (its service can't be reached here): the policy a protected document carries; none can be made or acquired here, as each request goes to the service.
 */
public abstract class UserPolicy {
    private static final String NO_SERVICE = "no rights management service is reachable";

    public abstract boolean accessCheck(String right);

    public abstract String getIssuedTo();

    public abstract String getOwner();

    public abstract String getContentId();

    public abstract String getName();

    public abstract UserPolicyType getType();

    public abstract boolean isIssuedToOwner();

    public abstract Map<String, String> getEncryptedAppData();

    public abstract PolicyDescriptor getPolicyDescriptor();

    public abstract TemplateDescriptor getTemplateDescriptor();

    public static IAsyncControl create(TemplateDescriptor templateDescriptor, String userId,
            AuthenticationRequestCallback authenticationCallback, int flags, Map<String, String> signedAppData,
            Map<String, String> encryptedAppData, CreationCallback<UserPolicy> callback) {
        callback.onFailure(new ProtectionException(NO_SERVICE));
        return Requests.DONE;
    }

    public static IAsyncControl create(PolicyDescriptor policyDescriptor, String userId,
            AuthenticationRequestCallback authenticationCallback, int flags, CreationCallback<UserPolicy> callback) {
        callback.onFailure(new ProtectionException(NO_SERVICE));
        return Requests.DONE;
    }

    public static IAsyncControl acquire(byte[] serializedContentPolicy, String userId,
            AuthenticationRequestCallback authenticationCallback, ConsentCallback consentCallback, int flags,
            CreationCallback<UserPolicy> callback) {
        callback.onFailure(new ProtectionException(NO_SERVICE));
        return Requests.DONE;
    }
}
