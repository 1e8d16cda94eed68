package com.huawei.hms.jos.games.achievement;

/**
 * Stand-in for Huawei HMS's AchievementBuffer (the HMS core service can't run here): the achievements of one load; none is ever loaded here.
 */
public class AchievementBuffer {
}
