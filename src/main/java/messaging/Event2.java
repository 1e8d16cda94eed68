package messaging;

/**
 * An event posted on the bus: the payload and the class it is routed by.
 */
public class Event2<T> {
    private final Class<T> type;
    private final T payload;

    public Event2(Class<T> type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    public Class<T> getType() {
        return type;
    }

    public T getPayload() {
        return payload;
    }
}
