package rms.template;

import java.util.ArrayList;

/**
 * The MoreOptionsGroup class represents a group in the listview.
 * 
 */
public class MoreOptionsGroup {

    private String title;

    private String description;
    
    private String groupId;

    /**
     * Either MORE_OPTIONS_TYPE_TEXT or MORE_OPTIONS_TYPE_HEADER; only the header value is tested.
     */
    private int type;

    private boolean checked;

    /**
     * Shared, not copied: the expires group holds the same list the page fills with its date and
     * time items after the group is built. Null means the group has no children.
     */
    private ArrayList children;

    /**
     * MoreOptionsGroup constructor
     * 
     * @param title the title of the group
     * @param description the description of the group
     * @param type the type of the group
     * @param checked if this group is checked
     * @param children children of this group
     * @param id the ID of this group.
     */
    public MoreOptionsGroup(String title, String description, int type, boolean checked, ArrayList children, String id) {
        this.groupId = id;
        this.title = title;
        this.description = description;
        this.type = type;
        this.checked = checked;
        this.children = children;
    }

    /**
     * Create a group whose type is MORE_OPTIONS_TYPE_TEXT
     * 
     * @param title the title of the group
     * @param description the description of the group
     * @param children children of this group
     * @param id the ID of this group.
     */
    public static MoreOptionsGroup createGroup(String title, String description, ArrayList children, String id) {
        // Text groups always start unchecked, so their switches start off and their children
        // collapsed.
        return new MoreOptionsGroup(title, description, MoreOptionsPage.MORE_OPTIONS_TYPE_TEXT, false, children, id);
    }

    /**
     * Create a group whose type is MORE_OPTIONS_TYPE_HEADER
     * 
     * @param title the title of the header
     */
    public static MoreOptionsGroup createHeader(String title) {
        // Headers have no description and no children, and all of them share the same title id, so
        // ids do not tell headers apart.
        return new MoreOptionsGroup(title, null, MoreOptionsPage.MORE_OPTIONS_TYPE_HEADER, false, null,
                MoreOptionsPage.MORE_OPTIONS_GROUP_TITLE_ID);
    }

    /**
     * Get the children of this group.
     */
    public ArrayList getChildren() {
        return children;
    }

    /**
     * Get the descripition of this group.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get the ID of this group.
     */
    public String getId() {
        return groupId;
    }

    /**
     * Get the title of this group.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Whether this group is checked
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Whether this group is a header group
     */
    public boolean isHeader() {
        return type == MoreOptionsPage.MORE_OPTIONS_TYPE_HEADER;
    }

    /**
     * Set description of this group
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Set if this group is checked
     */
    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
    }

}
