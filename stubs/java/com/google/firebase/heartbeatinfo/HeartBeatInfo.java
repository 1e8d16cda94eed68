package com.google.firebase.heartbeatinfo;

/**
 * Stand-in for Firebase's heartbeat info type (Firebase, an online service, can't run here): named
 * by the tree's copy of DefaultHeartBeatInfo, no member called.
 */
public interface HeartBeatInfo {
}
