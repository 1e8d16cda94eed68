package com.huawei.hms.jos.games;

import android.content.Context;

import com.huawei.hms.jos.games.achievement.AchievementBuffer;
import com.huawei.hms.jos.games.event.EventBuffer;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

/**
 * Stand-in for Huawei HMS's GameHmsClient (the HMS core service can't run here): the connection to the HMS games service; none is made here, so no response is ever parsed.
 */
public abstract class GameHmsClient {
    private final Context context;

    protected GameHmsClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract PlayerBuffer parsePlayerData(SignInHuaweiId signInHuaweiId, String body);

    public abstract AchievementBuffer parseAchievementData(String body, Player player);

    public abstract EventBuffer parseEventData(String body, Player player);
}
