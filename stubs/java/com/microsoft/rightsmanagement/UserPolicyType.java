package com.microsoft.rightsmanagement;

/**
 * Stand-in for the Rights Management SDK's UserPolicyType (its service can't be reached here): the kinds of policy.
 */
public enum UserPolicyType {
    TemplateBased, Custom
}
