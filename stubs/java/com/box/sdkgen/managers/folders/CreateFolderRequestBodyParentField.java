// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.folders;

public class CreateFolderRequestBodyParentField {
    public final String id;

    public CreateFolderRequestBodyParentField(String id) {
        this.id = id;
    }
}
