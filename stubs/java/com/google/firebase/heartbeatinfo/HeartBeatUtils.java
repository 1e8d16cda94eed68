package com.google.firebase.heartbeatinfo;

/**
 * Stand-in for the Firebase helper that gives the tree's copy of DefaultHeartBeatInfo the time
 * stamp of its old-heartbeat cleanup (Firebase, an online service, can't run here).
 */
public interface HeartBeatUtils {
    long getTimestamp();
}
