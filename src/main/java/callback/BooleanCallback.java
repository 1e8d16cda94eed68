package callback;

/**
 * One-shot yes/no answer of an asynchronous step (a purchase, a subscription or trial check, a
 * confirmation).
 */
public interface BooleanCallback {
    void onResult(boolean result);
}
