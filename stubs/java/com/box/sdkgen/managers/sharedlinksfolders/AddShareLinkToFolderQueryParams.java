// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.sharedlinksfolders;

public class AddShareLinkToFolderQueryParams {
    public final String fields;

    public AddShareLinkToFolderQueryParams(String fields) {
        this.fields = fields;
    }
}
