// Stand-in for the Google HTTP client: content to upload, read from a stream.
package com.google.api.client.http;

import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractInputStreamContent {
    protected AbstractInputStreamContent(String type) {
    }

    public abstract InputStream getInputStream() throws IOException;
}
