/*
 * Provider base that records its authority, or authorities, from ProviderInfo when attached, and
 * lets subclasses test a name against them.
 */
package com.sohu.android.plugin.app;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ProviderInfo;

public abstract class PluginContentProvider extends ContentProvider {
    private String authority;
    private String[] authorities;

    public PluginContentProvider() {
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // Attaches only once; when a context is already set, later calls are ignored completely.
        if (getContext() == null) {
            if (info != null) {
                setPluginAuthorities(info.authority);
            }

            super.attachInfo(context, info);
        }
    }

    /**
     * A value without ';' is kept as one authority, and one with ';' is split, so "a;b" becomes
     * ["a","b"]. Null leaves the earlier values in place.
     */
    protected final void setPluginAuthorities(String pluginAuthorities) {
        if (pluginAuthorities != null) {
            if (pluginAuthorities.indexOf(';') == -1) {
                authority = pluginAuthorities;
                authorities = null;
            } else {
                authority = null;
                authorities = pluginAuthorities.split(";");
            }
        }
    }

    /**
     * Exact, case-sensitive match; returns false when no authority was ever recorded.
     */
    protected final boolean matchesPluginOurAuthorities(String name) {
        if (authority != null) {
            return authority.equals(name);
        }
        if (authorities != null) {
            int length = authorities.length;
            for (int i = 0; i < length; i++) {
                if (authorities[i].equals(name)) return true;
            }
        }
        return false;
    }
}
