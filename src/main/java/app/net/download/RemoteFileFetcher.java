/*
 * Static entry point that builds a PageLayoutHelper from host, port and credentials, then passes
 * it the remote path, target file and DownloadListener2.
 */
package app.net.download;

import java.io.File;

public abstract class RemoteFileFetcher {
    public static void fetch(String host, int port, String userName, String password, String remotePath, File targetFile, DownloadListener2 downloadListener2) {
        new PageLayoutHelper(host, port, userName, password).download(remotePath, targetFile, downloadListener2);
    }

    public interface DownloadListener2 {
        void onComplete(String mimeType, long size, File resultFile);
    }
}
