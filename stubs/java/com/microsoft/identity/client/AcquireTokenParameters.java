package com.microsoft.identity.client;

import android.app.Activity;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for MSAL's AcquireTokenParameters (a sign-in service, which can't run here): what an interactive token request asks for.
 */
public class AcquireTokenParameters {
    final List<String> scopes;
    final AuthenticationCallback callback;
    final String loginHint;

    AcquireTokenParameters(Builder builder) {
        scopes = builder.scopes;
        callback = builder.callback;
        loginHint = builder.loginHint;
    }

    public static class Builder {
        private List<String> scopes;
        private AuthenticationCallback callback;
        private String loginHint;

        public Builder startAuthorizationFromActivity(Activity activity) {
            return this;
        }

        public Builder withScopes(List<String> scopes) {
            this.scopes = scopes;
            return this;
        }

        public Builder fromAuthority(String authority) {
            return this;
        }

        public Builder withLoginHint(String loginHint) {
            this.loginHint = loginHint;
            return this;
        }

        public Builder withCorrelationId(UUID correlationId) {
            return this;
        }

        public Builder withResource(String resource) {
            return this;
        }

        public Builder withPrompt(Prompt prompt) {
            return this;
        }

        public Builder withCallback(AuthenticationCallback callback) {
            this.callback = callback;
            return this;
        }

        public AcquireTokenParameters build() {
            return new AcquireTokenParameters(this);
        }
    }
}
