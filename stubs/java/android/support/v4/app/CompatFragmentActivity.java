package android.support.v4.app;

/**
 * Stand-in for the plugin framework's CompatFragmentActivity (not served): the support library's
 * FragmentActivity, which it extends.
 */
public class CompatFragmentActivity extends FragmentActivity {
}
