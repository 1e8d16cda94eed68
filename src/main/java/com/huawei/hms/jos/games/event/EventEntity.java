package com.huawei.hms.jos.games.event;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.jos.games.Player;
import com.huawei.hms.jos.games.maneger.CharArrayBufferUtil;

/**
 * Defines how to implement the {@link IMessageEntity} interface.
 *
 */
public class EventEntity implements IMessageEntity, Event {

    /**
     * Rebuilds entities through the private Parcel constructor, so field order must match
     * writeToParcel.
     */
    public static final Parcelable.Creator<EventEntity> CREATOR = new Parcelable.Creator<EventEntity>() {
        public EventEntity createFromParcel(Parcel parcel) {
            return new EventEntity(parcel);
        }

        public EventEntity[] newArray(int length) {
            return new EventEntity[length];
        }
    };

    private String eventId;

    private String name;

    private long value;

    private String description;

    private String formattedValue;

    private boolean visible;

    private Player player;

    private Uri iconImageUrl;

    /**
     * Copies every field from another Event, giving a snapshot that can be written to a Parcel.
     */
    EventEntity(Event event) {
        eventId = event.getEventId();
        name = event.getName();
        description = event.getDescription();
        iconImageUrl = event.getIconImageUri();
        value = event.getValue();
        formattedValue = event.getFormattedValue();
        visible = event.isVisible();
        player = event.getPlayer();
    }

    /**
     * Reads fields in the same order writeToParcel writes them: id, name, description, value,
     * formatted value, visible flag, player, icon URI. Changing one side without the other shifts
     * every later field.
     */
    private EventEntity(Parcel in) {
        eventId = in.readString();
        name = in.readString();
        description = in.readString();
        value = in.readLong();
        formattedValue = in.readString();
        // The flag travels as one byte; any non-zero byte reads as visible.
        visible = in.readByte() != 0;
        // Uses this class's loader so the Player implementation can be resolved when unparcelling.
        player =
            (Player) in.readParcelable(getClass().getClassLoader());
        iconImageUrl =
            (Uri) in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // Write order is the wire contract with the Parcel constructor; add new fields at the end
        // of both.
        dest.writeString(eventId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeLong(value);
        dest.writeString(formattedValue);
        // Written as 1 or 0 because the Parcel has no boolean writer here.
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeParcelable(player, flag);
        dest.writeParcelable(iconImageUrl, flag);
    }

    /**
     * Obtains the description of an event.
     * 
     * @return Event description
     */
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Populates the event description to a CharArrayBuffer.
     * 
     * @param dataOut Output CharArrayBuffer for receiving the description
     */
    @Override
    public void getDescription(CharArrayBuffer dataOut) {
        CharArrayBufferUtil.copy(description, dataOut);
    }

    /**
     * Obtains the event ID.
     * 
     * @return Event ID
     */
    @Override
    public String getEventId() {
        return eventId;
    }

    /**
     * Obtains the image URI of an event.
     * 
     * @return Image URI of the event
     */
    @Override
    public Uri getIconImageUri() {
        return iconImageUrl;
    }

    /**
     * Obtains the event name.
     * 
     * @return Event name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Populates the event name to a CharArrayBuffer.
     * 
     * @param dataOut Output CharArrayBuffer for receiving the event name
     */
    @Override
    public void getName(CharArrayBuffer dataOut) {
        CharArrayBufferUtil.copy(name, dataOut);
    }

    /**
     * Obtains player information.
     * 
     * @return Player object
     */
    @Override
    public Player getPlayer() {
        return player;
    }

    /**
     * Obtains the event value.
     * 
     * @return Event value
     */
    @Override
    public long getValue() {
        return value;
    }

    /**
     * Obtains the formatted value of an event.
     * 
     * @return Event value
     */
    @Override
    public String getFormattedValue() {
        return formattedValue;
    }

    /**
     * Populates the formatted value to a CharArrayBuffer.
     * 
     * @param dataOut Output CharArrayBuffer for receiving the formatted event value
     */
    @Override
    public void getFormattedValue(CharArrayBuffer dataOut) {
        CharArrayBufferUtil.copy(formattedValue, dataOut);
    }

    /**
     * Checks whether an event is visible.
     * 
     * @return {@code true} if the event is visible
     */
    @Override
    public boolean isVisible() {
        return visible;
    }

    /**
     * Checks if the Parcelable object has special tags.
     * 
     * @return {@code 0}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isDataValid() {
        // Always false for this entity, whatever its fields hold.
        return false;
    }

    @Override
    public Event freeze() {
        // The entity is its own frozen form; the same instance is returned, not a copy.
        return this;
    }

}
