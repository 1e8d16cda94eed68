package com.google.firebase.heartbeatinfo;

import java.util.List;

/**
 * Stand-in for Firebase's stored heartbeat record (Firebase, an online service, can't run here):
 * an agent and its dates, as the tree's copy of DefaultHeartBeatInfo reads them.
 */
public final class HeartBeatRecord {
    private final String agent;
    private final List<String> dates;

    public HeartBeatRecord(String agent, List<String> dates) {
        this.agent = agent;
        this.dates = dates;
    }

    public String getAgent() {
        return agent;
    }

    public List<String> getDates() {
        return dates;
    }
}
