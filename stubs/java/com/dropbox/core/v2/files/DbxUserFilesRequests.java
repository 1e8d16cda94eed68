// Stand-in for the Dropbox Core SDK: the file requests, done on the account's local folder.
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbxUserFilesRequests {
    private final DbxClientV2 client;

    public DbxUserFilesRequests(DbxClientV2 client) {
        this.client = client;
    }

    public DbxDownloader<FileMetadata> download(String path) {
        return new DbxDownloader<>(client, path);
    }

    public Metadata getMetadata(String path) throws DbxException {
        return client.metadataOf(client.existing(path));
    }

    public CreateFolderResult createFolderV2(String path, boolean autorename) throws DbxException {
        File dir = client.fileOf(path);
        for (int i = 1; autorename && dir.exists(); i++) dir = new File(client.fileOf(path).getPath() + " (" + i + ")");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new DbxException("path/conflict: " + path);
        return new CreateFolderResult((FolderMetadata) client.metadataOf(dir));
    }

    /** Entries come in pages of PAGE, by name; the cursor is the next page's start and the path. */
    static final int PAGE = 25;

    public ListFolderResult listFolder(String path) throws DbxException {
        return page(path, 0);
    }

    public ListFolderResult listFolderContinue(String cursor) throws DbxException {
        int colon = cursor == null ? -1 : cursor.indexOf(':');
        if (colon < 0) throw new DbxException("invalid cursor: " + cursor);
        return page(cursor.substring(colon + 1), Integer.parseInt(cursor.substring(0, colon)));
    }

    private ListFolderResult page(String path, int start) throws DbxException {
        File dir = client.existing(path);
        File[] children = dir.listFiles();
        if (children == null) children = new File[0];
        Arrays.sort(children);
        int end = Math.min(children.length, start + PAGE);
        List<Metadata> entries = new ArrayList<>();
        for (int i = start; i < end; i++) entries.add(client.metadataOf(children[i]));
        return new ListFolderResult(entries, end + ":" + path, end < children.length);
    }

    public UploadBuilder uploadBuilder(String path) {
        return new UploadBuilder(client, path);
    }

    public Metadata moveV2(String fromPath, String toPath) throws DbxException {
        File from = client.existing(fromPath);
        File to = client.fileOf(toPath);
        if (to.exists()) throw new DbxException("to/conflict: " + toPath);
        to.getParentFile().mkdirs();
        if (!from.renameTo(to)) throw new DbxException("cannot move " + fromPath);
        return client.metadataOf(to);
    }

    public Metadata deleteV2(String path) throws DbxException {
        File file = client.existing(path);
        Metadata metadata = client.metadataOf(file);
        delete(file);
        return metadata;
    }

    private static void delete(File file) throws DbxException {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        if (!file.delete()) throw new DbxException("cannot delete " + file);
    }

    public GetTemporaryLinkResult getTemporaryLink(String path) throws DbxException {
        return new GetTemporaryLinkResult(client.existing(path).toURI().toString());
    }

    public SearchV2Result searchV2(String query) throws DbxException {
        return search(query, null);
    }

    public SearchV2Builder searchV2Builder(String query) {
        return new SearchV2Builder(this, query);
    }

    /** Entries under the folder (or everywhere) whose name holds the query, ignoring case. */
    SearchV2Result search(String query, String folder) throws DbxException {
        List<SearchMatchV2> matches = new ArrayList<>();
        collect(client.existing(folder == null ? "" : folder), query.toLowerCase(), matches);
        return new SearchV2Result(matches);
    }

    private void collect(File dir, String query, List<SearchMatchV2> matches) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.getName().toLowerCase().contains(query)) matches.add(new SearchMatchV2(client.metadataOf(child)));
            if (child.isDirectory()) collect(child, query, matches);
        }
    }
}
