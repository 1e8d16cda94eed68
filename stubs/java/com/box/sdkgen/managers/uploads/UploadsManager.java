// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.uploads;

import com.box.sdkgen.client.BoxClient;
import com.box.sdkgen.schemas.files.Files;

import java.io.File;
import java.util.Collections;

public class UploadsManager {
    private final BoxClient client;

    public UploadsManager(BoxClient client) {
        this.client = client;
    }

    public Files uploadFile(UploadFileRequestBody body, UploadFileQueryParams params) {
        File dir = client.fileOf(body.attributes.parent.id, true);
        return new Files(Collections.singletonList(client.write(new File(dir, body.attributes.name), body.file, false)));
    }

    public Files uploadFileVersion(String fileId, UploadFileVersionRequestBody body, UploadFileVersionQueryParams params) {
        File file = client.fileOf(fileId, false);
        file = client.rename(file, body.attributes.name);
        return new Files(Collections.singletonList(client.write(file, body.file, true)));
    }
}
