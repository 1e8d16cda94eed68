/*
 * Adds a Bearer Authorization header to the headers of the standard OpenCMIS provider. The token
 * comes from the binding session's OAuth access-token entry when setSession runs.
 */
package com.calrilin.cloud;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.chemistry.opencmis.client.bindings.spi.BindingSession;
import org.apache.chemistry.opencmis.client.bindings.spi.StandardAuthenticationProvider;

/**
 * 云OAuth处理类
 */
public class ZalteroOAuthenticationProvider extends StandardAuthenticationProvider {
    private static final long serialVersionUID = 4182665889187528218L;
    private String token;

    public ZalteroOAuthenticationProvider() {
    }

    @Override
    public Map<String, List<String>> getHTTPHeaders(String url) {
        Map<String, List<String>> httpHeaders = super.getHTTPHeaders(url);

        List values;
        // The superclass may return null, so a fresh map is made and the header is still added.
        if (httpHeaders == null) {
            httpHeaders = new HashMap();
        }
        values = Collections.singletonList("Bearer " + token);
        ((Map) httpHeaders).put("Authorization", values);
        return httpHeaders;
    }

    @Override
    public void setSession(BindingSession session) {
        super.setSession(session);
        Object oo = session.get("org.apache.chemistry.opencmis.oauth.accessToken");
        // A missing or non-String session value leaves the previous token unchanged.
        if (oo instanceof String) {
            this.token = (String) oo;
        }
    }
}
