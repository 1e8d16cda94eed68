/*
 * Base fragment for plugin code that swaps the host activity's context for a plugin context
 * wherever views, menus, resources and animations are produced. The framework callbacks
 * onCreateView, onViewCreated and onCreateOptionsMenu are final here and forward to onPlugin*
 * hooks after the inflater has been re-targeted. The plugin context comes from
 * resolvePluginActivity: the host itself if it is already a plugin activity, otherwise a stub that
 * the loader creates once and that is cached until onDetach. Activity launches are rewritten to
 * the loader's proxy intent, and startActivityForResult goes through the owning ProxyFragment when
 * one is set.
 */
package android.support.v4.app;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sohu.android.plugin.app.PluginActivity;
import com.sohu.android.plugin.app.PluginFragmentActivity;
import com.sohu.android.plugin.internal.SHPluginLoader;

public class PluginHostFragment extends CompatFragment {
	public void setProxyFragment(ProxyFragment proxyFragment) {
		this.proxyFragment = proxyFragment;
	}

	public ProxyFragment getProxyFragment() {
		return proxyFragment;
	}

	private MenuInflater menuInflater;
	/**
	 * hostActivity is captured lazily from getActivity() and stubActivity holds the cached plugin
	 * stub. Both are cleared in onDetach, so a later attach resolves them again.
	 */
	private Activity hostActivity, stubActivity;
	private ProxyFragment proxyFragment;
	/**
	 * Looked up by this subclass's runtime class when the instance is created. When it is null,
	 * the plugin branches are skipped and the plain host activity serves as the context.
	 */
	private SHPluginLoader pluginLoader = SHPluginLoader.getPluginLoader(this.getClass());

	public PluginHostFragment() {
	}

	/**
	 * Receives intents from ProxyFragment.sendIntent, or once after view creation from the
	 * "pluginIntent" argument. Does nothing by default.
	 */
	public void onNewIntent(Intent i) {
	}
	
	/**
	 * Theme handed to the loader when a stub plugin activity has to be created. Subclasses can
	 * override it.
	 */
	public int getThemeResId(){
		return android.R.style.Theme_Light;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (pluginLoader != null) {
			// Cloning binds the inflater to the plugin context, so layouts inflated by the hook
			// resolve against the plugin instead of the host.
			inflater = inflater.cloneInContext(getPluginContext());
		}

		return onPluginCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
	 */
	public View onPluginCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {

		onPluginViewCreated(view, savedInstanceState);

		// Delivers an intent that ProxyFragment.sendIntent queued before this fragment existed. It
		// is then removed so that a later view recreation does not deliver it again.
		if (getArguments() != null) {
			Intent i = (Intent) getArguments().getParcelable("pluginIntent");
			if (i != null) {
				onNewIntent(i);
				getArguments().remove("pluginIntent");
			}
		}
	}

	/**
	 * @see Fragment#onViewCreated(View, Bundle)
	 */
	public void onPluginViewCreated(View view, Bundle savedInstanceState) {
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (pluginLoader != null) {
			inflater = getPluginMenuInflater();
		}

		onPluginCreateOptionsMenu(menu, inflater);
	}

	/**
	 * @see Fragment#onCreateOptionsMenu(Menu, MenuInflater)
	 */
	public void onPluginCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	@Override
	public void onAttach(Activity activity) {
		// The host is captured first because resolvePluginActivity needs it. super.onAttach then
		// receives the plugin activity in place of the host.
		ensureHostActivity();
		if (pluginLoader != null) {
			activity = resolvePluginActivity();
		}

		super.onAttach(activity);
	}

	@Deprecated
	@Override
	public void onDetach() {
		super.onDetach();
		hostActivity = null;
		stubActivity = null;
	}

	public Context getPluginContext() {
		ensureHostActivity();

		return pluginLoader == null ? hostActivity : resolvePluginActivity();
	}

	private Activity resolvePluginActivity() {
		ensureHostActivity();

		// With no activity attached there is nothing to wrap, so callers get null.
		if (hostActivity == null) {
			return null;
		}

		// A host that is already a plugin activity serves as its own plugin context, so no stub is
		// created.
		if (hostActivity instanceof PluginActivity || hostActivity instanceof PluginFragmentActivity) {
			return hostActivity;
		}

		if (stubActivity == null) {
			// Created at most once per attachment and reused until onDetach clears it.
			stubActivity = pluginLoader.createStubPluginActivity(hostActivity, getThemeResId());
		}

		return stubActivity;
	}

	private void ensureHostActivity() {
		if (hostActivity == null) {
			hostActivity = getActivity();
		}
	}

	protected MenuInflater getPluginMenuInflater() {
		if (menuInflater == null) {
			// Built once from the plugin context and cached. Unlike the activity fields, it is not
			// reset in onDetach.
			menuInflater = new MenuInflater(getPluginContext());
		}

		return menuInflater;
	}

	public final Resources getPluginResources() {
		return getPluginContext().getResources();
	}

	public final CharSequence getPluginText(int resId) {
		return getPluginResources().getText(resId);
	}

	public final String getPluginString(int resId) {
		return getPluginResources().getString(resId);
	}

	public final String getPluginString(int resId, Object... formatArgs) {
		return getPluginResources().getString(resId, formatArgs);
	}

	@Override
	public void startActivity(Intent intent) {
		if (pluginLoader != null) {
			// Falls back to the original intent when the loader yields no proxy intent.
			Intent proxyIntent = pluginLoader.getProxyActivityIntent(intent);
			if (proxyIntent != null) {
				intent = proxyIntent;
			}
		}
		super.startActivity(intent);
	}

	public void sendIntentToHost(Intent intent) {
		// Only hosts implementing IHostFragmentActivity receive the intent; for any other host it
		// is dropped without notice.
		if (hostActivity instanceof IHostFragmentActivity) {
			IHostFragmentActivity pluginHost = (IHostFragmentActivity) hostActivity;
			pluginHost.onNewPluginIntent(this, intent);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (pluginLoader != null) {
			Intent proxyIntent = pluginLoader.getProxyActivityIntent(intent);
			if (proxyIntent != null) {
				intent = proxyIntent;
			}
		}

		// Routing through the proxy delivers the result to ProxyFragment.onActivityResult. That
		// method sets the plugin class loader on the data and forwards it here.
		if (proxyFragment != null) {
			proxyFragment.startActivityForResult(intent, requestCode);
		} else {
			super.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim){
		Animation anim = null;
		try{
			// Resolves the animation id against the plugin context. A missing resource returns
			// null instead of throwing.
			anim = AnimationUtils.loadAnimation(getPluginContext(), nextAnim);
		}catch(Resources.NotFoundException e){
		}
		return anim;
	}
	
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim){
		Animator anim = null;
		try{
			// Same lookup for animator resources, overriding CompatFragment's unconditional null.
			anim = AnimatorInflater.loadAnimator(getPluginContext(), nextAnim);
		}catch(Resources.NotFoundException e){
		}
		return anim;
	}
	
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null){
			// Lets the extras unmarshal classes visible to this fragment's class loader. The
			// result is not otherwise handled in this base.
			data.setExtrasClassLoader(getClass().getClassLoader());
		}
	}

}
