package org.xutils.http;

import org.xutils.http.body.MultipartBody;

/**
 * Stand-in for xUtils3's BaseParams (called under shrunk member names): a(body) sets the request
 * body, sent in place of the form parameters.
 */
public class BaseParams {
    private MultipartBody body;

    public void a(MultipartBody body) {
        this.body = body;
    }

    public MultipartBody getBody() {
        return body;
    }
}
