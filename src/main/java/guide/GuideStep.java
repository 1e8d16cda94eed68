/*
 * Plain holder for one guide step's title and description text.
 */
package guide;

public class GuideStep {
    public String description;
    public String title;
}
