// Stand-in for the Dropbox Core SDK (com.dropbox.core): the Dropbox server can't be reached here,
// so the client keeps the account's files in a local folder (see v2/DbxClientV2).
package com.dropbox.core;

public class DbxException extends Exception {
    public DbxException(String message) {
        super(message);
    }
}
