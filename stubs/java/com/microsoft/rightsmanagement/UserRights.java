package com.microsoft.rightsmanagement;

import java.util.List;

/**
 * Stand-in for the Rights Management SDK's UserRights (its service can't be reached here): the rights given to a list of users.
 */
public class UserRights {
    private final List<String> users;
    private final List<String> rights;

    public UserRights(List<String> users, List<String> rights) {
        this.users = users;
        this.rights = rights;
    }

    public List<String> getUsers() {
        return users;
    }

    public List<String> getRights() {
        return rights;
    }
}
