/*
 * Abstract MAM service whose start-command hook returns the base class result unchanged.
 */
package com.fx.app.plat;

import android.content.Intent;

import com.microsoft.intune.mam.client.app.MAMService;

public abstract class FxService extends MAMService {
	@Override
	public int onMAMStartCommand(Intent intent, int flags, int startId) {
		return super.onMAMStartCommand(intent, flags, startId);
	}
}
