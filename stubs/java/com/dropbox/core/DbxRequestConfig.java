// Stand-in for the Dropbox Core SDK: the client's request settings (only its name is kept).
package com.dropbox.core;

public class DbxRequestConfig {
    private final String clientIdentifier;

    public DbxRequestConfig(String clientIdentifier) {
        this.clientIdentifier = clientIdentifier;
    }
}
