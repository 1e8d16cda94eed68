/*
 * Callback for one authentication attempt: cancelled, failed, or succeeded with a result.
 */
package com.fx.security.aip;

import com.microsoft.identity.client.IAuthenticationResult;

public interface AuthCallback
{
    void onCancel();

    void onFailure();

    void onSuccess(IAuthenticationResult result);
}
