/*
 * Mutes the audio service during phone activity. An outgoing-call broadcast mutes at once. Any
 * other broadcast checks the telephony call state: it mutes while ringing or off-hook and unmutes
 * when idle. The service sits in a static field, so setAudioService on one instance serves all
 * instances, and onReceive does nothing until it has been set.
 */
package com.ralderia.annot.multimedia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ralderia.app.logger.AppLogger;

public class MM_PhoneStateBroadCastReceiver extends BroadcastReceiver {

	private static MM_AudioPlayService audioService;
	
	public void setAudioService(MM_AudioPlayService son){
		audioService = son;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		AppLogger.info("suyu","onReceive");
		if(audioService!=null){
			if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")){
				AppLogger.info("suyu","1");
				audioService.setMuted(true);
			}else{
				TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				switch (tm.getCallState()) {
				case TelephonyManager.CALL_STATE_IDLE:
					AppLogger.info("suyu","3");
					audioService.setMuted(false);
					break;
				case TelephonyManager.CALL_STATE_RINGING:
				case TelephonyManager.CALL_STATE_OFFHOOK:
					AppLogger.info("suyu","2");
					audioService.setMuted(true);
					break;
				default:
					AppLogger.info("suyu","4");
					break;
				}
			}
		}		
	}
}
