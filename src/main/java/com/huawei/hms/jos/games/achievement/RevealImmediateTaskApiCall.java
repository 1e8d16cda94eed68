package com.huawei.hms.jos.games.achievement;

import com.huawei.b.a.h;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

public class RevealImmediateTaskApiCall extends TaskApiCall<GameHmsClient, Void> {
    private static final String TAG = "RevealImmediateTaskApiCall";

    public RevealImmediateTaskApiCall(String uri, String requestJson, String transactionId) {
        super(uri, requestJson, transactionId);
    }

    /**
     * Unlike RevealTaskApiCall, the success branch gives taskCompletionSource a null Void result.
     * A non-zero status or error code gives an ApiException with the error code and reason.
     */
    @Override
    protected void doExecute(GameHmsClient gameHmsClient, ResponseErrorCode responseErrorCode, String body, h<Void> taskCompletionSource) {
        HMSLog.i(TAG, "AchievementsTaskApiCall onResult " + responseErrorCode.getErrorCode());
        if (responseErrorCode.getStatusCode() != 0 || responseErrorCode.getErrorCode() != 0) {
            taskCompletionSource.a(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        } else {
            // The value labelled rspCode in this log is the status code, which is always 0 on this
            // branch.
            HMSLog.i(TAG, "RevealImmediateTaskApiCall onResult rspCode" + responseErrorCode.getStatusCode());
            taskCompletionSource.a((Void) null);
        }
        // The exit is reported for both outcomes.
        HiAnalyticsClient.reportExit(gameHmsClient.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), Utils.getSDKVersionCode(gameHmsClient.getContext()));
    }
}
