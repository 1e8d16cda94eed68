/*
 * A Player record with no setters. It is built by copying another Player, from a JSON string
 * through fromJson, or from a Parcel through CREATOR. writeToParcel and the Parcel constructor
 * must use the same field order: display name, id, sign timestamp, sign, then level info, hi-res
 * image URI and icon URI. freeze returns the object itself and isDataValid is always true.
 */
package com.huawei.hms.jos.games;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.jos.games.maneger.CharArrayBufferUtil;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerEntity implements Player {
    private static final String TAG = "PlayerEntity";

    private String playerId;

    private String displayName;

    private String playerSign;

    private String signTs;

    private PlayerLevelInfo levelInfo;

    private Uri hiResImageUri;

    private Uri iconImageUri;

    /**
     * Lets Android rebuild instances from a Parcel; newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<PlayerEntity> CREATOR =
            new Parcelable.Creator<PlayerEntity>() {
                public PlayerEntity createFromParcel(Parcel source) {
                    return new PlayerEntity(source);
                }

                public PlayerEntity[] newArray(int size) {
                    return new PlayerEntity[size];
                }
            };

    /**
     * Copies each reference from other, so the level info and URI objects are shared, not cloned.
     */
    public PlayerEntity(Player other) {
        this.displayName = other.getDisplayName();
        this.hiResImageUri = other.getHiResImageUri();
        this.iconImageUri = other.getIconImageUri();
        this.signTs = other.getSignTs();
        this.levelInfo = other.getLevelInfo();
        this.playerId = other.getPlayerId();
        this.playerSign = other.getPlayerSign();
    }

    /**
     * The argument order differs from both the field order and the Parcel order: the id comes
     * second, and the hi-res URI is the parameter named hi.
     */
    private PlayerEntity(String displayName, String playerId, String signTs, String playerSign, Uri hi,
                         Uri iconImageUri, PlayerLevelInfo levelInfo) {
        this.displayName = displayName;
        this.signTs = signTs;
        this.playerId = playerId;
        this.hiResImageUri = hi;
        this.iconImageUri = iconImageUri;
        this.levelInfo = levelInfo;
        this.playerSign = playerSign;
    }

    /**
     * Fills a caller-supplied buffer with the display name through CharArrayBufferUtil.copy
     * instead of returning a String.
     */
    public void getDisplayName(CharArrayBuffer dataOut) {
        CharArrayBufferUtil.copy(this.displayName, dataOut);
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getHiResImageUri() {
        return hiResImageUri;
    }

    public Uri getIconImageUri() {
        return iconImageUri;
    }

    public PlayerLevelInfo getLevelInfo() {
        return levelInfo;
    }

    public String getPlayerId() {
        return playerId;
    }

    /**
     * fromJson always stores a non-null Uri, even when the key is missing, so these return true
     * for players built from JSON.
     */
    public boolean hasHiResImage() {
        return hiResImageUri != null;
    }

    public boolean hasIconImage() {
        return iconImageUri != null;
    }

    @Override
    public String getPlayerSign() {
        return playerSign;
    }

    @Override
    public String getSignTs() {
        return signTs;
    }

    private PlayerEntity(Parcel parcel) {
        displayName = parcel.readString();
        playerId = parcel.readString();
        signTs = parcel.readString();
        playerSign = parcel.readString();
        // The class loader is passed so the nested PlayerLevelInfo and Uri values can be
        // recreated. These reads must mirror the order in writeToParcel, or the fields come back
        // swapped.
        levelInfo = parcel.readParcelable(getClass().getClassLoader());
        hiResImageUri = parcel.readParcelable(getClass().getClassLoader());
        iconImageUri = parcel.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(displayName);
        parcel.writeString(playerId);
        parcel.writeString(signTs);
        parcel.writeString(playerSign);
        parcel.writeParcelable(levelInfo, flags);
        parcel.writeParcelable(hiResImageUri, flags);
        parcel.writeParcelable(iconImageUri, flags);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    /**
     * Returns this rather than a copy.
     */
    @Override
    public Player freeze() {
        return this;
    }

    /**
     * Missing keys do not cause failure: optString gives an empty string and optInt gives 0, so
     * {"playerId":"p1"} yields empty names and level 0. Only text that is not a JSON object, which
     * raises JSONException, makes this return null.
     */
    public static PlayerEntity fromJson(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            String displayName = jsonObj.optString("displayName");
            String playerId = jsonObj.optString("playerId");
            String signTs = jsonObj.optString("signTs");
            String playerSign = jsonObj.optString("playerSign");
            int playerLevel = jsonObj.optInt("playerLevel");
            // The integer is wrapped twice, a PlayerLevel inside a PlayerLevelInfo, which is the
            // shape getLevelInfo returns.
            PlayerLevel level = new PlayerLevel(playerLevel);
            PlayerLevelInfo levelInfo = new PlayerLevelInfo(level);
            Uri hiResImageUri = Uri.parse(jsonObj.optString("hiResImageUri"));
            Uri iconImageUri = Uri.parse(jsonObj.optString("iconImageUri"));
                return new PlayerEntity(displayName,playerId,signTs,playerSign,hiResImageUri,iconImageUri,levelInfo);
        } catch (JSONException e) {
            HMSLog.e(TAG, "PlayerEntity fromjson meet excveption");
            return null;
        }
    }
}
