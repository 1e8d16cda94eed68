/*
 * Placeholder fragment that stands in for a plugin fragment until the plugin is ready. Its
 * arguments name the plugin, the plugin fragment class, the plugin's own arguments and an optional
 * loading layout; they are built by newPluginBundle or parsed from XML in onInflate. onCreate
 * fetches the loader, and onCreateView returns a FrameLayout that either hosts the plugin fragment
 * at once or shows loading views while loadPlugin downloads or initialises the plugin. Loader
 * callbacks update the loading text and progress, and onPluginInited replaces the loading views
 * with the plugin fragment as a child. Intents, hidden changes and activity results are forwarded
 * to the plugin fragment once it exists.
 */
package android.support.v4.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.sohu.android.plugin.internal.SHPluginLoader;
import com.sohu.android.plugin.internal.SHPluginMananger;
import com.sohu.android.plugin.widget.PluginUpgradeStateTextViewController;

/**
 * Fragment to host plugin-fragment.
 */
public class ProxyFragment extends CompatFragment implements SHPluginLoader.OnPluginInitCallback,
		SHPluginLoader.PluginStateListener {

	public static final String PLUGIN_FRAGMENT_TAG = "steamer:support:fragments";

	/**
	 * Set after the child transaction is committed, so the plugin fragment is added at most once
	 * even while isAdded() still reports false.
	 */
	private boolean fragmentAdded;
	private SHPluginLoader pluginLoader;
	private PluginHostFragment pluginFragment;
	private ViewGroup rootLayout;
	private ProgressBar progressBar = null;
	TextView loadMsgTextView = null;
	TextView processTextView;

	public ProxyFragment() {
	}

	public ProxyFragment(String pluginName, String pluginFragmentName, Bundle pluginArgs, int loadingLayoutId) {
		Bundle arguments = newPluginBundle(pluginName, pluginFragmentName, pluginArgs, loadingLayoutId);
		setArguments(arguments);
	}

	public static ProxyFragment instantiate(Context context, String className) {
		return (ProxyFragment) Fragment.instantiate(context, className);
	}

	public static ProxyFragment instantiate(Context context, String className, Bundle bundle) {
		return (ProxyFragment) Fragment.instantiate(context, className, bundle);
	}

	public static Bundle newPluginBundle(String pluginName, String pluginFragmentName, Bundle pluginArgs) {
		return newPluginBundle(pluginName, pluginFragmentName, pluginArgs, 0);
	}

	public static Bundle newPluginBundle(String pluginName, String pluginFragmentName, Bundle pluginArgs, int loadingLayoutId) {
		Bundle bundle = new Bundle();
		bundle.putString("pluginName", pluginName);
		bundle.putString("pluginFragmentName", pluginFragmentName);
		bundle.putBundle("pluginArgs", pluginArgs);
		bundle.putInt("loadingLayoutId", loadingLayoutId);
		return bundle;
	}

	/**
	 * These accessors read getArguments(). The arguments must therefore already be set by the
	 * constructor, by instantiate with a bundle, or by onInflate.
	 */
	private String getPluginName() {
		return getArguments().getString("pluginName");
	}

	private String getPluginFragmentName() {
		return getArguments().getString("pluginFragmentName");
	}

	/**
	 * Creates and stores an empty bundle when none was given, so sendIntent can write into it. The
	 * plugin fragment is later instantiated with this same bundle.
	 */
	public Bundle getPluginArgs() {
		Bundle bundle = getArguments().getBundle("pluginArgs");
		if (bundle == null) {
			bundle = new Bundle();
			getArguments().putBundle("pluginArgs", bundle);
		}
		return bundle;
	}

	/**
	 * Zero, the getInt default, means no custom loading layout, so onCreateLoadingView is used
	 * instead.
	 */
	private int getLoadingLayoutId() {
		return getArguments().getInt("loadingLayoutId");
	}

	@Override
	public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		super.onInflate(activity, attrs, savedInstanceState);

		// Parses android:name in the form package/fragment, where a fragment name starting with a
		// dot is relative to the package. For example, "a.b/.C" yields plugin "a.b" and fragment
		// "a.b.C". android:src supplies the loading layout id, or 0 if absent.
		if (getArguments() == null) { // occurred when inflate from xml
			String pluginComponent = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
			String[] pluginComponents = pluginComponent.split("/");
			int loadingViewLayoutId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
			
			final String defaultPackageName = pluginComponents[0];
			String fragmentName = pluginComponents[1];
			if (fragmentName.charAt(0) == '.') {
				fragmentName = defaultPackageName + fragmentName;
			}
			
			Bundle arguments = newPluginBundle(defaultPackageName, fragmentName, null, loadingViewLayoutId);
			
			setArguments(arguments);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public PluginHostFragment getPluginFragment() {
		return pluginFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Removes saved child fragment state under both the support and platform keys, so
		// super.onCreate restores no children. The plugin fragment is created afresh by
		// attachPluginFragment.
		if (savedInstanceState != null) {
			savedInstanceState.remove("android:support:fragments");
			savedInstanceState.remove("android:fragments");
		}
		// Fetched before the view is built, because onCreateView calls isInited() on it directly.
		pluginLoader = getPluginLoader();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootLayout = new FrameLayout(getActivity());
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The container needs an id because attachPluginFragment adds the child fragment into this
		// layout by that id.
		rootLayout.setId(R.raw.beep);

		if (pluginLoader.isInited()) {
			attachPluginFragment();
		} else {
			int loadingLayoutId = getLoadingLayoutId();

			View loadingView = null;
			if (loadingLayoutId == 0) {
				loadingView = onCreateLoadingView(inflater, rootLayout, savedInstanceState);
				if (loadingView != null) {
					rootLayout.addView(loadingView);
				}
			} else {
				// With attachToRoot true, inflate returns the root itself, so loadingView here is
				// rootLayout rather than the inflated child.
				loadingView = inflater.inflate(loadingLayoutId, rootLayout, true);
			}

			loadMsgTextView = findMessageLableView(loadingView);
			// When the loading view is not itself a TextView, a message label is added, centred at
			// the bottom with a 50 px bottom margin.
			if (loadMsgTextView == null) {
				loadMsgTextView = new TextView(getActivity());
				LayoutParams loayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
				loayout.setMargins(0, 0, 0, 50);
				rootLayout.addView(loadMsgTextView, loayout);
			}

			PluginUpgradeStateTextViewController.refreshText(loadMsgTextView, 4);

			// A tap retries with deleteOldVersion true, but only while the label shows a failed
			// state.
			loadingView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					if (PluginUpgradeStateTextViewController.isStateFailed(loadMsgTextView)) {
						initOrUpgradePluginFromServer(true);
					}
				}
			});

			// The finders are hooks for custom loading layouts. The defaults return null, so a
			// default bar is created and added.
			progressBar = findProgressBar(loadingView);
			if (progressBar == null) {
				progressBar = onCreateProgressView(inflater, rootLayout, savedInstanceState);
				if (progressBar != null)
					rootLayout.addView(progressBar);
			}
			
			processTextView = findProgressTextView(loadingView);			

			// Called last, so that the label, bar and progress text exist before any loader
			// callback arrives.
			loadPlugin();
		}

		return rootLayout;
	}
	
	
	/**
	 * By default the loading view doubles as the message label only when it is itself a TextView.
	 */
	protected TextView findMessageLableView(View loadingView){
		if(loadingView instanceof TextView){
			return (TextView) loadingView;
		}
		return null;
	}

	protected ProgressBar findProgressBar(View loadingView){
		return null;
	}
	
	protected TextView findProgressTextView(View loadingView){
		return null;
	}

	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregisters the listener that initOrUpgradePluginFromServer registers when it starts a
		// download.
		getPluginLoader().unregisterPluginStateListener(this);
	}

	protected void loadPlugin() {
		initOrUpgradePluginFromServer(false);
	}

	@SuppressWarnings("deprecation")
	public ProgressBar onCreateProgressView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ProgressBar pv;
		// From Lollipop on, the four-argument constructor applies a style resource; older versions
		// use the horizontal style attribute instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			pv = new ProgressBar(getActivity(), null, 0, overrideProgressBarStyle());
		} else {
			pv = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
		}
		// Full width and 8 px tall at the bottom, with max 100 to match the percentage from
		// onPluginProgress. It stays hidden until the first progress report.
		LayoutParams layout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 8, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		layout.setMargins(0, 0, 0, 0);
		pv.setLayoutParams(layout);
		pv.setMax(100);

		pv.setVisibility(View.GONE);

		return pv;
	}
	
	
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public int overrideProgressBarStyle(){
    	return android.R.style.Widget_ProgressBar_Horizontal;
    }

	public View onCreateLoadingView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView loadingView = new TextView(getActivity());
		loadingView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loadingView.setGravity(Gravity.CENTER);
		return loadingView;
	}

	private void attachPluginFragment() {
		// The plugin fragment is instantiated once, using the plugin application's context and the
		// plugin arguments. If loading or casting the class fails, the error is printed, the label
		// gets code 9 and nothing is attached.
		if (pluginFragment == null) {
			Bundle pluginArgs = getPluginArgs();
			try {
				pluginFragment = (PluginHostFragment) PluginHostFragment.instantiate(pluginLoader.getApplication(),
						getPluginFragmentName(), pluginArgs);
			} catch (final Throwable e) {
				e.printStackTrace();
				PluginUpgradeStateTextViewController.refreshText(loadMsgTextView, 9);
				return;
			}

			pluginFragment.setProxyFragment(this);
		}

		// Attaching is skipped when this fragment is detached, its activity is missing or
		// finishing, or the child was already added. pluginFragment stays cached for a later call.
		if (isDetached()) {
			return;
		}

		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}

		if (pluginFragment.isAdded() || fragmentAdded) {
			return;
		}

		// Clears the loading views so the plugin fragment fills the root. commitAllowingStateLoss
		// lets the add go through even after state has been saved.
		rootLayout.removeAllViews();

		getSupportChildFragmentManager().beginTransaction().add(rootLayout.getId(), pluginFragment, getTag())
				.commitAllowingStateLoss();

		fragmentAdded = true;
	}

	@Override
	public void onPluginInited(SHPluginLoader pluginLoader, boolean shouldRedirect) {
		// When shouldRedirect is true and no view exists yet, attachment is left to onCreateView.
		// When it is false, the label shows code 9.
		if (shouldRedirect) {
			if (rootLayout != null) {
				attachPluginFragment();
			}
		} else {
			PluginUpgradeStateTextViewController.refreshText(loadMsgTextView, 9);
		}
	}

	@Override
	public void onPluginStateChanged(SHPluginLoader pluginLoader, int newState) {
		PluginUpgradeStateTextViewController.refreshText(loadMsgTextView, newState);
		// Every state first refreshes the label. State 6 starts another load attempt, and state 2
		// then overwrites the label text in gray.
		switch (newState) {
		case 6:
			loadPlugin();
			break;
		case 2:
			if (loadMsgTextView != null) {
				loadMsgTextView.setText("正在同步数据...");
				loadMsgTextView.setTextColor(Color.GRAY);
			}
		default:
			break;
		}
	}

	@Override
	public void onPluginProgress(SHPluginLoader pluginLoader, long loadedSize, long targetSize) {
		// For example, 512 of 2048 gives a ratio of 0.25 and pct 25. The bar becomes visible on
		// the first report.
		double ratio = 1.0 * loadedSize / targetSize;
		int pct = (int) (ratio * 100);

		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(pct);
		}
		
		if (processTextView != null) {
			processTextView.setText(pct + "%");
		}
	}

	public void sendIntent(Intent intent) {
		// Before the plugin fragment exists, the intent is parked under "pluginIntent" for
		// PluginHostFragment to deliver from onViewCreated. A second call before then replaces it.
		if (pluginFragment != null) {
			pluginFragment.onNewIntent(intent);
		} else {
			getPluginArgs().putParcelable("pluginIntent", intent);
		}
	}

	public void initOrUpgradePluginFromServer(boolean deleteOldVersion) {
		SHPluginLoader loader = getPluginLoader();

		// Downloads only when the plugin is neither built in nor installed, registering for state
		// callbacks. Otherwise it initialises in the background and reports through
		// onPluginInited.
		boolean shouldDownload = !loader.isBuildIn() && !loader.isInstalled();
		if (shouldDownload) {
			loader.registerPluginStateListener(this);
			loader.downloadPlugin(deleteOldVersion);
		} else {
			loader.initInBackground(this);
		}
	}

	private SHPluginLoader getPluginLoader() {
		// Looks the loader up by plugin name on every call, so it needs both an activity and
		// arguments.
		return SHPluginMananger.sharedInstance(getActivity()).loadPlugin(getPluginName());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Passes hidden changes to the plugin fragment once it exists.
		if (pluginFragment != null) {
			pluginFragment.onHiddenChanged(hidden);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results arriving before the plugin fragment exists are dropped. Otherwise the plugin's
		// class loader is set on the extras so plugin-defined parcelables can be read, and the
		// result is forwarded.
		if(pluginFragment != null){
			if(data != null){
				data.setExtrasClassLoader(getPluginLoader().getClassLoader());
			}
			pluginFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	

}
