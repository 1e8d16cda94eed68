/*
 * A Provider of one set built lazily from many providers' values. Providers wait in pending until
 * the first get, which calls each of them, stores the values in resolved and drops pending. A
 * provider added after that is called at once, and its value goes straight into resolved.
 */
package app.events;

import providers.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class ProviderSet implements Provider<Set<Object>> {
    private volatile Set<Provider<?>> pending = Collections.newSetFromMap(new ConcurrentHashMap());
    private volatile Set<Object> resolved = null;

    ProviderSet(Collection<Provider<?>> collection) {
        this.pending.addAll(collection);
    }

    static ProviderSet fromCollection(Collection<Provider<?>> collection) {
        // The argument must be a Set at run time, because it is cast before use.
        Set<Provider<?>> set = (Set<Provider<?>>) collection;
        return new ProviderSet(set);
    }

    private synchronized void resolvePending() {
        Set<Object> set = Collections.newSetFromMap(new ConcurrentHashMap());
        for (Provider<?> provider : this.pending) {
            // The set is backed by a ConcurrentHashMap, so equal values collapse into one and a
            // null value throws NullPointerException.
            set.add(provider.get());
        }
        this.pending = null;
        this.resolved = set;
    }

    synchronized void addProvider(Provider<?> provider) {
        if (this.resolved == null) {
            this.pending.add(provider);
        } else {
            this.resolved.add(provider.get());
        }
    }

    @Override
    public Set<Object> get() {
        if (this.resolved == null) {
            synchronized (this) {
                if (this.resolved == null) {
                    resolvePending();
                }
            }
        }
        // Callers get a read-only view, so values added later through addProvider still show up in
        // it.
        return Collections.unmodifiableSet(this.resolved);
    }
}
