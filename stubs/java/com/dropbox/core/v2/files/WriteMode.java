// Stand-in for the Dropbox Core SDK: how an upload treats an existing file.
package com.dropbox.core.v2.files;

public enum WriteMode {
    ADD, OVERWRITE
}
