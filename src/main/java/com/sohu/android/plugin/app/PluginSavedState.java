/*
 * Wraps a Parcelable so it can be restored with the class loader of the plugin that defined it.
 * writeToParcel writes a plugin name before the content, and this name is an empty string for host
 * classes. The private Parcel constructor, reached through CREATOR, reads that name back, loads
 * the plugin and reads the content with the plugin's class loader. The write order and the read
 * order must stay matched.
 */
package com.sohu.android.plugin.app;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sohu.android.plugin.internal.SHPluginLoader;
import com.sohu.android.plugin.internal.SHPluginMananger;
import com.sohu.android.plugin.classloader.PluginClassLoader;

/**
 * 封装插件的Parcelable对象。
 * 序列化时记录内容所属的插件名，反序列化时用该插件的ClassLoader读取内容。
 */
public class PluginSavedState implements Parcelable {
	private Parcelable content;

	private PluginSavedState(Parcel src) {
		String pluginName = src.readString();
		ClassLoader loader = getClass().getClassLoader();
		if(!TextUtils.isEmpty(pluginName)) {
			SHPluginLoader pluginLoader = SHPluginMananger.mananger.loadPlugin(pluginName);
			loader = pluginLoader.getClassLoader();
		}
		// With an empty name the loader stays this class's own loader, so host-defined content is
		// read the usual way.
		content = src.readParcelable(loader);
	}

	public PluginSavedState(Parcelable content) {
		this.content = content;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends Parcelable> T getContent() {
		return (T)content;
	}

	@Override
	public int describeContents() {
		return content.describeContents();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		String pluginName = null;
		ClassLoader loader = content.getClass().getClassLoader();
		// Only content whose class came from a PluginClassLoader gets a plugin name. Everything
		// else writes an empty string, so the reader falls back to its own loader.
		if(loader instanceof PluginClassLoader) {
			SHPluginLoader pluginLoader = SHPluginLoader.getPluginLoader(content.getClass());
			pluginName = pluginLoader.getPluginInfo().pluginName;
		} else {
			pluginName = "";
		}
		out.writeString(pluginName);
		out.writeParcelable(content, flags);
	}

	public static final Parcelable.Creator<PluginSavedState> CREATOR
		= new Parcelable.Creator<PluginSavedState>() {
		public PluginSavedState createFromParcel(Parcel in) {
			return new PluginSavedState(in);
		}
		public PluginSavedState[] newArray(int size) {
			return new PluginSavedState[size];
		}
	};
}
