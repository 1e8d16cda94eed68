/*
 * Callbacks for activity attach, configuration change, activity result and key-down, each given
 * the activity concerned.
 */
package com.fx.app.event;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

public interface ActivityListener {
	void onActivityAttach(Activity curActivity);
	void onConfigChanged(Activity curActivity, Configuration newConfig);
	void onActivityResult(Activity curActivity, int reqCode, int resCode, Intent intent);
	boolean onKeyDown(Activity curActivity, int keyCode, KeyEvent event);

	/**
	 * Empty bodies for all four methods; onKeyDown returns false, so a subclass that doesn't
	 * override it leaves the key event unconsumed.
	 */
	public abstract class ActivityListenerAdapter implements ActivityListener {
		@Override
		public void onActivityAttach(Activity curActivity) {}
		@Override
		public void onConfigChanged(Activity curActivity, Configuration newConfig) {}
		@Override
		public void onActivityResult(Activity curActivity, int reqCode, int resCode, Intent intent) {}
		@Override
		public boolean onKeyDown(Activity curActivity, int keyCode, KeyEvent event) { return false; }
	}
}
