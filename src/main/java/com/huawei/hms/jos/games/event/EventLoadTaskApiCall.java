/*
 * Loads game events. When both response codes are zero, it first fetches the current player
 * through a new PlayersClientImpl built from the stored context and sign-in ID. The client then
 * parses the response data into an EventBuffer, and the task is completed with that buffer wrapped
 * in AnnotatedData along with the isStale flag. On this path the task is settled later, from the
 * player lookup's success or failure listener, not inside doExecute itself. Every path, including
 * an error response, reports the exit once through HiAnalyticsClient after the task is settled.
 */
package com.huawei.hms.jos.games.event;

import android.content.Context;

import com.huawei.b.a.e;
import com.huawei.b.a.f;
import com.huawei.b.a.h;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.AnnotatedData;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.PlayersClientImpl;
import com.huawei.hms.jos.games.Player;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

/**
 * Implement TaskApiCall and load events
 */
public class EventLoadTaskApiCall extends TaskApiCall<GameHmsClient, AnnotatedData<EventBuffer>> {

    private static final String TAG = "AchievementsTaskApiCall";

    private Context context;

    /**
     * Passed through unchanged as the stale flag of the AnnotatedData result; parsing does not use
     * it.
     */
    boolean isStale;

    private SignInHuaweiId signInHuaweiId;

    public EventLoadTaskApiCall(String uri, String transactionId, Context context, SignInHuaweiId signInHuaweiId, boolean isStale, String rspDataString) {
        super(uri, transactionId, rspDataString);
        this.isStale = isStale;
        this.signInHuaweiId = signInHuaweiId;
        this.context = context;
    }

    @Override
    protected void doExecute(final GameHmsClient client,
                             final ResponseErrorCode rspErrorCode, final String rspData,
                             final h<AnnotatedData<EventBuffer>> taskCompletionSource) {
        HMSLog.i(TAG, "EventLoadTaskApiCall onResult " + rspErrorCode.getErrorCode());
        if (rspErrorCode.getStatusCode() == 0 && rspErrorCode.getErrorCode() == 0) {
            PlayersClientImpl playersClient = new PlayersClientImpl(context, signInHuaweiId);
            playersClient.getCurrentPlayer().a(new f<Player>() {
                @Override
                public void onSuccess(Player player) {
                    // Parsing uses the response data captured from doExecute, with the fetched
                    // player attached to the events.
                    EventBuffer eventBuffer = client.parseEventData(rspData, player);
                    taskCompletionSource.a(new AnnotatedData(eventBuffer, isStale));
                    HiAnalyticsClient.reportExit(client.getContext(), EventLoadTaskApiCall.this.getUri(), EventLoadTaskApiCall.this.getTransactionId(),
                            rspErrorCode.getStatusCode(), rspErrorCode.getErrorCode(), Utils.getSDKVersionCode(client.getContext()));
                }
            }).a(new e() {
                @Override
                public void onFailure(Exception exception) {
                    // Without the current player, parse the events without player data
                    EventBuffer eventBuffer = client.parseEventData(rspData, null);
                    // If parsing without a player yields no buffer, the task fails with the fixed
                    // code 7201 but keeps the response's error reason. The response's own error
                    // code would be 0 on this path.
                    if (eventBuffer != null) {
                        taskCompletionSource.a(new AnnotatedData(eventBuffer, isStale));
                    } else {
                        Status status = new Status(7201, rspErrorCode.getErrorReason());
                        taskCompletionSource.a(new ApiException(status));
                    }
                    HiAnalyticsClient.reportExit(client.getContext(), EventLoadTaskApiCall.this.getUri(), EventLoadTaskApiCall.this.getTransactionId(),
                            rspErrorCode.getStatusCode(), rspErrorCode.getErrorCode(), Utils.getSDKVersionCode(client.getContext()));

                }
            });

        } else {
            // Error responses skip the player lookup and fail at once with the response's own
            // error code and reason.
            taskCompletionSource.a(new ApiException(new Status(rspErrorCode.getErrorCode(), rspErrorCode.getErrorReason())));
            HiAnalyticsClient.reportExit(client.getContext(), this.getUri(), this.getTransactionId(),
                    rspErrorCode.getStatusCode(), rspErrorCode.getErrorCode(), Utils.getSDKVersionCode(client.getContext()));
        }

    }

}
