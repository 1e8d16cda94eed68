/*
 * The hash depends only on the runtime class, so all instances of one class hash the same.
 */
package app.hashing;

public abstract class ClassHashBase {
    @Override
    public int hashCode() {
        return getClass().toString().hashCode();
    }
}
