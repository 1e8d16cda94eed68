/*
 * One entry of the tracker list: display name, path, numeric type and owner.
 */
package app.dornenix;

public class TrackerItem {
	public String name;
	public String path;
	public int type;
	public String owner;
}
