package com.huawei.hms.jos.games.event;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcelable;

import com.huawei.hms.jos.games.Player;

/**
 * Stand-in for Huawei HMS's Event (the HMS core service can't run here): a game event's data.
 */
public interface Event extends Parcelable {
    String getEventId();

    String getName();

    void getName(CharArrayBuffer dataOut);

    String getDescription();

    void getDescription(CharArrayBuffer dataOut);

    Uri getIconImageUri();

    Player getPlayer();

    long getValue();

    String getFormattedValue();

    void getFormattedValue(CharArrayBuffer dataOut);

    boolean isVisible();

    boolean isDataValid();

    Event freeze();
}
