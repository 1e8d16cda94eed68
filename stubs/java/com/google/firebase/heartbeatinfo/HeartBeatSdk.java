package com.google.firebase.heartbeatinfo;

/**
 * Stand-in for the set member type of Firebase's heartbeat SDK names (Firebase, an online service,
 * can't run here): named by the tree's copy of DefaultHeartBeatInfo, no member called.
 */
public interface HeartBeatSdk {
}
