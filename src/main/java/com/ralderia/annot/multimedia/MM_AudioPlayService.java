/*
 * Android bound service that wraps one MediaPlayer for audio playback. Clients bind, get the
 * instance from LocalBinder.getService, and drive it with playSource, pause, seekTo, reset and the
 * position queries. Playing a file takes two calls: playSource with a path sets and synchronously
 * prepares the source, then playSource with an empty path starts it. reset must come before a
 * second source, since MediaPlayer accepts a data source only when idle.
 */
package com.ralderia.annot.multimedia;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.ClickUtil;

public class MM_AudioPlayService extends Service {
	private MediaPlayer mediaPlayer;
	private int previousVolume;

	//激活Service时触发
	public void onCreate() {
		mediaPlayer = new MediaPlayer();
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Seeds the restore level, so an unmute before any mute restores the volume found at
		// creation.
		previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		super.onCreate();
	}
	//停止Service时触发
	public void onDestroy() {
		try {
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer=null;
		} catch (Exception e) {
			AppLogger.info("suyu","828-Exception onDestroy");
			e.printStackTrace();
		}
		super.onDestroy();
	}	
	//与进程通信时触发
	public IBinder onBind(Intent arg0) {
		return new LocalBinder();
	}	
	public class LocalBinder extends Binder {		
		public MM_AudioPlayService getService(){
			return MM_AudioPlayService.this;
		}
	}	

	public void playSource(String sPath) throws Exception{
		// an empty path resumes the already prepared source
		if(ClickUtil.isEmpty((CharSequence) sPath)){
			mediaPlayer.start();
		}else{
			mediaPlayer.setDataSource(sPath);
			mediaPlayer.prepare();
		}
	}

	public void pause(){
		if(mediaPlayer!=null){
			mediaPlayer.pause();
		}
	}

	/**
	 * Makes a new player if onDestroy released it; otherwise returns the player to idle so
	 * playSource can set a new source.
	 */
	public void reset() {
		if(mediaPlayer==null){
			mediaPlayer = new MediaPlayer();
		}else{
			if(mediaPlayer.isPlaying()){
				mediaPlayer.pause();
			}
			mediaPlayer.reset();
		}
	}
	public void seekTo(int progress){
		if(mediaPlayer!=null){
			mediaPlayer.seekTo(progress);
		}
	}
	
	public int getPosition(){
		if(mediaPlayer!=null){
			return  mediaPlayer.getCurrentPosition();
		}
		return 0;
	}	

	public int getDuration(){
		if(mediaPlayer!=null){
			return  mediaPlayer.getDuration();
		}
		return 0;
	}

	public boolean isPlaying(){
		if(mediaPlayer!=null){
			return mediaPlayer.isPlaying();
		}
		return false;
	}

	/**
	 * Acts only while audio plays. Example: at volume 7, mute stores 7 and sets 0; a second mute
	 * sees 0 and keeps 7, so unmute restores 7 rather than 0.
	 */
	public void setMuted(boolean muted) {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (muted) {
				int music = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (music > 0) {
					previousVolume = music;
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				}
			} else {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0);
			}
			AppLogger.info("suyu",String.format("Mute - %b,        %d", muted, previousVolume));
		}
	}
}
