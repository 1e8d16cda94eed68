package rms.template;

/**
 * The MoreOptionsChild class represents an item in the group's children list.
 * 
 */
public class MoreOptionsChild {
    
    private String name;

    private String id;

    /**
     * Holds the text shown for the item, such as the formatted date or time; it starts as the
     * constructor value.
     */
    private String value;
    
    /**
     * Set and cleared by the adapter's menu buttons but never read here.
     */
    private boolean selected = false;

    /**
     * MoreOptionsChild constructor
     * 
     * @param name the name of the item
     * @param value the value of the item
     * @param id the ID of the item
     */
    MoreOptionsChild(String name, String value, String id) {
        this.name = name;
        this.value = value;
        this.id = id;
    }

    /**
     * Return the value of the item
     */
    public String getValue() {
        return value;
    }

    /**
     * Return the name of the item
     */
    public String getName() {
        return name;
    }

    /**
     * Whether this item is a Date item
     */
    public boolean isDateItem() {
        // Throws if the id is null; it is compared with equals on the id itself.
        return id.equals(MoreOptionsPage.MORE_OPTIONS_CHILD_DATE_ID);
    }

    /**
     * Whether this item is a Time item
     */
    public boolean isTimeItem() {
        return id.equals(MoreOptionsPage.MORE_OPTIONS_CHILD_TIME_ID);
    }

    /**
     * Set value of the item
     * 
     * @param newValue the new value
     */
    public void setValue(String newValue) {
        value = newValue;
    }
    
    /**
     * Set whether this item is selected
     */
    public void setSelected(boolean select) {
        selected = select;
    }
}
