// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.folders;

public class CreateFolderRequestBody {
    public final String name;
    public final CreateFolderRequestBodyParentField parent;

    public CreateFolderRequestBody(String name, CreateFolderRequestBodyParentField parent) {
        this.name = name;
        this.parent = parent;
    }
}
