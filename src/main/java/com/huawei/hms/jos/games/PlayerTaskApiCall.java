/*
 * Handles the reply to a get-current-player call. On success the client parses the raw value into
 * players, and the first one, frozen, is passed to the completion source's a method, or null when
 * there are no players. On failure an ApiException built from the error code and reason is passed
 * instead. In every case the exit is then reported to HiAnalytics with the URI, transaction id,
 * codes and SDK version.
 */
package com.huawei.hms.jos.games;

import com.huawei.b.a.h;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

public class PlayerTaskApiCall extends TaskApiCall<GameHmsClient, Player> {
    private static final String TAG = "PlayerTaskApiCall";
    private SignInHuaweiId mSignInHuaweiId;

    PlayerTaskApiCall(String uri, String request, SignInHuaweiId signInHuaweiId, String transactionId) {
        super(uri, request, transactionId);
        this.mSignInHuaweiId = signInHuaweiId;
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode code, String value, h<Player> taskCompletionSource) {
        HMSLog.i(TAG, "PlayerTaskApiCall onResult " + code.getStatusCode());
        // Success requires both the status code and the error code to be 0. Any other pair, such
        // as status 0 with error 1, takes the error branch.
        if (code.getStatusCode() == 0 && code.getErrorCode() == 0) {
            PlayerBuffer playerBuffer = client.parsePlayerData(mSignInHuaweiId, value);
            if (playerBuffer.getCount() > 0) {
                taskCompletionSource.a(playerBuffer.get(0).freeze());
            } else {
                taskCompletionSource.a((Player) null);
            }
        } else {
            taskCompletionSource.a(new ApiException(new Status(code.getErrorCode(), code.getErrorReason())));
        }
        // Runs after either branch, and its transaction id matches the one from the reportEntry
        // call in PlayersClientImpl.
        HiAnalyticsClient.reportExit(client.getContext(), this.getUri(), this.getTransactionId(), code.getStatusCode(), code.getErrorCode(), Utils.getSDKVersionCode(client.getContext()));
    }
}
