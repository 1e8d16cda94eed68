package messaging;

/**
 * Handles events of one class posted on the bus.
 */
public interface EventListener2<T> {
    void handle(Event2<T> event);
}
