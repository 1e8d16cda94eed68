package com.sohu.android.plugin.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Stand-in for the plug-in framework's UrlBuilder (written from its caller, BaseHttpClient.newUrl):
 * builds a URL from a base URL and query parameters, keeping the base's own parameters and
 * fragment.
 */
public final class UrlBuilder {
    private final String base;
    private final String fragment;
    private UrlParameterMultimap query;

    private UrlBuilder(String base, String query, String fragment) {
        this.base = base;
        this.fragment = fragment;
        withQuery(query);
    }

    public static UrlBuilder fromString(String url) {
        String fragment = null;
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash + 1);
            url = url.substring(0, hash);
        }
        String query = null;
        int mark = url.indexOf('?');
        if (mark >= 0) {
            query = url.substring(mark + 1);
            url = url.substring(0, mark);
        }
        return new UrlBuilder(url, query, fragment);
    }

    /** Replaces the parameters with those of the given (percent-encoded) query. */
    public UrlBuilder withQuery(String query) {
        this.query = new Decoder(Charset.forName("UTF-8")).parseQueryString(query);
        return this;
    }

    public UrlBuilder addParameter(String key, String value) {
        query.add(key, value);
        return this;
    }

    public URL toUrl() {
        StringBuilder url = new StringBuilder(base);
        String encoded = new Encoder(Charset.forName("UTF-8")).encodeQueryParameters(query);
        if (encoded.length() > 0) {
            url.append('?').append(encoded);
        }
        if (fragment != null) {
            url.append('#').append(fragment);
        }
        try {
            return new URL(url.toString());
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(url.toString(), e);
        }
    }
}
