package com.huawei.hms.jos.games;

import com.huawei.b.a.g;

/**
 * Stand-in for Huawei HMS's PlayersClient (the HMS core service can't run here): the players client's calls.
 */
public interface PlayersClient {
    g<Player> getCurrentPlayer();
}
