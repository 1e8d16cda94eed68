package com.huawei.hms.jos.games.event;

/**
 * Stand-in for Huawei HMS's EventBuffer (the HMS core service can't run here): the events of one load; none is ever loaded here.
 */
public class EventBuffer {
}
