/*
 * A Parcelable holder for the current PlayerLevel, used as the level info of PlayerEntity. The
 * level is parcelled as a nested Parcelable, so unparcelling depends on this class's loader to
 * find PlayerLevel.
 */
package com.huawei.hms.jos.games;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerLevelInfo implements Parcelable {
    private PlayerLevel playerLevel;

    public static final Parcelable.Creator<PlayerLevelInfo> CREATOR = new Parcelable.Creator<PlayerLevelInfo>() {
        @Override
        public PlayerLevelInfo createFromParcel(Parcel in) {
            return new PlayerLevelInfo(in);
        }

        @Override
        public PlayerLevelInfo[] newArray(int size) {
            return new PlayerLevelInfo[size];
        }
    };

    public PlayerLevelInfo(PlayerLevel playerLevel) {
        this.playerLevel = playerLevel;
    }

    protected PlayerLevelInfo(Parcel in) {
        // Passing this class's loader lets readParcelable resolve PlayerLevel's CREATOR. A level
        // written as null reads back as null.
        playerLevel = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(playerLevel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /***
     * Get the created experience object
     * @return exp levels
     */
    public PlayerLevel getCurrentLevel() {
        return playerLevel;
    }
}
