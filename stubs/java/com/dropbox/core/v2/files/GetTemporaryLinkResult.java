// Stand-in for the Dropbox Core SDK: a link to a file; here the local file's URI.
package com.dropbox.core.v2.files;

public class GetTemporaryLinkResult {
    private final String link;

    public GetTemporaryLinkResult(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
