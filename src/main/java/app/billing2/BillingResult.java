package app.billing2;

/**
 * The store's answer to a billing request: a response code (0 ok, 3 billing unavailable, 7 item
 * already owned, negative codes for the client's own failures) and a message.
 */
class BillingResult {
    private final int response;
    private final String message;

    BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    int getResponse() {
        return response;
    }

    String getMessage() {
        return message;
    }

    boolean isSuccess() {
        return response == 0;
    }

    boolean isFailure() {
        return !isSuccess();
    }
}
