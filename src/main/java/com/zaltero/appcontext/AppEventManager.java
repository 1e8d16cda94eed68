package com.zaltero.appcontext;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes app events (an event id with its data) to the registered listeners, in the order they
 * registered.
 */
public class AppEventManager {
    public interface EventListener {
        void onEvent(int event, Object data);
    }

    private final List<EventListener> mListeners = new ArrayList<EventListener>();

    public synchronized void registerListener(EventListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void unregisterListener(EventListener listener) {
        mListeners.remove(listener);
    }

    public void dispatch(int event, Object data) {
        List<EventListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<EventListener>(mListeners);
        }
        for (EventListener listener : listeners) {
            listener.onEvent(event, data);
        }
    }
}
