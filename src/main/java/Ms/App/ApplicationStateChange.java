/*
 * Pairs each application state change with a fixed integer code. getValue and fromValue convert
 * between a constant and its code. fromValue returns the trailing sentinel for any code outside 0
 * to 7 instead of throwing.
 */
package Ms.App;

/**
 *
 * The type of state change Application sent to client.
 *
 */

public enum ApplicationStateChange {
    Undefined(0),

    Unknown(1),

    Other(2),

    Launch(3),

    Suspend(4),

    Resume(5),

    Terminate(6),

    /**
     * Appliaction is still running while notification is received.
     */
    Running(7),

    __INVALID_ENUM_VALUE(8);

    private final int value;
    ApplicationStateChange(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Explicit mapping keeps the codes independent of declaration order. For example, 5 yields
     * Resume, and 8 or -3 yield __INVALID_ENUM_VALUE.
     */
    public static ApplicationStateChange fromValue(int value) {
        switch (value) {
            case 0:
                return Undefined;
            case 1:
                return Unknown;
            case 2:
                return Other;
            case 3:
                return Launch;
            case 4:
                return Suspend;
            case 5:
                return Resume;
            case 6:
                return Terminate;
            case 7:
                return Running;
            default:
                return __INVALID_ENUM_VALUE;
        }
    }
}
