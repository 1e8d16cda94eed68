// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.sharedlinksfolders;

import com.box.sdkgen.client.BoxClient;
import com.box.sdkgen.schemas.folder.Folder;

public class SharedLinksFoldersManager {
    private final BoxClient client;

    public SharedLinksFoldersManager(BoxClient client) {
        this.client = client;
    }

    public Folder addShareLinkToFolder(String folderId, AddShareLinkToFolderRequestBody body, AddShareLinkToFolderQueryParams params) {
        return client.folderFullOf(client.fileOf(folderId, true));
    }
}
