/*
 * Plain holder for six public string fields, with no behavior of its own.
 */
package app.model;

public class DocumentInfo {
    public String title;
    public String subject;
    public String keywords;
    public String author;
    public String creator;
    public String producer;
}
