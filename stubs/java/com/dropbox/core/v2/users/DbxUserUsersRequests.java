// Stand-in for the Dropbox Core SDK: the signed-in account, named after its local access token.
package com.dropbox.core.v2.users;

public class DbxUserUsersRequests {
    private final String accessToken;

    public DbxUserUsersRequests(String accessToken) {
        this.accessToken = accessToken;
    }

    public FullAccount getCurrentAccount() {
        return new FullAccount("dbid:" + accessToken, new Name("Local Dropbox"));
    }
}
