package com.microsoft.rightsmanagement.policies;

import com.microsoft.rightsmanagement.UserPolicy;

import java.util.Collection;

/**
 * Stand-in for the Rights Management SDK's InternalUserPolicy (its service can't be reached here): the inside of a user policy.
 */
public abstract class InternalUserPolicy extends UserPolicy {
    public abstract PublishingPolicy getPublishingPolicy();

    public abstract byte[] getSerializedContentPolicy();

    public abstract Collection<String> getUserRights();
}
