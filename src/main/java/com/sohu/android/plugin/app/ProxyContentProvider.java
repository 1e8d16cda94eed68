/*
 * Forwards ContentProvider calls to providers that live inside plugins. Each incoming uri carries
 * two query parameters: pluginUri, the real target uri, and an optional pluginName. findProvider
 * first looks for an already-created plugin provider that claims the target uri's authority. If
 * none is found, loadProvider resolves and instantiates one, attaches it to the plugin's base
 * context and caches it in providers. When no plugin provider matches, the call falls back to the
 * app's ContentResolver with the unwrapped uri, and any exception there becomes null or 0.
 */
package com.sohu.android.plugin.app;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.android.plugin.internal.PluginPackageManager;
import com.sohu.android.plugin.internal.SHPluginLoader;
import com.sohu.android.plugin.internal.SHPluginMananger;

import java.util.ArrayList;
import java.util.List;

public class ProxyContentProvider extends ContentProvider {
	/**
	 * Entries are added in loadProvider and searched in insertion order by findProvider, so the
	 * first provider matching an authority wins.
	 */
	private List<PluginContentProvider> providers = new ArrayList<PluginContentProvider>();

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String pluginName = uri.getQueryParameter("pluginName");
		uri = Uri.parse(uri.getQueryParameter("pluginUri"));
		PluginContentProvider provider = findProvider(uri, pluginName);
		if (provider != null) {
			Cursor cursor = provider.query(uri, projection, selection,
					selectionArgs, sortOrder);
			return cursor;
		} else {
			Cursor cursor = null;
			try {
				// Fallback for uris that no plugin provider handles: the system resolver is asked
				// directly, and any failure becomes a null cursor.
				cursor = getContext().getContentResolver().query(uri,
						projection, selection, selectionArgs, sortOrder);
			} catch (Exception e) {
				cursor = null;
			}
			return cursor;
		}
	}

	@Override
	public String getType(Uri uri) {
		String pluginName = uri.getQueryParameter("pluginName");
		uri = Uri.parse(uri.getQueryParameter("pluginUri"));
		PluginContentProvider provider = findProvider(uri, pluginName);
		if (provider != null) {
			return provider.getType(uri);
		} else {
			String result;
			try {
				result = getContext().getContentResolver().getType(uri);
			} catch (Exception e) {
				result = null;
			}
			return result;
		}
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		
		// Logs the raw proxy uri and both parameters at warning level before unwrapping; insert
		// does the same.
		Log.w("contentprovider", uri.toString());
		String pluginName = uri.getQueryParameter("pluginName");
		String pluginUrl = uri.getQueryParameter("pluginUri");
		Log.w("pluginname", "" + pluginName);
		Log.w("pluginUri", "" + pluginUrl);
		uri = Uri.parse(pluginUrl);

		PluginContentProvider provider = findProvider(uri, pluginName);
		if (provider != null) {
			return provider.bulkInsert(uri, values);
		} else {
			int res = 0;
			try {
				// A failure and a provider that inserts nothing both report 0 rows.
				res = getContext().getContentResolver().bulkInsert(uri, values);
			} catch (Exception e) {
				res = 0;
			}
			return res;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		Log.w("contentprovider", uri.toString());
		String pluginName = uri.getQueryParameter("pluginName");
		String pluginUrl = uri.getQueryParameter("pluginUri");
		Log.w("pluginname", "" + pluginName);
		Log.w("pluginUri", "" + pluginUrl);
		uri = Uri.parse(pluginUrl);

		PluginContentProvider provider = findProvider(uri, pluginName);
		if (provider != null) {
			return provider.insert(uri, values);
		} else {
			Uri res = null;
			try {
				res = getContext().getContentResolver().insert(uri, values);
			} catch (Exception e) {
				res = null;
			}
			return res;
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String pluginName = uri.getQueryParameter("pluginName");
		uri = Uri.parse(uri.getQueryParameter("pluginUri"));
		PluginContentProvider provider = findProvider(uri, pluginName);
		if (provider != null) {
			return provider.delete(uri, selection, selectionArgs);
		} else {
			int res = 0;
			try {
				res = getContext().getContentResolver().delete(uri, selection,
						selectionArgs);
			} catch (Exception e) {
				res = 0;
			}
			return res;
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		String pluginName = uri.getQueryParameter("pluginName");
		uri = Uri.parse(uri.getQueryParameter("pluginUri"));
		PluginContentProvider provider = findProvider(uri, pluginName);
		if (provider != null) {
			return provider.update(uri, values, selection, selectionArgs);
		} else {
			int res = 0;
			try {
				res = getContext().getContentResolver().update(uri, values,
						selection, selectionArgs);
			} catch (Exception e) {
				res = 0;
			}
			return res;
		}
	}
	
	/**
	 * The target uri's host is the authority searched for among plugin-declared providers.
	 */
	private PluginContentProvider loadProvider(Uri uri, String pluginName) {
		PluginContentProvider provider = null;
		String proxyContentAuthority = uri.getHost();
		SHPluginMananger mananger = SHPluginMananger.sharedInstance(getContext());
		ComponentName cn = null;
		// Without a plugin name, every loaded plugin is searched in getLoadedPlugins order, and
		// the first one that declares the authority is used.
		if (TextUtils.isEmpty(pluginName)) {
			for (String name : mananger.getLoadedPlugins()) {
				cn = PluginPackageManager.queryPluginProviderInfo(getContext(),
        				proxyContentAuthority, name);
				if (cn != null) {
					break;
				}
			}
		} else {
			cn = PluginPackageManager.queryPluginProviderInfo(getContext(),
					proxyContentAuthority, pluginName);
		}
		if (cn != null) {
			SHPluginLoader pluginLoader = mananger.loadPlugin(cn.getPackageName());
			ProviderInfo providerInfo = (ProviderInfo) pluginLoader
					.getPluginComponentInfo(cn.getClassName(), 3);
			// A null ProviderInfo leaves provider null, so the caller falls back to the
			// ContentResolver.
			if (providerInfo != null) {
				try {
					provider = (PluginContentProvider) pluginLoader
							.newPluginInstance(providerInfo.name);
				} catch (Exception e) {
					e.printStackTrace();
					// Instantiation failures are rethrown unchecked. They propagate out of the
					// calling query, insert or other method instead of reaching the resolver
					// fallback.
					throw new RuntimeException(e);
				}
				// The provider receives the plugin's base context and its declared ProviderInfo
				// before it is cached and first used.
				provider.attachInfo(pluginLoader.getPluginBaseContext(),
						providerInfo);
				providers.add(provider);
			}
		}
		return provider;
	}

	private PluginContentProvider findProvider(Uri uri, String pluginName) {
    	String proxyContentAuthority = uri.getHost();
    	PluginContentProvider result = null;
    	// Cached providers are checked first, so each plugin provider is created once per
    	// authority; pluginName plays no part in this lookup.
    	if(providers.size() != 0) {
    		for(PluginContentProvider i : providers) {
    			if(i.matchesPluginOurAuthorities(proxyContentAuthority)) {
    				result = i;
    				break;
    			}
    		}
    	}
    	if(result == null) {
    		result = loadProvider(uri, pluginName);
    	}
    	return result;
    }


	@Override
	public boolean onCreate() {
		// Nothing is set up here; plugin providers are created lazily on the first request that
		// needs them.
		return true;
	}

	
}
