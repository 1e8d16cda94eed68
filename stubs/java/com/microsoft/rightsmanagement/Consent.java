package com.microsoft.rightsmanagement;

/**
 * Stand-in for the Rights Management SDK's Consent (its service can't be reached here): a consent the user is asked for.
 */
public class Consent {
}
