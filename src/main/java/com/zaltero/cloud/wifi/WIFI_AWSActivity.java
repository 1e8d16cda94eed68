/*
 * Screen for the Wi-Fi transfer feature: it shows the device's HTTP address and one start/stop
 * button for WIFI_HTTPService. The running flag is kept by CloudFileUtil, not by this activity.
 * onCreate resets the flag to false, and ServerToggleClickListener handles the button.
 * updateServerAddress and updateServerState redraw the address text and the button. onStop stops
 * the service and clears the flag whenever the flag says it is running, so leaving the screen
 * shuts the server down.
 */
package com.zaltero.cloud.wifi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import com.zaltero.mobile.pdf.lite.R;

public class WIFI_AWSActivity extends Activity {
	/**
	 * This function is used to update server address.
	 */	
	final void updateServerAddress(boolean IsWIFILinked) {
		TextView ipaddr = (TextView)findViewById(R.id.fcs_wifi_text_address);
		// The default text is the invalid-address string; it is replaced only when IsWIFILinked is
		// true.
		String addr = getString(R.string.fcs_wifi_text_ipaddressinvalid);
		if (IsWIFILinked) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			try {
				if (false) {
					throw (IOException) null;
				}
				addr = "http://" + android.support.v4.a.CloudFileUtil.getWifiIpAddress(this) +
						":" + preferences.getString("prefServerPort", "8080");
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		ipaddr.setText(addr);
	}

	/**
	 * The button label, the button background and the address background all follow this one flag:
	 * running shows the stop label, stopped shows the start label.
	 */
	final void updateServerState(boolean IsAWSServerRunning) {
		((Button)findViewById(R.id.fcs_wifi_button_startandstop))
			.setText(getString(IsAWSServerRunning ?
					R.string.fcs_wifi_text_stopserver : R.string.fcs_wifi_text_startserver));
		((Button)findViewById(R.id.fcs_wifi_button_startandstop))
		.setBackgroundResource(IsAWSServerRunning ?
				R.drawable.fcs_cloud_filemanager_exit_button_bg : R.drawable.fcs_cloud_filemanager_return_button_bg);	
		((ImageView)findViewById(R.id.fcs_wifi_bg_address))
		.setBackgroundResource(IsAWSServerRunning ?
				R.drawable.fcs_wifi_server_ip_address_bg : R.drawable.fcs_wifi_fileip_address_normal_bg);
	}

	// ---------------------------------------------------------------------//
	// Override Methods of Android SDK API, Lifecycle
	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fcs_wifi_activity_server);
		((Button)findViewById(R.id.fcs_wifi_button_startandstop)).setOnClickListener(new ServerToggleClickListener(this));
		Linkify.addLinks(
				(TextView)findViewById(R.id.fcs_wifi_text_install_browser),
				Linkify.ALL);

		// The flag and the views are reset to stopped on every create, whatever state came before.
		android.support.v4.a.CloudFileUtil.setServerRunning(this,false);
		updateServerAddress(false);
		updateServerState(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		Intent stopIntent = new Intent(this, WIFI_HTTPService.class);
		// The service is stopped only when the flag says it is running; the address text then
		// reverts to the invalid string.
		if (android.support.v4.a.CloudFileUtil.isServerRunning(this)) {
			stopService(stopIntent);
			android.support.v4.a.CloudFileUtil.setServerRunning(this,false);
			updateServerAddress(false);
		}

		super.onStop();
	}
}
