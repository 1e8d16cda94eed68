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

import org.json.JSONException;
import org.json.JSONObject;

public class StepsImmediateTaskApiCall extends TaskApiCall<GameHmsClient, Boolean> {
    private static final String TAG = "StepsImmediateTaskApiCall";
    private static final int rtnCodeValue = -1;

    public StepsImmediateTaskApiCall(String uri, String requestJson, String transactionId) {
        super(uri, requestJson, transactionId);
    }

    /**
     * Any non-zero status or error code gives an ApiException with the error code and reason.
     * Otherwise the result is true only when the body's rspCode is 0. A missing rspCode defaults
     * to -1 and gives false.
     */
    @Override
    protected void doExecute(GameHmsClient gameHmsClient, ResponseErrorCode responseErrorCode, String body, h<Boolean> taskCompletionSource) {
        HMSLog.i(TAG, "AchievementsTaskApiCall onResult " + responseErrorCode.getErrorCode());
        if (responseErrorCode.getStatusCode() != 0 || responseErrorCode.getErrorCode() != 0) {
            taskCompletionSource.a(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        } else {
            try {
                taskCompletionSource.a(Boolean.valueOf(new JSONObject(body).optInt("rspCode", -1) == 0));
            } catch (JSONException e) {
                HMSLog.i(TAG, "StepsImmediateTaskApiCall onResult to json error" + responseErrorCode.getErrorCode());
                taskCompletionSource.a(new ApiException(new Status(rtnCodeValue, e.getMessage())));
            }
        }
        // The exit is reported on every path, including the error branch and a body that fails to
        // parse as JSON.
        HiAnalyticsClient.reportExit(gameHmsClient.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), Utils.getSDKVersionCode(gameHmsClient.getContext()));
    }
}
