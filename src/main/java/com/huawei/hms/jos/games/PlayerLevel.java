/*
 * A Parcelable wrapper around a single experience level number. The one int written by
 * writeToParcel is the only value the Parcel constructor reads back. PlayerLevelInfo nests it, and
 * PlayerEntity.fromJson builds one from the playerLevel JSON field.
 */
package com.huawei.hms.jos.games;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerLevel implements Parcelable {
    private int levelNumber;

    public static final Parcelable.Creator<PlayerLevel> CREATOR = new Parcelable.Creator<PlayerLevel>() {
        @Override
        public PlayerLevel createFromParcel(Parcel in) {
            return new PlayerLevel(in);
        }

        @Override
        public PlayerLevel[] newArray(int size) {
            return new PlayerLevel[size];
        }
    };

    public PlayerLevel(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    /**
     * Used by CREATOR, and reads exactly the one int that writeToParcel writes.
     */
    protected PlayerLevel(Parcel in) {
        levelNumber = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(levelNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Returns the exp level number.
     *
     * @return exp level number
     */
    public int getLevelNumber() {
        return levelNumber;
    }
}
