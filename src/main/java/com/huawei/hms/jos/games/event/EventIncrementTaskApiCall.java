/*
 * Settles the task for an event increment request from the response codes alone; the response data
 * is never read. Success completes the task with a null Void result, and failure completes it with
 * an ApiException built from the error code and reason. Once the task is settled, the URI,
 * transaction ID, both codes and the SDK version code are reported once through HiAnalyticsClient,
 * whichever branch ran.
 */
package com.huawei.hms.jos.games.event;

import com.huawei.b.a.h;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

/**
 * Implement TaskApiCall and handle the result of an event increment
 */
public class EventIncrementTaskApiCall extends TaskApiCall<GameHmsClient, Void> {

    private static final String TAG = "IncrementTaskApiCall";

    public EventIncrementTaskApiCall(String uri, String transactionId, String rspDataString) {
        super(uri, transactionId, rspDataString);
    }

    @Override
    protected void doExecute(GameHmsClient client,
                             ResponseErrorCode rspErrorCode, String respData,
                             final h<Void> taskCompletionSource) {
        HMSLog.i(TAG, "IncrementTaskApiCall onResult rspCode" + rspErrorCode.getErrorCode());
        // Any non-zero status or error code fails the task; on success the source is completed
        // with a null result.
        if (rspErrorCode.getStatusCode() != 0 || rspErrorCode.getErrorCode() != 0) {
            // The Status takes the error code, not the status code. For example, error code 0 with
            // status code 5 fails with an ApiException of code 0.
            taskCompletionSource.a(new ApiException(new Status(rspErrorCode.getErrorCode(), rspErrorCode.getErrorReason())));
        } else {
            taskCompletionSource.a((Void) null);
        }
        HiAnalyticsClient.reportExit(client.getContext(), this.getUri(), this.getTransactionId(),
                rspErrorCode.getStatusCode(), rspErrorCode.getErrorCode(), Utils.getSDKVersionCode(client.getContext()));
    }

}
