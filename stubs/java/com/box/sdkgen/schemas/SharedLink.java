// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.schemas;

/** A shared link of a file or folder; here the local file's URI. */
public class SharedLink {
    private final String url;

    public SharedLink(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
