package com.microsoft.identity.client;

import java.util.List;

/**
 * Stand-in for MSAL's AcquireTokenSilentParameters (a sign-in service, which can't run here): what a silent token request asks for.
 */
public class AcquireTokenSilentParameters {
    AcquireTokenSilentParameters() {
    }

    public static class Builder {
        public Builder forAccount(IAccount account) {
            return this;
        }

        public Builder fromAuthority(String authority) {
            return this;
        }

        public Builder withScopes(List<String> scopes) {
            return this;
        }

        public Builder forceRefresh(boolean forceRefresh) {
            return this;
        }

        public AcquireTokenSilentParameters build() {
            return new AcquireTokenSilentParameters();
        }
    }
}
