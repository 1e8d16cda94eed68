package com.huawei.hms.jos.games;

import android.net.Uri;
import android.os.Parcelable;

/**
 * Stand-in for Huawei HMS's Player (the HMS core service can't run here): a game player's data.
 */
public interface Player extends Parcelable {
    String getDisplayName();

    Uri getHiResImageUri();

    Uri getIconImageUri();

    PlayerLevelInfo getLevelInfo();

    String getPlayerId();

    String getPlayerSign();

    String getSignTs();

    boolean isDataValid();

    Player freeze();
}
