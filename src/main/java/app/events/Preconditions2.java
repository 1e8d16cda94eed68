package app.events;

/**
 * Static argument, state and null checks that throw the matching standard exception.
 */
public abstract class Preconditions2 {
    public static void checkArgument(boolean z, String str) {
        if (!z) {
            throw new IllegalArgumentException(str);
        }
    }

    public static Object requireNonNull(Object obj) {
        // getClass() throws NullPointerException on null, so this is a null check without a
        // message.
        obj.getClass();
        return obj;
    }

    public static Object requireNonNullWithMessage(Object obj, String str) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException(str);
    }

    public static void checkState(boolean z, String str) {
        if (!z) {
            throw new IllegalStateException(str);
        }
    }
}
