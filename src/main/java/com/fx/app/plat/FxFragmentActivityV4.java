/*
 * Base activity built on the MAM AppCompat activity. Each lifecycle hook it overrides only calls
 * the superclass: activity result, create, destroy, new intent, pause, options-menu preparation
 * and resume. Subclasses override these onMAM methods and should call super, as each one here
 * does.
 */
package com.fx.app.plat;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.microsoft.intune.mam.client.support.v7.app.MAMAppCompatActivity;

public class FxFragmentActivityV4 extends MAMAppCompatActivity {
	@Override
	public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
		super.onMAMActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onMAMCreate(Bundle savedInstanceState) {
		super.onMAMCreate(savedInstanceState);
	}

	@Override
	public void onMAMDestroy() {
		super.onMAMDestroy();
	}

	@Override
	public void onMAMNewIntent(Intent intent) {
		super.onMAMNewIntent(intent);
	}

	@Override
	public void onMAMPause() {
		super.onMAMPause();
	}

	@Override
	public boolean onMAMPrepareOptionsMenu(Menu menu) {
		return super.onMAMPrepareOptionsMenu(menu);
	}

	@Override
	public void onMAMResume() {
		super.onMAMResume();
	}
}
