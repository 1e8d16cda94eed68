// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.downloads;

import com.box.sdkgen.box.errors.BoxAPIError;
import com.box.sdkgen.client.BoxClient;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadsManager {
    private final BoxClient client;

    public DownloadsManager(BoxClient client) {
        this.client = client;
    }

    public void downloadFileToOutputStream(String fileId, OutputStream out) {
        try (InputStream in = new FileInputStream(client.fileOf(fileId, false))) {
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            out.flush();
        } catch (IOException e) {
            throw new BoxAPIError(500, e.getMessage());
        }
    }
}
