/*
 * Keeps listeners per event class, each paired with the Executor it must be called on, and posts
 * events to them. Until flushPending runs, posted events wait in pendingEvents. flushPending then
 * clears that queue for good and reposts the held events in their order, and from then on post
 * dispatches straight away. Dispatch wraps each listener/executor entry in a DispatchTask and runs
 * it on that entry's executor.
 */
package app.events;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import messaging.ComponentRegistry;
import messaging.Event2;
import messaging.EventListener2;
import messaging.EventSink;

class EventBus implements ComponentRegistry, EventSink {
    private final Map<Class<?>, ConcurrentHashMap<EventListener2<?>, Executor>> subscribers = new HashMap();
    /**
     * Non-null means not yet flushed. It is null from the first flushPending on and is never
     * recreated.
     */
    private Queue<Event2> pendingEvents = new ArrayDeque();
    private final Executor executor;

    EventBus(Executor executor) {
        this.executor = executor;
    }

    /**
     * Runs on the subscriber's executor through DispatchTask. The entry key must be an
     * EventListener2.
     */
    public static void deliverEvent(Map.Entry entry, Event2 event) {
        ((EventListener2) entry.getKey()).handle((Event2<?>) event);
    }

    private synchronized Set<Map.Entry<EventListener2<?>, Executor>> getSubscribers(Event2 event) {
        throw null;
    }

    @Override
    public synchronized <T> void subscribe(Class<T> cls, Executor executor, EventListener2<T> eventListener2) {
        Preconditions2.requireNonNull(cls);
        Preconditions2.requireNonNull(eventListener2);
        Preconditions2.requireNonNull(executor);
        // The listener is the map key, so subscribing the same listener again for a class replaces
        // its executor.
        if (!this.subscribers.containsKey(cls)) {
            this.subscribers.put(cls, new ConcurrentHashMap());
        }
        ((ConcurrentHashMap) this.subscribers.get(cls)).put(eventListener2, executor);
    }

    void flushPending() {
        Collection<Event2> collection;
        // The queue is swapped out under the lock but its events are posted outside it, so a
        // second flush finds null and does nothing.
        synchronized (this) {
            collection = this.pendingEvents;
            if (collection != null) {
                this.pendingEvents = null;
            } else {
                collection = null;
            }
        }
        if (collection != null) {
            for (Event2 event : collection) {
                post(event);
            }
        }
    }

    public void post(Event2 event) {
        Preconditions2.requireNonNull(event);
        synchronized (this) {
            Queue<Event2> queue = this.pendingEvents;
            // This check takes the same lock as flushPending, so each event is either queued
            // before the swap or dispatched after it.
            if (queue != null) {
                queue.add(event);
                return;
            }
        }
        for (Map.Entry entry : (Set<Map.Entry<EventListener2<?>, Executor>>) getSubscribers(event)) {
            ((Executor) entry.getValue()).execute(new DispatchTask(entry, event));
        }
    }
}
