// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.files;

import com.box.sdkgen.client.BoxClient;
import com.box.sdkgen.schemas.filefull.FileFull;

public class FilesManager {
    private final BoxClient client;

    public FilesManager(BoxClient client) {
        this.client = client;
    }

    public FileFull getFileById(String fileId, GetFileByIdQueryParams params) {
        return client.fileFullOf(client.fileOf(fileId, false));
    }

    public FileFull updateFileById(String fileId, UpdateFileByIdRequestBody body) {
        return client.fileFullOf(client.rename(client.fileOf(fileId, false), body.name));
    }

    public void deleteFileById(String fileId) {
        BoxClient.delete(client.fileOf(fileId, false));
    }
}
