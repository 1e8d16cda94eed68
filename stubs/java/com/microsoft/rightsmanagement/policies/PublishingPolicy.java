package com.microsoft.rightsmanagement.policies;

/**
 * Stand-in for the Rights Management SDK's PublishingPolicy (its service can't be reached here): how a document was published.
 */
public interface PublishingPolicy {
    UsageRestrictions getUsageRestrictions();
}
