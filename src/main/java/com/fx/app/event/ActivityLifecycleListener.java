package com.fx.app.event;

import android.app.Activity;
import android.os.Bundle;

/**
 * The main activity's lifecycle stages, sent by AppEventMgr in the order the activity goes through them.
 */
public interface ActivityLifecycleListener {
	void onCreate(Activity activity, Bundle savedInstanceState);
	void onStart(Activity activity);
	void onResume(Activity activity);
	void onPause(Activity activity);
	void onStop(Activity activity);
	void onDestroy(Activity activity);

	/**
	 * Every stage is a no-op, so a subclass overrides only the stages it handles.
	 */
	public abstract class ActivityLifecycleAdapter implements ActivityLifecycleListener {
		@Override
		public void onCreate(Activity activity, Bundle savedInstanceState) {}
		@Override
		public void onStart(Activity activity) {}
		@Override
		public void onResume(Activity activity) {}
		@Override
		public void onPause(Activity activity) {}
		@Override
		public void onStop(Activity activity) {}
		@Override
		public void onDestroy(Activity activity) {}
	}
}
