package billing;

/**
 * Answer of a purchase status check: whether the product is held, and a code that goes with it
 * (the subscription kind, or 0 where there is none).
 */
public interface BooleanIntCallback {
    void onResult(boolean result, int code);
}
