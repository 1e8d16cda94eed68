package com.sohu.android.plugin.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for the plug-in framework's IOUtils (the framework's library is not served): closes a
 * stream or file, ignoring a failure to close.
 */
public final class IOUtils {
    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // a failure to close leaves nothing to do
        }
    }
}
