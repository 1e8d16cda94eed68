// Stand-in for the Microsoft Graph SDK for Java (OneDrive): the Graph server can't be reached here;
// see requests/extensions/GraphServiceClient for the local folder that holds the drive.
package com.microsoft.graph.models.extensions;

import com.microsoft.graph.concurrency.IProgressCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Where an upload goes in the local drive; "rename" on a name taken makes "name 1.ext"... */
public class UploadSession {
    private final File target;
    private final boolean rename;
    private final java.util.function.Function<File, DriveItem> describe;

    public UploadSession(File target, boolean rename, java.util.function.Function<File, DriveItem> describe) {
        this.target = target;
        this.rename = rename;
        this.describe = describe;
    }

    public DriveItem write(InputStream in, long size, int chunk, IProgressCallback<?> callback) throws IOException {
        File file = target;
        String name = target.getName();
        int dot = name.lastIndexOf('.');
        for (int i = 1; rename && file.exists(); i++)
            file = new File(target.getParentFile(), dot > 0 ? name.substring(0, dot) + " " + i + name.substring(dot) : name + " " + i);
        file.getParentFile().mkdirs();
        byte[] buf = new byte[chunk];
        long done = 0;
        try (OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                callback.progress(done, size);
            }
        } finally {
            in.close();
        }
        return describe.apply(file);
    }
}
