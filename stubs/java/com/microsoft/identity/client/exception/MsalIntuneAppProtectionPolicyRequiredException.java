package com.microsoft.identity.client.exception;

/**
 * Stand-in for MSAL's MsalIntuneAppProtectionPolicyRequiredException (a sign-in service, which can't run here): a token refused until the account is under app protection; never raised here, as the stand-in asks no app protection of an account.
 */
public class MsalIntuneAppProtectionPolicyRequiredException extends MsalException {
    private final String accountUpn;
    private final String accountUserId;
    private final String tenantId;
    private final String authorityUrl;

    public MsalIntuneAppProtectionPolicyRequiredException(String message, String accountUpn, String accountUserId,
            String tenantId, String authorityUrl) {
        super(message);
        this.accountUpn = accountUpn;
        this.accountUserId = accountUserId;
        this.tenantId = tenantId;
        this.authorityUrl = authorityUrl;
    }

    public String getAccountUpn() {
        return accountUpn;
    }

    public String getAccountUserId() {
        return accountUserId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getAuthorityUrl() {
        return authorityUrl;
    }
}
