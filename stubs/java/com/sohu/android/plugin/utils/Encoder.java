package com.sohu.android.plugin.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the plug-in framework's Encoder (written from its callers, BaseHttpClient and
 * UrlBuilder; the counterpart of the tree's Decoder): percent-encodes query parameters with the
 * given charset, "k=v" pairs joined by '&amp;' (a null value is written without '=').
 */
public class Encoder {
    protected final Charset charset;

    public Encoder(Charset charset) {
        this.charset = charset;
    }

    public String encodeQueryParameters(UrlParameterMultimap parameters) {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : parameters.entries().entrySet()) {
            for (String value : entry.getValue()) {
                if (out.length() > 0) {
                    out.append('&');
                }
                out.append(encode(entry.getKey()));
                if (value != null) {
                    out.append('=').append(encode(value));
                }
            }
        }
        return out.toString();
    }

    private String encode(String text) {
        try {
            return URLEncoder.encode(text, charset.name());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
