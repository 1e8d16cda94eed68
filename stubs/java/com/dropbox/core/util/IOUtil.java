// Stand-in for the Dropbox Core SDK's IOUtil: progress reporting while bytes are copied.
package com.dropbox.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {
    public interface ProgressListener {
        void onProgress(long bytesWritten);
    }

    public static long copy(InputStream in, OutputStream out, ProgressListener listener) throws IOException {
        byte[] buf = new byte[16384];
        long done = 0;
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            done += n;
            if (listener != null) listener.onProgress(done);
        }
        return done;
    }
}
