// Stand-in for the Box Java SDK (sdkgen) client: the Box server can't be reached here, so the
// account's files live in a local folder, ${cloud.stub.dir:-$TMPDIR/cloud-stub}/box, and the
// managers list, upload, download, rename, delete and search there for real. Folder id "0" is
// that folder ("All Files"); any other id is the item's path in it (URL-safe Base64). Each call
// needs the tokens the sign-in stored, else it fails with 401 as the server would.
package com.box.sdkgen.client;

import com.box.sdkgen.box.errors.BoxAPIError;
import com.box.sdkgen.box.oauth.BoxOAuth;
import com.box.sdkgen.managers.downloads.DownloadsManager;
import com.box.sdkgen.managers.files.FilesManager;
import com.box.sdkgen.managers.folders.FoldersManager;
import com.box.sdkgen.managers.search.SearchManager;
import com.box.sdkgen.managers.sharedlinksfiles.SharedLinksFilesManager;
import com.box.sdkgen.managers.sharedlinksfolders.SharedLinksFoldersManager;
import com.box.sdkgen.managers.uploads.UploadsManager;
import com.box.sdkgen.managers.users.UsersManager;
import com.box.sdkgen.schemas.SharedLink;
import com.box.sdkgen.schemas.accesstoken.AccessToken;
import com.box.sdkgen.schemas.file.FilePathCollectionField;
import com.box.sdkgen.schemas.filefull.FileFull;
import com.box.sdkgen.schemas.folderfull.FolderFull;
import com.box.sdkgen.schemas.foldermini.FolderMini;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class BoxClient {
    public final UsersManager users;
    public final DownloadsManager downloads;
    public final FilesManager files;
    public final FoldersManager folders;
    public final SharedLinksFilesManager sharedLinksFiles;
    public final SharedLinksFoldersManager sharedLinksFolders;
    public final SearchManager search;
    public final UploadsManager uploads;
    private final BoxOAuth auth;
    private final File root;

    BoxClient(BoxOAuth auth) {
        this.auth = auth;
        String base = System.getProperty("cloud.stub.dir",
                new File(System.getProperty("java.io.tmpdir"), "cloud-stub").getPath());
        root = new File(base, "box");
        root.mkdirs();
        users = new UsersManager(this);
        downloads = new DownloadsManager(this);
        files = new FilesManager(this);
        folders = new FoldersManager(this);
        sharedLinksFiles = new SharedLinksFilesManager(this);
        sharedLinksFolders = new SharedLinksFoldersManager(this);
        search = new SearchManager(this);
        uploads = new UploadsManager(this);
    }

    public static class Builder {
        private final BoxOAuth auth;

        public Builder(BoxOAuth auth) {
            this.auth = auth;
        }

        public BoxClient build() {
            return new BoxClient(auth);
        }
    }

    /** Fails with 401 unless the sign-in has stored an access token. */
    public void authorize() {
        AccessToken token = auth.tokenStorage.get();
        if (token == null || token.getAccessToken() == null || token.getAccessToken().isEmpty())
            throw new BoxAPIError(401, "unauthorized");
    }

    public File fileOf(String id, boolean folder) {
        authorize();
        File file = "0".equals(id) ? root : new File(root, new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8));
        if (!file.exists() || file.isDirectory() != folder) throw new BoxAPIError(404, "not_found: " + id);
        return file;
    }

    public String idOf(File file) {
        if (file.equals(root)) return "0";
        String rel = file.getAbsolutePath().substring(root.getAbsolutePath().length() + 1).replace(File.separatorChar, '/');
        return Base64.getUrlEncoder().withoutPadding().encodeToString(rel.getBytes(StandardCharsets.UTF_8));
    }

    private static OffsetDateTime time(long millis) {
        return OffsetDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC);
    }

    private static OffsetDateTime created(File file) {
        try {
            return time(java.nio.file.Files.readAttributes(file.toPath(), BasicFileAttributes.class).creationTime().toMillis());
        } catch (IOException e) {
            return time(file.lastModified());
        }
    }

    private FolderMini miniOf(File dir) {
        return new FolderMini(idOf(dir), dir.equals(root) ? "All Files" : dir.getName());
    }

    public FileFull fileFullOf(File file) {
        List<FolderMini> ancestors = new ArrayList<>();
        for (File dir = file.getParentFile(); dir != null; dir = dir.getParentFile()) {
            ancestors.add(0, miniOf(dir));
            if (dir.equals(root)) break;
        }
        return new FileFull(idOf(file), file.getName(), file.length(), created(file), time(file.lastModified()),
                new FilePathCollectionField(ancestors), new SharedLink(file.toURI().toString()));
    }

    public FolderFull folderFullOf(File dir) {
        return new FolderFull(idOf(dir), miniOf(dir).getName(), created(dir), time(dir.lastModified()),
                new SharedLink(dir.toURI().toString()));
    }

    /** Writes the stream to the file; a name taken in the folder is a 409 conflict unless replacing. */
    public FileFull write(File file, InputStream in, boolean replace) {
        if (!replace && file.exists()) throw new BoxAPIError(409, "item_name_in_use: " + file.getName());
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        } catch (IOException e) {
            throw new BoxAPIError(500, e.getMessage());
        }
        return fileFullOf(file);
    }

    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    /** Renames a file or folder within its folder; a name taken is a 409 conflict. */
    public File rename(File file, String name) {
        if (name == null || name.equals(file.getName())) return file;
        File renamed = new File(file.getParentFile(), name);
        if (renamed.exists() || !file.renameTo(renamed)) throw new BoxAPIError(409, "item_name_in_use: " + name);
        return renamed;
    }
}
