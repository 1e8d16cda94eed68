// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.sharedlinksfiles;

public class AddShareLinkToFileQueryParams {
    public final String fields;

    public AddShareLinkToFileQueryParams(String fields) {
        this.fields = fields;
    }
}
