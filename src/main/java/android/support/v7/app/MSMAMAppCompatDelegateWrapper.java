/*
 * Wraps an existing AppCompatDelegate and passes every overridden call straight to it, returning
 * its results unchanged. The one exception is installViewFactory. When the wrapped delegate itself
 * implements LayoutInflaterFactory, the wrapper registers that delegate as the factory on the
 * LayoutInflater from the stored context, instead of asking the delegate to install itself. The
 * context is used only for that lookup. Because lifecycle methods such as onCreate, onStart,
 * onStop and onDestroy only forward, the call order the delegate needs is whatever order the
 * caller uses.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.view.LayoutInflaterFactory;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public class MSMAMAppCompatDelegateWrapper extends AppCompatDelegate {

    /**
     * Context whose LayoutInflater receives the factory in installViewFactory; no other method
     * reads it.
     */
    private Context context;

    /**
     * Target of every forwarded call; it must be non-null, because no method checks it before
     * dereferencing.
     */
    private AppCompatDelegate delegate;

    public MSMAMAppCompatDelegateWrapper(Context context, AppCompatDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public void installViewFactory() {
        // A delegate that is not a LayoutInflaterFactory installs its own factory in whatever way
        // it chooses.
        if (!LayoutInflaterFactory.class.isInstance(delegate)) {
            delegate.installViewFactory();
        } else {
            // A delegate that is a LayoutInflaterFactory is registered directly through the compat
            // helper on this wrapper's context, so inflation from that context is routed to the
            // delegate.
            LayoutInflaterCompat.setFactory(LayoutInflater.from(context), (LayoutInflaterFactory) delegate);
        }
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        delegate.addContentView(view, layoutParams);
    }

    @Override
    public View createView(View view, String s, Context context, AttributeSet attributeSet) {
        return delegate.createView(view, s, context, attributeSet);
    }

    @Override
    public ActionBarDrawerToggle.Delegate getDrawerToggleDelegate() {
        return delegate.getDrawerToggleDelegate();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return delegate.getMenuInflater();
    }

    @Override
    public ActionBar getSupportActionBar() {
        return delegate.getSupportActionBar();
    }

    @Override
    public void invalidateOptionsMenu() {
        delegate.invalidateOptionsMenu();
    }

    @Override
    public boolean isHandleNativeActionModesEnabled() {
        return delegate.isHandleNativeActionModesEnabled();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        delegate.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        delegate.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        delegate.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        delegate.onPostResume();
    }

    @Override
    public void onStop() {
        delegate.onStop();
    }

    @Override
    public boolean requestWindowFeature(int i) {
        return delegate.requestWindowFeature(i);
    }

    @Override
    public void setContentView(View view) {
        delegate.setContentView(view);
    }

    @Override
    public void setContentView(int i) {
        delegate.setContentView(i);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        delegate.setContentView(view, layoutParams);
    }

    @Override
    public void setHandleNativeActionModesEnabled(boolean b) {
        delegate.setHandleNativeActionModesEnabled(b);
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        delegate.setSupportActionBar(toolbar);
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        delegate.setTitle(charSequence);
    }

    @Override
    public android.support.v7.view.ActionMode startSupportActionMode(android.support.v7.view.ActionMode.Callback callback) {
        return delegate.startSupportActionMode(callback);
    }

    @Override
    public boolean hasWindowFeature(int i){
        return delegate.hasWindowFeature(i);
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    /**
     * The generic type is inferred at the call site, so a wrong expected type fails only when the
     * caller uses the result.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        return delegate.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        delegate.onSaveInstanceState(bundle);
    }

    @Override
    public boolean applyDayNight() {
        return delegate.applyDayNight();
    }

    @Override
    public void setLocalNightMode(int mode) {
        delegate.setLocalNightMode(mode);
    }
}
