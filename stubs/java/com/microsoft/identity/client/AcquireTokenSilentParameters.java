package com.microsoft.identity.client;

import java.util.List;

/**
 * Stand-in for MSAL's AcquireTokenSilentParameters (a sign-in service, which can't run here): what a silent token request asks for.
 */
public class AcquireTokenSilentParameters {
    final IAccount account;

    AcquireTokenSilentParameters(IAccount account) {
        this.account = account;
    }

    public static class Builder {
        private IAccount account;

        public Builder forAccount(IAccount account) {
            this.account = account;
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
            return new AcquireTokenSilentParameters(account);
        }
    }
}
