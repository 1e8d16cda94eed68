/*
 * Static argument, null and state checks. They throw IllegalArgumentException,
 * NullPointerException or IllegalStateException when a check fails.
 */
package app.events;

public abstract class Preconditions2 {
    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static Object requireNonNull(Object reference) {
        // Calling getClass on null throws NullPointerException, so this is a null check with no
        // message.
        reference.getClass();
        return reference;
    }

    public static Object requireNonNullWithMessage(Object reference, String message) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException(message);
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
