// Stand-in for the Dropbox Core SDK: a file entry with its times and size.
package com.dropbox.core.v2.files;

import java.util.Date;

public class FileMetadata extends Metadata {
    private final Date clientModified;
    private final Date serverModified;
    private final long size;

    public FileMetadata(String name, String pathDisplay, Date clientModified, Date serverModified, long size) {
        super(name, pathDisplay);
        this.clientModified = clientModified;
        this.serverModified = serverModified;
        this.size = size;
    }

    public Date getClientModified() {
        return clientModified;
    }

    public Date getServerModified() {
        return serverModified;
    }

    public long getSize() {
        return size;
    }
}
