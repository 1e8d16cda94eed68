// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.box.errors;

public class ResponseInfo {
    private final int statusCode;

    public ResponseInfo(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
