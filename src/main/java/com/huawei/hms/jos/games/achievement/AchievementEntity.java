package com.huawei.hms.jos.games.achievement;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.jos.games.Player;
import com.huawei.hms.jos.games.PlayerEntity;
import com.huawei.hms.jos.games.maneger.CharArrayBufferUtil;

/**
 * Parcelable value object for one achievement. writeToParcel and the Parcel constructor use one
 * fixed field order, so a field added or moved in one must be changed the same way in the other.
 */
public class AchievementEntity implements IMessageEntity, Achievement {
    public static final Parcelable.Creator<AchievementEntity> CREATOR = new Parcelable.Creator<AchievementEntity>() {
        @Override
        public AchievementEntity createFromParcel(Parcel parcel) {
            return new AchievementEntity(parcel);
        }

        @Override
        public AchievementEntity[] newArray(int size) {
            return new AchievementEntity[size];
        }
    };
    private String achievementId;
    private int currentSteps;
    private String description;
    private String formattedCurrentSteps;
    private String formattedTotalSteps;
    private long lastUpdatedTimestamp;
    private String name;
    private Player player;
    private Uri revealedImageUri;
    private int state;
    private int totalSteps;
    private int type;
    private Uri unlockedImageUri;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns this same instance rather than a copy, so later changes to the object are visible
     * through the frozen reference.
     */
    @Override
    public final Achievement freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        return false;
    }

    public AchievementEntity() {
    }

    /**
     * Copies an existing achievement. The player is wrapped in a new PlayerEntity instead of
     * keeping the source's Player reference.
     */
    AchievementEntity(Achievement achievement) {
        this.achievementId = achievement.getAchievementId();
        this.type = achievement.getType();
        this.name = achievement.getName();
        this.description = achievement.getDescription();
        this.unlockedImageUri = achievement.getUnlockedImageUri();
        this.revealedImageUri = achievement.getRevealedImageUri();
        this.player = new PlayerEntity(achievement.getPlayer());
        this.state = achievement.getState();
        this.lastUpdatedTimestamp = achievement.getLastUpdatedTimestamp();
        // Step counts are only kept for incremental achievements (type 1)
        if (achievement.getType() == 1) {
            this.totalSteps = achievement.getTotalSteps();
            this.formattedTotalSteps = achievement.getFormattedTotalSteps();
            this.currentSteps = achievement.getCurrentSteps();
            this.formattedCurrentSteps = achievement.getFormattedCurrentSteps();
            return;
        }
        // Non-incremental achievements always end up with 0 for both step counts and null for both
        // formatted texts, whatever the source reports.
        this.totalSteps = 0;
        this.formattedTotalSteps = null;
        this.currentSteps = 0;
        this.formattedCurrentSteps = null;
    }

    @Override
    public String getAchievementId() {
        return this.achievementId;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void getName(CharArrayBuffer charArrayBuffer) {
        CharArrayBufferUtil.copy(this.name, charArrayBuffer);
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public void getDescription(CharArrayBuffer charArrayBuffer) {
        CharArrayBufferUtil.copy(this.description, charArrayBuffer);
    }

    @Override
    public Uri getUnlockedImageUri() {
        return this.unlockedImageUri;
    }

    @Override
    public Uri getRevealedImageUri() {
        return this.revealedImageUri;
    }

    @Override
    public int getTotalSteps() {
        return this.totalSteps;
    }

    @Override
    public String getFormattedTotalSteps() {
        return this.formattedTotalSteps;
    }

    @Override
    public void getFormattedTotalSteps(CharArrayBuffer charArrayBuffer) {
        CharArrayBufferUtil.copy(this.formattedTotalSteps, charArrayBuffer);
    }

    @Override
    public Player getPlayer() {
        return this.player;
    }

    @Override
    public int getState() {
        return this.state;
    }

    @Override
    public int getCurrentSteps() {
        return this.currentSteps;
    }

    @Override
    public String getFormattedCurrentSteps() {
        return this.formattedCurrentSteps;
    }

    @Override
    public void getFormattedCurrentSteps(CharArrayBuffer charArrayBuffer) {
        CharArrayBufferUtil.copy(this.formattedCurrentSteps, charArrayBuffer);
    }

    @Override
    public long getLastUpdatedTimestamp() {
        return this.lastUpdatedTimestamp;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, name, description, type, totalSteps,
     * formattedTotalSteps, currentSteps, formattedCurrentSteps, player, both image Uris,
     * timestamp, state. A single mismatch shifts every later field.
     */
    private AchievementEntity(Parcel parcel) {
        this.achievementId = parcel.readString();
        this.name = parcel.readString();
        this.description = parcel.readString();
        this.type = parcel.readInt();
        this.totalSteps = parcel.readInt();
        this.formattedTotalSteps = parcel.readString();
        this.currentSteps = parcel.readInt();
        this.formattedCurrentSteps = parcel.readString();
        // The player and both Uris are read with this class's loader; a null that was written
        // comes back as null.
        this.player = (Player) parcel.readParcelable(getClass().getClassLoader());
        this.unlockedImageUri = (Uri) parcel.readParcelable(getClass().getClassLoader());
        this.revealedImageUri = (Uri) parcel.readParcelable(getClass().getClassLoader());
        this.lastUpdatedTimestamp = parcel.readLong();
        this.state = parcel.readInt();
    }

    /**
     * The order here must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.achievementId);
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeInt(this.type);
        parcel.writeInt(this.totalSteps);
        parcel.writeString(this.formattedTotalSteps);
        parcel.writeInt(this.currentSteps);
        parcel.writeString(this.formattedCurrentSteps);
        parcel.writeParcelable(this.player, flags);
        parcel.writeParcelable(this.unlockedImageUri, flags);
        parcel.writeParcelable(this.revealedImageUri, flags);
        parcel.writeLong(this.lastUpdatedTimestamp);
        parcel.writeInt(this.state);
    }
}
