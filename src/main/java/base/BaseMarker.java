/*
 * An empty abstract base type with no members.
 */
package base;

public abstract class BaseMarker {
}
