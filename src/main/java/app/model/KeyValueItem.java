/*
 * Plain holder for a key, a value and a label, with a selection flag that starts false.
 */
package app.model;

public class KeyValueItem {
    public String key;
    public String value;
    public String label;
    public boolean selected = false;
}
