/*
 * A placeholder Provider that starts unset, with get returning null, and takes its real delegate
 * once. setDelegate stores the delegate and takes the waiting listener inside one lock. It then
 * notifies that listener with the new provider outside the lock. Any later call finds the provider
 * already set and throws IllegalStateException.
 */
package app.events;

import providers.Provider;
import providers.ProviderListener;

class DelegatingProvider<T> implements Provider<T> {
    private static final ProviderListener<?> NOOP_SETTER = provider -> {};
    private static final Provider<Object> UNSET_PROVIDER = () -> null;
    private ProviderListener<T> setter;
    private volatile Provider<T> provider;

    private DelegatingProvider(ProviderListener<T> providerListener, Provider<T> provider) {
        this.setter = providerListener;
        this.provider = provider;
    }

    static <T> DelegatingProvider<T> uninitialized() {
        return new DelegatingProvider(NOOP_SETTER, UNSET_PROVIDER);
    }

    void setDelegate(Provider<T> provider) {
        if (this.provider == UNSET_PROVIDER) {
            ProviderListener<T> providerListener = null;
            synchronized (this) {
                ProviderListener<T> delegate = this.setter;
                // The listener is taken and cleared in one locked step. The initial listener does
                // nothing.
                this.setter = providerListener;
                this.provider = provider;
                providerListener = delegate;
            }
            providerListener.onAvailable(provider);
            return;
        }
        throw new IllegalStateException("provide() can be called only once.");
    }

    @Override
    public T get() {
        return provider.get();
    }
}
