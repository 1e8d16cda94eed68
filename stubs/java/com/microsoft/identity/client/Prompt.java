package com.microsoft.identity.client;

/**
 * Stand-in for MSAL's Prompt (a sign-in service, which can't run here): how a sign-in prompts.
 */
public enum Prompt {
    SELECT_ACCOUNT
}
