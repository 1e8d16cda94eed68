// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.users;

import com.box.sdkgen.client.BoxClient;
import com.box.sdkgen.schemas.userfull.UserFull;

public class UsersManager {
    private final BoxClient client;

    public UsersManager(BoxClient client) {
        this.client = client;
    }

    public UserFull getUserMe(GetUserMeQueryParams params) {
        client.authorize();
        return new UserFull("local-user", "Local Box");
    }
}
