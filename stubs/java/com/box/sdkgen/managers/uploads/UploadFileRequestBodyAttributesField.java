// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.uploads;

public class UploadFileRequestBodyAttributesField {
    public final String name;
    public final UploadFileRequestBodyAttributesParentField parent;

    public UploadFileRequestBodyAttributesField(String name, UploadFileRequestBodyAttributesParentField parent) {
        this.name = name;
        this.parent = parent;
    }
}
