package com.huawei.hms.jos.games.achievement;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcelable;

import com.huawei.hms.jos.games.Player;

/**
 * Stand-in for Huawei HMS's Achievement (the HMS core service can't run here): a game achievement's data.
 */
public interface Achievement extends Parcelable {
    String getAchievementId();

    int getType();

    String getName();

    void getName(CharArrayBuffer dataOut);

    String getDescription();

    void getDescription(CharArrayBuffer dataOut);

    Uri getUnlockedImageUri();

    Uri getRevealedImageUri();

    int getTotalSteps();

    String getFormattedTotalSteps();

    void getFormattedTotalSteps(CharArrayBuffer dataOut);

    Player getPlayer();

    int getState();

    int getCurrentSteps();

    String getFormattedCurrentSteps();

    void getFormattedCurrentSteps(CharArrayBuffer dataOut);

    long getLastUpdatedTimestamp();

    boolean isDataValid();

    Achievement freeze();
}
