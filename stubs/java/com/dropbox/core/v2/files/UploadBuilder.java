// Stand-in for the Dropbox Core SDK: an upload into the local folder.
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.DbxClientV2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadBuilder {
    private final DbxClientV2 client;
    private final String path;
    private WriteMode mode = WriteMode.ADD;

    UploadBuilder(DbxClientV2 client, String path) {
        this.client = client;
        this.path = path;
    }

    public UploadBuilder withMode(WriteMode mode) {
        this.mode = mode;
        return this;
    }

    /** In ADD mode an existing name gets " (1)", " (2)"... before its extension. */
    public FileMetadata uploadAndFinish(InputStream in, IOUtil.ProgressListener listener) throws DbxException, IOException {
        File file = client.fileOf(path);
        if (mode == WriteMode.ADD) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String stem = dot > 0 ? name.substring(0, dot) : name;
            String ext = dot > 0 ? name.substring(dot) : "";
            for (int i = 1; file.exists(); i++) file = new File(file.getParentFile(), stem + " (" + i + ")" + ext);
        }
        File parent = file.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) throw new DbxException("cannot create " + parent);
        try (OutputStream out = new FileOutputStream(file)) {
            IOUtil.copy(in, out, listener);
        }
        return (FileMetadata) client.metadataOf(file);
    }
}
