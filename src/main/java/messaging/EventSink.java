package messaging;

/**
 * Takes events to deliver to their subscribers.
 */
public interface EventSink {
    void post(Event2 event);
}
