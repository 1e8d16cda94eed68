package com.huawei.hms.jos.games;

import java.util.List;

/**
 * Stand-in for Huawei HMS's PlayerBuffer (the HMS core service can't run here): a list of players.
 */
public class PlayerBuffer {
    private final List<Player> players;

    public PlayerBuffer(List<Player> players) {
        this.players = players;
    }

    public int getCount() {
        return players.size();
    }

    public Player get(int index) {
        return players.get(index);
    }
}
