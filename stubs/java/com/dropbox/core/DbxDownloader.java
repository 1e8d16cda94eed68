// Stand-in for the Dropbox Core SDK: a pending download of one file of the local folder.
package com.dropbox.core;

import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbxDownloader<R> {
    private final DbxClientV2 client;
    private final String path;

    public DbxDownloader(DbxClientV2 client, String path) {
        this.client = client;
        this.path = path;
    }

    @SuppressWarnings("unchecked")
    public R download(OutputStream out, IOUtil.ProgressListener listener) throws DbxException, IOException {
        File file = client.existing(path);
        if (file.isDirectory()) throw new DbxException("not a file: " + path);
        try (InputStream in = new FileInputStream(file)) {
            IOUtil.copy(in, out, listener);
        }
        return (R) client.metadataOf(file);
    }
}
