// Stand-in for the Dropbox Core SDK's API v2 client: the Dropbox server can't be reached here, so
// each account (access token) keeps its files in a local folder,
// ${cloud.stub.dir:-$TMPDIR/cloud-stub}/dropbox/<token>, and the requests list, upload, download,
// move and delete there for real.
package com.dropbox.core.v2;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.GetMetadataErrorException;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.users.DbxUserUsersRequests;

import java.io.File;
import java.util.Date;

public class DbxClientV2 {
    private final String accessToken;
    private final File root;

    public DbxClientV2(DbxRequestConfig config, String accessToken) {
        this.accessToken = accessToken;
        String base = System.getProperty("cloud.stub.dir",
                new File(System.getProperty("java.io.tmpdir"), "cloud-stub").getPath());
        String account = accessToken == null ? "" : accessToken.replaceAll("[^A-Za-z0-9._-]", "_");
        this.root = new File(new File(base, "dropbox"), account);
        this.root.mkdirs();
    }

    public DbxUserFilesRequests files() {
        return new DbxUserFilesRequests(this);
    }

    public DbxUserUsersRequests users() {
        return new DbxUserUsersRequests(accessToken);
    }

    /** The local file for a Dropbox path ("" or "/" is the root). */
    public File fileOf(String path) {
        if (path == null || path.isEmpty() || path.equals("/")) return root;
        return new File(root, path.startsWith("/") ? path.substring(1) : path);
    }

    public File existing(String path) throws GetMetadataErrorException {
        File file = fileOf(path);
        if (!file.exists()) throw new GetMetadataErrorException(path);
        return file;
    }

    public String pathOf(File file) {
        String rel = file.getAbsolutePath().substring(root.getAbsolutePath().length()).replace(File.separatorChar, '/');
        return rel.isEmpty() ? "/" : rel;
    }

    public Metadata metadataOf(File file) {
        if (file.isDirectory()) return new FolderMetadata(file.getName(), pathOf(file));
        Date time = new Date(file.lastModified());
        return new FileMetadata(file.getName(), pathOf(file), time, time, file.length());
    }

}
