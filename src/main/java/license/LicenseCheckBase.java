package license;

/**
 * Base of a listener told about an object of one kind, such as an activity, through onActivity.
 */
public abstract class LicenseCheckBase<T> {
    public abstract void onActivity(T target);
}
