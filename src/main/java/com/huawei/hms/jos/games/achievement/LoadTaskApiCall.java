package com.huawei.hms.jos.games.achievement;

import android.content.Context;

import com.huawei.b.a.e;
import com.huawei.b.a.f;
import com.huawei.b.a.h;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.AnnotatedData;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.Player;
import com.huawei.hms.jos.games.PlayersClientImpl;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

/**
 * Loads the achievement list and attaches the current player. The result is wrapped in
 * AnnotatedData carrying the isStale flag supplied by the caller.
 */
public class LoadTaskApiCall extends TaskApiCall<GameHmsClient, AnnotatedData<AchievementBuffer>> {
    private static final String TAG = "AchievementsTaskApiCall";
    private Context context;
    /**
     * Package-visible because the player callbacks below read it through LoadTaskApiCall.this.
     */
    boolean isStale;
    private SignInHuaweiId signInHuaweiId;

    public LoadTaskApiCall(String uri, String requestJson, Context context, SignInHuaweiId signInHuaweiId, boolean isStale, String transactionId) {
        super(uri, requestJson, transactionId);
        this.isStale = isStale;
        this.signInHuaweiId = signInHuaweiId;
        this.context = context;
    }

    @Override
    protected void doExecute(final GameHmsClient gameHmsClient, final ResponseErrorCode responseErrorCode, final String body, final h<AnnotatedData<AchievementBuffer>> taskCompletionSource) {
        HMSLog.i(TAG, "AchievementsTaskApiCall onResult " + responseErrorCode.getErrorCode());
        // On error the exit is reported here and the method returns early. On the success path the
        // report happens later, inside the player callbacks.
        if (responseErrorCode.getStatusCode() != 0 || responseErrorCode.getErrorCode() != 0) {
            taskCompletionSource.a(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            HiAnalyticsClient.reportExit(gameHmsClient.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), Utils.getSDKVersionCode(gameHmsClient.getContext()));
            return;
        }
        // Parsing waits for the current-player lookup, so the body and error code are captured as
        // final for use inside the callbacks.
        new PlayersClientImpl(this.context, this.signInHuaweiId).getCurrentPlayer().a(new f<Player>() {
            @Override
            public void onSuccess(Player player) {
                AchievementBuffer buffer = gameHmsClient.parseAchievementData(body, player);
                if (buffer != null) {
                    taskCompletionSource.a(new AnnotatedData(buffer, LoadTaskApiCall.this.isStale));
                } else {
                    // A null buffer from parsing becomes an ApiException with code 7201, keeping
                    // the response's error reason.
                    taskCompletionSource.a(new ApiException(new Status(7201, responseErrorCode.getErrorReason())));
                }
                HiAnalyticsClient.reportExit(gameHmsClient.getContext(), LoadTaskApiCall.this.getUri(), LoadTaskApiCall.this.getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), Utils.getSDKVersionCode(gameHmsClient.getContext()));
            }
        }).a(new e() {
            // Without the current player the achievements are parsed with no player attached
            @Override
            public void onFailure(Exception exc) {
                // Parse outcome is handled the same as on success: a null buffer again maps to
                // code 7201.
                AchievementBuffer buffer = gameHmsClient.parseAchievementData(body, null);
                if (buffer != null) {
                    taskCompletionSource.a(new AnnotatedData(buffer, LoadTaskApiCall.this.isStale));
                } else {
                    taskCompletionSource.a(new ApiException(new Status(7201, responseErrorCode.getErrorReason())));
                }
                HiAnalyticsClient.reportExit(gameHmsClient.getContext(), LoadTaskApiCall.this.getUri(), LoadTaskApiCall.this.getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), Utils.getSDKVersionCode(gameHmsClient.getContext()));
            }
        });
    }
}
