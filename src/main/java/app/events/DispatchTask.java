/*
 * A Runnable that hands one event to the listener held as the key of a subscriber entry, through
 * EventBus.deliverEvent.
 */
package app.events;

import java.util.Map;

import messaging.Event2;

public final class DispatchTask implements Runnable {
    public final Map.Entry entry;
    private final Event2 event;

    public DispatchTask(Map.Entry entry, Event2 event) {
        this.entry = entry;
        this.event = event;
    }

    @Override
    public final void run() {
        EventBus.deliverEvent(this.entry, this.event);
    }
}
