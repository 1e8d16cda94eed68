package com.google.firebase.heartbeatinfo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase's heartbeat storage (Firebase, an online service, can't run here): stores
 * no heartbeat, so it gives none and has none to clean up.
 */
final class HeartBeatStorage {
    HeartBeatStorage(Context context, String persistenceKey) {
    }

    List<HeartBeatRecord> getHeartBeats() {
        return new ArrayList<HeartBeatRecord>();
    }

    void cleanUp() {
    }

    void deleteOldHeartBeats(long now, long timestamp) {
    }
}
