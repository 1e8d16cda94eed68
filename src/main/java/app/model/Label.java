/*
 * Wraps a single public text string and has no behavior.
 */
package app.model;

public class Label {
    public String text;
}
