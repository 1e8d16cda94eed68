/*
 * Records portrait MPEG-4 video with sound from the phone camera to a fixed file in the cache
 * directory, with the camera preview shown on a SurfaceView. The surface callbacks open and
 * release the camera. The start button opens and unlocks the camera, builds a MediaRecorder and
 * starts it; pressing it again stops the recording. While recording, a background thread ticks
 * once a second and posts to a UI-thread handler, which shows mm:ss and stops the recording at the
 * limit. The recording flag and the elapsed-second count are shared between that thread and the UI
 * thread. Done returns the file path as the result data.
 */
package com.ralderia.module.editor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import app.file.StoragePaths;
import app.module.AppController;
import app.share2.FileOpenHelper;

public class EDIT_RecordVideoAct extends Activity implements SurfaceHolder.Callback{
    private ImageView startButton;
	private View reviewButton;	
	private View closeButton;
	private ImageView flashButton;
	private View switchButton;
	private View doneButton;
	private TextView timeText;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	
	/**
	 * Holds stateIdle or stateActive. It becomes stateActive only after recorder.start succeeds.
	 */
	private int recordState;
	private final int stateIdle = 0;
	private final int stateActive = 1;
	private String outputPath;
	private MediaRecorder recorder;
	/**
	 * Volatile because the timer thread polls it in its loop; stopRecording clears it to end that
	 * loop.
	 */
	private volatile boolean recording;
	private Camera camera;
	private boolean flashOn;
	/**
	 * Passed directly to Camera.open as the camera id.
	 */
	private int cameraFacing;
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == startButton) {
				if (recordState == stateIdle) {
					openCamera();
					if (camera != null) {
						// The camera is unlocked so that MediaRecorder can take it over in
						// setCamera, which Android requires before recording.
						camera.unlock();
					}
					prepareRecorder();
					startRecording();
				} else if (recordState == stateActive) {
					stopRecording();
				}
			} else if (v == reviewButton) {
				FileOpenHelper.openFile(AppController.getInstance().getActivity(), outputPath);	
			} else if (v == flashButton) {
				flashOn = !flashOn;
				setFlashOn(flashOn);
			}else if (v == switchButton) {
				// The open camera is released before the camera with the other facing is opened.
				releaseCamera();
				if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
				} else {
					cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
				}
				openCamera();
			}
			else if (v == doneButton) {
				Intent i = new Intent();
				// Uri.parse on a plain file path yields a Uri with only a path and no scheme.
				i.setData(Uri.parse(outputPath));
				setResult(RESULT_OK, i);
				finish();
			}
			else if (v == closeButton) {
				finish();
			}
		}
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);    //无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);    //设置全屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //竖向
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if(AppContext.getInstance().getDisplay().isPad())
        {
        	setContentView(R.layout._60500_recordvideo_pad);
        }
        else
        {
        	setContentView(R.layout._60500_recordvideo);
        }
        String outputDir = StoragePaths.ensureCacheDir();
        // The name is the same every time, so each recording overwrites the previous one.
        outputPath =  outputDir + "/testRecord.mp4";
        initViews();
    }
	
    @Override
    protected void onDestroy() {
		super.onDestroy();
		if (recordState == stateActive) {
			stopRecording();
		}
		releaseCamera();
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key, so the screen can only be left through the close or done buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) return true;
		return false;
	}
	
    private void initViews() {
    	startButton = (ImageView)findViewById(R.id.recordvideo_start);
    	reviewButton = (View)findViewById(R.id.recordvideo_review);    	
    	closeButton = (View)findViewById(R.id.recordvideo_close);
    	flashButton = (ImageView)findViewById(R.id.recordvideo_flash);
    	switchButton = (View)findViewById(R.id.recordvideo_change);
    	doneButton = (View)findViewById(R.id.recordvideo_done);
    	timeText = (TextView) findViewById(R.id.recordvideo_time);
		surfaceView = (SurfaceView) findViewById(R.id.recordvideo_surfaceview);
		
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setKeepScreenOn(true);
		surfaceHolder.addCallback(this);
    	
        // Review, done and the timer stay hidden until a recording has finished.
        reviewButton.setVisibility(View.INVISIBLE);
		doneButton.setVisibility(View.INVISIBLE);
		timeText.setVisibility(View.INVISIBLE);
		
    	startButton.setOnClickListener(clickListener);
    	reviewButton.setOnClickListener(clickListener);
    	closeButton.setOnClickListener(clickListener);
    	doneButton.setOnClickListener(clickListener);
    	flashButton.setOnClickListener(clickListener);
    	switchButton.setOnClickListener(clickListener);
    	
    	recordState = stateIdle;
	}
    
	public void surfaceCreated(SurfaceHolder sh) {
		// Every new surface starts on the back camera with the flash off.
		cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
		flashOn = false;
		openCamera();
	}
	
	public void surfaceChanged(SurfaceHolder sh, int format, int w, int h) {}

	/**
	 * The camera is released whenever the preview surface goes away, for example when the activity
	 * leaves the screen.
	 */
	public void surfaceDestroyed(SurfaceHolder sh) {
		releaseCamera();
	}

	private void startRecording() {
		startButton.setImageResource(R.drawable._60500_videorecording_stop);
		closeButton.setVisibility(View.INVISIBLE);
		flashButton.setVisibility(View.INVISIBLE);
		switchButton.setVisibility(View.INVISIBLE);
		reviewButton.setVisibility(View.INVISIBLE);
		doneButton.setVisibility(View.INVISIBLE);
		elapsedSeconds = 0;
		timeText.setVisibility(View.VISIBLE);
		
		// The flag is set before prepare so the timer loop will run once its thread starts. If
		// prepare or start throws, the recorder is released and recordState stays idle.
		recording = true;
		try {
			recorder.prepare();
			recorder.start();
			recordState = stateActive;
			// A new thread is made for each recording. The timerThread field marks which thread is
			// current.
			timerThread = new Thread(timerTask);
			timerThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			recorder.reset();
			recorder.release();
			recorder = null;
		}
	}
	
	private void stopRecording() {
		recordState = stateIdle;
		recording = false;
		startButton.setImageResource(R.drawable._60500_videorecording_start);
		closeButton.setVisibility(View.VISIBLE);
		flashButton.setVisibility(View.VISIBLE);
		switchButton.setVisibility(View.VISIBLE);
		reviewButton.setVisibility(View.VISIBLE);
		doneButton.setVisibility(View.VISIBLE);
		timeText.setVisibility(View.INVISIBLE);
		elapsedSeconds = 0;
		flashOn = false;
		setFlashOn(flashOn);
		// MediaRecorder.stop throws if no valid data was recorded. In that case the field is just
		// cleared.
		try {
			recorder.stop();
			recorder.reset();
			recorder.release();	
			recorder = null;	
		} catch (Exception e) {
			e.printStackTrace();
			recorder = null;
		}
	}
	
	private void prepareRecorder() {	
		recorder = new MediaRecorder();
		// MediaRecorder setters must come in this order: the sources before the output format, the
		// encoders after it, and the output file before prepare, which startRecording calls.
		recorder.reset();			
		recorder.setPreviewDisplay(surfaceHolder.getSurface());
		recorder.setCamera(camera);
		
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);	
		// Audio bit rate is 44100 bits per second.
		recorder.setAudioEncodingBitRate(44100);
		// Caps the video rate at 2,097,152 bits per second when the 480p profile exceeds that.
		// Otherwise it uses 1,048,576. For example, a profile rate of 2,500,000 gives 2,097,152.
		if (profile.videoBitRate > 2 * 1024 * 1024)
            recorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        else
            recorder.setVideoEncodingBitRate(1024 * 1024);
		recorder.setVideoFrameRate(profile.videoFrameRate);
		// Tags the file with a 90-degree rotation, matching the 90-degree preview set in
		// configureCamera, so players show it upright.
		recorder.setOrientationHint(90);
		// The size is fixed at 640x480 whatever the profile says.
		recorder.setVideoSize(640, 480);
		recorder.setOutputFile(outputPath);
	}
	
	private void openCamera() {
		// The flash button is offered only for the back camera.
		if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
			flashButton.setVisibility(View.VISIBLE);
		} else {
			flashButton.setVisibility(View.INVISIBLE);
		}
		try {
			// Exceptions are logged and swallowed, leaving camera null on failure. Callers check
			// for null before using it.
			camera = Camera.open(cameraFacing);
			if (camera != null) {
				camera.setPreviewDisplay(surfaceHolder);						
				configureCamera();
				camera.startPreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	private void releaseCamera() {
		AppLogger.debug("RecordVideo", "-stopCamera~");
		if (camera != null) {
			try {
				// The torch is switched off while the camera is still open, because setFlashOn
				// does nothing once camera is null.
				flashOn = false;
				setFlashOn(flashOn);
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
				camera = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void configureCamera() {
		if (null != camera) {
			Camera.Parameters parameters = camera.getParameters();
			// Raw parameter string plus setDisplayOrientation(90) rotate the preview for portrait
			// mode.
			parameters.set("orientation", "portrait");			
			camera.setDisplayOrientation(90);
			if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				// Continuous video focus is requested only on the back camera.
				parameters.setFocusMode("continuous-video");
			}
			parameters.setRecordingHint(true);
			if (parameters.isVideoStabilizationSupported()) {
				parameters.setVideoStabilization(true);
			}
			camera.setParameters(parameters);
		}
	}
	
	/**
	 * Does nothing when no camera is open. With the torch on, the noflash icon is shown; with it
	 * off, the flash icon is shown.
	 */
	private void setFlashOn(boolean on) {
		if (null != camera) {
			Camera.Parameters parameters = camera.getParameters();
			if (on) {
		        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		        if(AppContext.getInstance().getDisplay().isPad())
		        {
		        	flashButton.setImageResource(R.drawable._60500_videorecording_noflash_pad_selector);
		        }
		        else
		        {
		        	flashButton.setImageResource(R.drawable._60500_videorecording_noflash_selector);
		        }
		    } else {
		        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		        if(AppContext.getInstance().getDisplay().isPad())
		        {
		        	flashButton.setImageResource(R.drawable._60500_videorecording_flash_pad_selector);
		        }
		        else
		        {
		        	flashButton.setImageResource(R.drawable._60500_videorecording_flash_selector);
		        }
		    }
			camera.setParameters(parameters);			
		}
	}
	
	/**
	 * Created as a field of the activity on the UI thread, so handleMessage runs there and can
	 * update views.
	 */
	private Handler handler =new Handler() {
		@Override
        public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:
				// For example, 125 seconds gives mm 2 and ss 5, shown as "02:05". At the
				// 600-second limit it shows "10:00".
				int mm = elapsedSeconds / 60;
				int ss = elapsedSeconds - mm * 60;
				String mmStr = "";
				if (mm < 10) {
					mmStr = "0" + mm;
				} else {
					mmStr += mm;
				}
				String ssStr = "";
				if (ss < 10) {
					ssStr = "0" + ss;
				} else {
					ssStr += ss;
				}
				String timeStr = mmStr + ":" + ssStr;
				timeText.setText(timeStr);	
				// Stops the recording at the same count where the timer loop exits.
				if (elapsedSeconds == maxSeconds) {
					stopRecording();
				}
				break;
			default:
				break;
			}
		}
    };
    
/**
 * The recording limit, in seconds.
 */
private final int maxSeconds = 600;
private int elapsedSeconds;
private volatile Thread timerThread;
private Runnable timerTask = new Runnable() {
		
		public void run() {
			// The count restarts at zero for each new timer thread.
			elapsedSeconds = 0;
			
			while (recording) {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A thread that has been replaced by a newer start exits here, so only one thread
				// keeps counting.
				if (timerThread != Thread.currentThread()) {
					break;
				}
				// Incremented on the timer thread and read by the handler on the UI thread.
				elapsedSeconds++;
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
				if (elapsedSeconds == maxSeconds) {
					break;
				}
			}
		}
	};
}
