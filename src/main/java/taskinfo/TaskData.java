/*
 * Plain holder for one key string and one value string.
 */
package taskinfo;

public class TaskData {

    public String key;

    public String value;
}
