package com.ralderia.home.photo2pdf.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.ralderia.home.photo2pdf.common.ActivityStack;

/**
 * Provide common features of all photo activities
 *
 */
public class BaseActivity extends Activity {

	/**
	 * If activity is destroyed
	 */
	protected boolean destroyed;

	/**
	 * If this activity is resumed
	 */
	private boolean resumed = true;

	/**
	 * @return if this activity is resumed
	 */
	protected boolean hasResumed() {
		return resumed;
	}

	/**
	 * Mark activity is not resumed
	 */
	protected void clearResumed() {
		resumed = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed = false;

		// Window features must be requested before any content view is set, so subclasses call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Registered here and removed in onDestroy, so ActivityStack can finish open screens by
		// class.
		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Remove from activity stack
		ActivityStack.getInstance().removeActivity(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode,
                                       Bundle options) {
		// Only one activity may be started until this one is resumed again
		if (hasResumed()) {
			// Cleared before starting, so further requests are dropped silently until onResume
			// sets the flag again.
			clearResumed();
			super.startActivityForResult(intent, requestCode, options);
		}
	}

}
