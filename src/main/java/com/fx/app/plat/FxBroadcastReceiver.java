/*
 * Abstract MAM broadcast receiver whose receive hook does nothing, so subclasses must override
 * onMAMReceive to react.
 */
package com.fx.app.plat;

import android.content.Context;
import android.content.Intent;

import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;

public abstract class FxBroadcastReceiver extends MAMBroadcastReceiver {

	@Override
	public void onMAMReceive(Context context, Intent intent) {
	}
}
