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

public class IncrementTaskApiCall extends TaskApiCall<GameHmsClient, Void> {
    private static final String TAG = "IncrementTaskApiCall";

    public IncrementTaskApiCall(String uri, String requestJson, String transactionId) {
        super(uri, requestJson, transactionId);
    }

    /**
     * A non-zero status or error code gives an ApiException. On success the status code is only
     * logged and no value is passed to taskCompletionSource.
     */
    @Override
    protected void doExecute(GameHmsClient gameHmsClient, ResponseErrorCode responseErrorCode, String body, h<Void> taskCompletionSource) {
        if (responseErrorCode.getStatusCode() != 0 || responseErrorCode.getErrorCode() != 0) {
            taskCompletionSource.a(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        } else {
            HMSLog.i(TAG, "IncrementTaskApiCall onResult rspCode" + responseErrorCode.getStatusCode());
        }
        // The exit is reported for both outcomes.
        HiAnalyticsClient.reportExit(gameHmsClient.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), Utils.getSDKVersionCode(gameHmsClient.getContext()));
    }
}
