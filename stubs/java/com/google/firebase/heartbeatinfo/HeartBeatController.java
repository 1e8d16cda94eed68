package com.google.firebase.heartbeatinfo;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase's heartbeat controller (Firebase, an online service, can't run here): the
 * member the tree's copy of DefaultHeartBeatInfo implements.
 */
public interface HeartBeatController {
    Task<String> getHeartBeatsHeader();
}
