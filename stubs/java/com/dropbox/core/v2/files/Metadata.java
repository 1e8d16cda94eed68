// Stand-in for the Dropbox Core SDK: an entry of the local folder.
package com.dropbox.core.v2.files;

public class Metadata {
    protected final String name;
    protected final String pathDisplay;

    public Metadata(String name, String pathDisplay) {
        this.name = name;
        this.pathDisplay = pathDisplay;
    }

    public String getName() {
        return name;
    }

    public String getPathDisplay() {
        return pathDisplay;
    }
}
