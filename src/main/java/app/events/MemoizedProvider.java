/*
 * A Provider that calls its delegate only once and caches the result, using double-checked locking
 * on volatile fields.
 */
package app.events;

import providers.Provider;

public class MemoizedProvider implements Provider {
    // Sentinel marking a value that has not been computed yet
    private static final Object UNINITIALIZED = new Object();
    private volatile Object value = UNINITIALIZED;
    private volatile Provider delegate;

    public MemoizedProvider(Provider provider) {
        this.delegate = provider;
    }

    @Override
    public Object get() {
        Object result = this.value;
        Object sentinel = UNINITIALIZED;
        if (result == sentinel) {
            synchronized (this) {
                result = this.value;
                if (result == sentinel) {
                    result = this.delegate.get();
                    this.value = result;
                    // Clearing the delegate lets it be collected. A null result is still cached,
                    // because only the sentinel means unset. If delegate.get throws, value stays
                    // unset and the next call tries again.
                    this.delegate = null;
                }
            }
        }
        return result;
    }
}
