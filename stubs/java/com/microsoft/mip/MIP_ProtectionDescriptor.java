package com.microsoft.mip;

import java.util.List;

/**
 * Stand-in for the Microsoft Information Protection SDK's MIP_ProtectionDescriptor (its native library and service
 * can't run here): how a document is protected.
 */
public class MIP_ProtectionDescriptor {
    public int protectionType;
    public String labelId;
    public String templateId;
    public String name;
    public String description;
    public boolean doesContentExpire;

    /** The rights given to a list of users. */
    public static class UserRights {
        public final List users;
        public final List rights;

        public UserRights(List users, List rights) {
            this.users = users;
            this.rights = rights;
        }
    }
}
