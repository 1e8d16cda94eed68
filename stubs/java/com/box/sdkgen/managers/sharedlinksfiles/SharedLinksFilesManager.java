// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.sharedlinksfiles;

import com.box.sdkgen.client.BoxClient;
import com.box.sdkgen.schemas.file.File;

public class SharedLinksFilesManager {
    private final BoxClient client;

    public SharedLinksFilesManager(BoxClient client) {
        this.client = client;
    }

    public File addShareLinkToFile(String fileId, AddShareLinkToFileRequestBody body, AddShareLinkToFileQueryParams params) {
        return client.fileFullOf(client.fileOf(fileId, false));
    }
}
