package org.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for xUtils3's RequestParams (called under shrunk member names): the URL, the form
 * parameters and the connect timeout (a(int), in milliseconds) of a request.
 */
public class RequestParams extends BaseParams {
    private final String uri;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private int connectTimeout = 15000;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void addParameter(String name, Object value) {
        params.put(name, value);
    }

    public void a(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public String getUri() {
        return uri;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }
}
