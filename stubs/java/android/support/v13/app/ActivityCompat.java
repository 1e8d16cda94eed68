package android.support.v13.app;

/**
 * Stand-in for support-v13's ActivityCompat (support-v13 is not served): the permission helpers
 * are support-v4's, which it extends.
 */
public class ActivityCompat extends android.support.v4.app.ActivityCompat {
    protected ActivityCompat() {
    }
}
