/*
 * Plain holder for a title, an author, a raw item list, a count and an expanded flag.
 */
package app.model;

import java.util.List;

public class GroupInfo {
    public String title;
    public String author;
    public List items;
    public int count;
    public boolean expanded;
}
