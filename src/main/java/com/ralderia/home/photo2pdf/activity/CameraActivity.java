/*
 * Hosts a CameraFragment in a full-screen window with no title bar, and closes on back press.
 * Window features and full-screen flags are set before super.onCreate, because Android requires
 * window features to be requested before any content is added.
 */
package com.ralderia.home.photo2pdf.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ralderia.home.photo2pdf.fragment.CameraFragment;

/**
 * Main UI for the camera feature.
 *
 */
public class CameraActivity extends SingleFragmentActivity {


	@Override
	protected Fragment createFragment() {
		return new CameraFragment();
	}

	@Override
	public void onBackPressed() {
			this.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}
}
