// Stand-in for the Dropbox Core SDK: why a path lookup failed (here: only "not found").
package com.dropbox.core.v2.files;

public class LookupError {
    public boolean isNotFound() {
        return true;
    }
}
