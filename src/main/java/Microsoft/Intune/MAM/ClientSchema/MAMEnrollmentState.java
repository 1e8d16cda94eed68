/*
 * Maps each enrollment state to a fixed integer code from 0 to 12 and back again. getValue gives a
 * constant's code and fromValue turns a code into its constant, so the two round-trip for every
 * named state. Any code that matches no state becomes the trailing sentinel.
 */
package Microsoft.Intune.MAM.ClientSchema;

/**
 *
 * Enrollment State
 *
 */

public enum MAMEnrollmentState {
    Undefined(0),

    Unknown(1),

    Other(2),

    OfflineEnrollmentRequested(3),

    OfflineEnrollmentRequired(4),

    EnrollmentRequested(5),

    EnrollmentStarted(6),

    EnrollmentSuccess(7),

    EnrollmentFailed(8),

    PolicyUnTargeted(9),

    UnEnrollmentRequested(10),

    UnEnrollmentSuccess(11),

    UnEnrollmentFailed(12),

    /**
     * Sentinel for codes that match no state, such as fromValue(-1) or fromValue(42).
     * fromValue(13) also lands here, through the default branch.
     */
    __INVALID_ENUM_VALUE(13);

    private final int value;
    MAMEnrollmentState(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Uses an explicit switch rather than ordinal(), so the codes do not change if the constants
     * are reordered. For example, 7 yields EnrollmentSuccess.
     */
    public static MAMEnrollmentState fromValue(int value) {
        switch (value) {
            case 0:
                return Undefined;
            case 1:
                return Unknown;
            case 2:
                return Other;
            case 3:
                return OfflineEnrollmentRequested;
            case 4:
                return OfflineEnrollmentRequired;
            case 5:
                return EnrollmentRequested;
            case 6:
                return EnrollmentStarted;
            case 7:
                return EnrollmentSuccess;
            case 8:
                return EnrollmentFailed;
            case 9:
                return PolicyUnTargeted;
            case 10:
                return UnEnrollmentRequested;
            case 11:
                return UnEnrollmentSuccess;
            case 12:
                return UnEnrollmentFailed;
            default:
                return __INVALID_ENUM_VALUE;
        }
    }
}
