/*
 * Splash activity: it starts the InMobi SDK, shows the start layout, opens MainActivity at once
 * when the first-open setting is true (also the default), and always posts an OpenMainRunnable
 * after the splash delay.
 */
package com.ralderia.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppConstants;
import com.ralderia.home.imp.MainActivity;
import com.inmobi.ads.InMobiNative;
import com.inmobi.sdk.InMobiSdk;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import com.zaltero.mobile.pdf.lite.R;

public class StartADActivity extends Activity {

	final Map<String, WeakReference<InMobiNative>> nativeAdCache = new HashMap<String, WeakReference<InMobiNative>>();

	/**
	 * Splash delay in milliseconds: 3 * 1000 = 3000 ms, passed to postDelayed.
	 */
	long splashDelayMillis = 3 * 1000;

	final void openMainActivity() {
		Intent i=new Intent(this,MainActivity.class);
		startActivity(i);
		
		// Finishing removes the splash from the back stack, so back from MainActivity does not
		// return here.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InMobiSdk.init(this, "YOUR_INMOBI_ACCOUNT_ID");
		
		setContentView(R.layout.start);

		if (AppContext
				.getInstance()
				.getSettings()
				.getBoolean(AppConstants.PREFERENCE_NAME,
						"app_first_open_starting", true)) {
			openMainActivity();
		}

		// Leave the splash screen after the delay
		new Handler().postDelayed(new OpenMainRunnable(this), splashDelayMillis);
	}
}
