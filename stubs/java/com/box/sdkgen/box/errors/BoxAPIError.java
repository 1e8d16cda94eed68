// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.box.errors;

public class BoxAPIError extends RuntimeException {
    private final ResponseInfo responseInfo;

    public BoxAPIError(int statusCode, String message) {
        super(statusCode + " " + message);
        this.responseInfo = new ResponseInfo(statusCode);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
