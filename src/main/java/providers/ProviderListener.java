package providers;

/**
 * Told once when a deferred provider becomes available.
 */
public interface ProviderListener<T> {
    void onAvailable(Provider<T> provider);
}
