package app.events;

import providers.Provider;

/**
 * Calls the delegate once and caches the result, using double-checked locking on volatile fields.
 */
public class MemoizedProvider implements Provider {
    // Sentinel marking a value that has not been computed yet
    private static final Object UNINITIALIZED = new Object();
    /**
     * The sentinel differs from null, so a null result is cached too and never recomputed.
     */
    private volatile Object value = UNINITIALIZED;
    private volatile Provider delegate;

    public MemoizedProvider(Provider provider) {
        this.delegate = provider;
    }

    @Override
    public Object get() {
        Object obj = this.value;
        Object obj2 = UNINITIALIZED;
        if (obj == obj2) {
            synchronized (this) {
                obj = this.value;
                if (obj == obj2) {
                    obj = this.delegate.get();
                    this.value = obj;
                    // The delegate is dropped after the first call so whatever it references can
                    // be collected.
                    this.delegate = null;
                }
            }
        }
        return obj;
    }
}
