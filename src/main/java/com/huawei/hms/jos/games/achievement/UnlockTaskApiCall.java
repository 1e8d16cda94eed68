/*
 * Turns the response of an achievement unlock request into the task's outcome. When the error code
 * and the status code are both zero, it logs the codes. Any other combination fails the task with
 * an ApiException whose Status carries the error code and reason. After either branch, the URI,
 * transaction ID, both codes and the SDK version code are reported through HiAnalyticsClient.
 */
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

/**
 * Handles the response of an achievement unlock call.
 */
public class UnlockTaskApiCall extends TaskApiCall<GameHmsClient, Void> {

    private static final String TAG = "UnlockTaskApiCall";

    public UnlockTaskApiCall(String uri, String transactionId, String rspDataString) {
        super(uri, transactionId, rspDataString);
    }

    @Override
    protected void doExecute(GameHmsClient client,
                             ResponseErrorCode rspErrorCode, String rspData,
                             final h<Void> taskCompletionSource) {
        HMSLog.i(TAG, "AchievementsTaskApiCall onResult " + rspErrorCode.getErrorCode());
        if (rspErrorCode.getErrorCode() == 0 && rspErrorCode.getStatusCode() == 0) {
            HMSLog.i(TAG, "UnlockTaskApiCall onResult rspCode" + rspErrorCode.getErrorCode());
        } else {
            taskCompletionSource.a(new ApiException(new Status(rspErrorCode.getErrorCode(), rspErrorCode.getErrorReason())));

        }
        // This runs after either branch, so each response yields one exit report.
        HiAnalyticsClient.reportExit(client.getContext(), this.getUri(), this.getTransactionId(),
                rspErrorCode.getStatusCode(), rspErrorCode.getErrorCode(), Utils.getSDKVersionCode(client.getContext()));
    }

}
