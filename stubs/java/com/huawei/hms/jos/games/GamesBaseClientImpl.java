package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Context;

import com.huawei.b.a.g;
import com.huawei.b.a.h;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import org.json.JSONObject;

/**
 * Stand-in for Huawei HMS's the games client base (the HMS core service can't run here): no HMS core service is installed, so every call fails with an ApiException.
 */
public abstract class GamesBaseClientImpl {
    private final Context context;
    private final SignInHuaweiId signInHuaweiId;

    protected GamesBaseClientImpl(Activity activity, SignInHuaweiId signInHuaweiId) {
        this((Context) activity, signInHuaweiId);
    }

    protected GamesBaseClientImpl(Context context, SignInHuaweiId signInHuaweiId) {
        this.context = context;
        this.signInHuaweiId = signInHuaweiId;
    }

    public Context getContext() {
        return context;
    }

    public SignInHuaweiId getSignInHuaweiId() {
        return signInHuaweiId;
    }

    /** The HMS core service is not installed: every call is refused with this exception. */
    protected ApiException checkAccess() {
        return new ApiException(new Status(HMS_NOT_INSTALLED, "HMS Core is not installed"));
    }

    protected JSONObject attachBaseRequest(JSONObject request) {
        return request;
    }

    protected <T> g<T> doWrite(TaskApiCall<GameHmsClient, T> call) {
        h<T> source = new h<>();
        source.a(checkAccess());
        return source.a();
    }

    private static final int HMS_NOT_INSTALLED = 1;
}
