package rms.template;

import java.util.ArrayList;

/**
 * One group of recipients in the permissions page: readers (type 1), changers (type 2) or full
 * control (type 4), with the e-mail addresses added to it.
 */
public class UserGroup {
    public final String title;
    public final String description;
    /** The group's e-mail addresses; shared by reference with the panel's own list. */
    public final ArrayList users;
    public final int type;
    /** Whether the group takes edits: it shows active and opens the add-user dialog. */
    public boolean modified = true;

    public UserGroup(String title, String description, ArrayList users, int type) {
        this.title = title;
        this.description = description;
        this.users = users;
        this.type = type;
    }

    /** The full control group always holds the current user, so its entries stay fixed. */
    public boolean isFixed() {
        return type == 4;
    }
}
