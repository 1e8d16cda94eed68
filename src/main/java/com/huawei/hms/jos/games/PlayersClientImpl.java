/*
 * A players client whose getCurrentPlayer reports entry to HiAnalytics, checks access, and then
 * sends a game.getCurrentPlayer request through doWrite, with a PlayerTaskApiCall handling the
 * reply. The transaction id from the entry report travels with the call so the exit report can be
 * matched to it.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Context;

import com.huawei.b.a.g;
import com.huawei.b.a.h;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;

import org.json.JSONObject;

public class PlayersClientImpl extends GamesBaseClientImpl implements PlayersClient {

    public PlayersClientImpl(Activity activity, SignInHuaweiId signInId) {
        super(activity, signInId);
    }

    public PlayersClientImpl(Context context, SignInHuaweiId signInId) {
        super(context, signInId);
    }

    @Override
    public g<Player> getCurrentPlayer() {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(),
                "game.getCurrentPlayer", Utils.getSDKVersionCode(getContext()));
        // When checkAccess returns an exception, no request is sent: pre is passed to a new h's a
        // method, and that h's a() result is returned. No exit report is made on this path.
        ApiException pre = checkAccess();
        if (pre != null) {
            h<Player> task = new h<Player>();
            task.a(pre);
            return task.a();
        }
        // The request body starts empty and only gains the base fields added by attachBaseRequest.
        // The reassignment keeps whatever object that method returns.
        JSONObject noParams = new JSONObject();
        noParams = attachBaseRequest(noParams);
        return doWrite(new PlayerTaskApiCall("game.getCurrentPlayer", noParams
                .toString(), getSignInHuaweiId(), transactionId));
    }
}
