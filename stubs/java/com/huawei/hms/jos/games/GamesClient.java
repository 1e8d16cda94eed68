package com.huawei.hms.jos.games;

import com.huawei.b.a.g;

/**
 * Stand-in for Huawei HMS's GamesClient (the HMS core service can't run here): the games client's calls.
 */
public interface GamesClient {
    g<String> getAppId();

    g<Void> setGravityForPopups(int gravity);
}
