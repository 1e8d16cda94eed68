package com.zaltero.uiextensions.utils;

/**
 * A piece of work handed to a task; mType tells the subclasses' kinds apart. The Callback reports
 * the event back with whether it succeeded.
 */
public class Event {
    public int mType;

    public Event() {
    }

    public Event(int type) {
        mType = type;
    }

    public interface Callback {
        void result(Event event, boolean success);
    }
}
