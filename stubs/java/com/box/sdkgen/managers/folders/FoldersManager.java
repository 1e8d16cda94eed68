// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.folders;

import com.box.sdkgen.box.errors.BoxAPIError;
import com.box.sdkgen.client.BoxClient;
import com.box.sdkgen.schemas.folderfull.FolderFull;
import com.box.sdkgen.schemas.item.Item;
import com.box.sdkgen.schemas.items.Items;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FoldersManager {
    private final BoxClient client;

    public FoldersManager(BoxClient client) {
        this.client = client;
    }

    public FolderFull getFolderById(String folderId, GetFolderByIdQueryParams params) {
        return client.folderFullOf(client.fileOf(folderId, true));
    }

    public FolderFull updateFolderById(String folderId, UpdateFolderByIdRequestBody body) {
        return client.folderFullOf(client.rename(client.fileOf(folderId, true), body.name));
    }

    public FolderFull createFolder(CreateFolderRequestBody body, CreateFolderQueryParams params) {
        File dir = new File(client.fileOf(body.parent.id, true), body.name);
        if (dir.exists()) throw new BoxAPIError(409, "item_name_in_use: " + body.name);
        if (!dir.mkdir()) throw new BoxAPIError(400, "cannot create " + body.name);
        return client.folderFullOf(dir);
    }

    /** A folder with entries goes only when deleted recursively. */
    public void deleteFolderById(String folderId, DeleteFolderByIdQueryParams params) {
        File dir = client.fileOf(folderId, true);
        String[] children = dir.list();
        if (children != null && children.length > 0 && !Boolean.TRUE.equals(params.recursive))
            throw new BoxAPIError(400, "folder_not_empty");
        BoxClient.delete(dir);
    }

    public Items getFolderItems(String folderId, GetFolderItemsQueryParams params) {
        List<Item> entries = new ArrayList<>();
        File[] children = client.fileOf(folderId, true).listFiles();
        if (children != null)
            for (File child : children)
                entries.add(child.isDirectory() ? new Item(client.folderFullOf(child)) : new Item(client.fileFullOf(child)));
        return new Items(entries);
    }
}
