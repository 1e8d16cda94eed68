/*
 * Pairs focus change reasons with integer codes 0 to 4 and converts both ways. For example,
 * fromValue(4) gives FocusLost, and any other unlisted code gives the sentinel.
 */
package Ms.App;

/**
 *
 * Application focus change reason
 *
 */

public enum FocusChange {
    Undefined(0),

    Unknown(1),

    Other(2),

    FocusGained(3),

    FocusLost(4),

    __INVALID_ENUM_VALUE(5);

    private final int value;
    FocusChange(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static FocusChange fromValue(int value) {
        switch (value) {
            case 0:
                return Undefined;
            case 1:
                return Unknown;
            case 2:
                return Other;
            case 3:
                return FocusGained;
            case 4:
                return FocusLost;
            default:
                return __INVALID_ENUM_VALUE;
        }
    }
}
