package Ms.Qos;

/**
 * Status for a service request.
 */

public enum ServiceRequestStatus {
    /**
     * Explicit values feed getValue and fromValue; renumbering a constant changes how existing
     * values decode.
     */
    Undefined(0),

    Unknown(1),

    Other(2),

    /**
     * The request has been handled.
     */
    Success(3),

    /**
     * The request has failed due to client error.
     */
    CallerError(4),

    /**
     * The request cannot be transported to service.
     */
    TransportError(5),

    /**
     * The request has failed due to service error.
     */
    ServiceError(6),

    /**
     * Sentinel for unrecognised input; fromValue returns it for any number outside 0 to 6.
     */
    __INVALID_ENUM_VALUE(7);

    private final int value;
    ServiceRequestStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Total mapping: 0 to 6 give their constant, anything else gives __INVALID_ENUM_VALUE.
     */
    public static ServiceRequestStatus fromValue(int value) {
        switch (value) {
            case 0:
                return Undefined;
            case 1:
                return Unknown;
            case 2:
                return Other;
            case 3:
                return Success;
            case 4:
                return CallerError;
            case 5:
                return TransportError;
            case 6:
                return ServiceError;
            default:
                return __INVALID_ENUM_VALUE;
        }
    }
}
