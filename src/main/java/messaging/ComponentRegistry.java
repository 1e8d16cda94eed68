package messaging;

import java.util.concurrent.Executor;

/**
 * Registers listeners for an event class, each to be called on its own executor.
 */
public interface ComponentRegistry {
    <T> void subscribe(Class<T> cls, Executor executor, EventListener2<T> listener);
}
