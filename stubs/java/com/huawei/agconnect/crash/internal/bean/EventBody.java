package com.huawei.agconnect.crash.internal.bean;

/**
 * Stand-in for Huawei AGConnect's EventBody (the AGConnect crash service can't run here): a crash report's event and header.
 */
public class EventBody {
    private Event event;
    private HeaderInfo header;

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setHeader(HeaderInfo header) {
        this.header = header;
    }
}
