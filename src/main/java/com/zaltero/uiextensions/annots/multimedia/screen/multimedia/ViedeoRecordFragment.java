/*
 * Shows a dialog that records a video with a MultimediaRecorder, lets the user re-record, preview
 * or save it, and reports the result to a RecordResultCallback. Clicks and lifecycle callbacks
 * only update currentState and previousState and post a code to a main-looper Handler. The
 * Handler's switch changes the views and drives the recorder. The recorder reports back through
 * onVideoReady and onRecordFailed, and onVideoReady reads currentState to decide what to do with
 * the delivered file. The host activity is forced to portrait in onCreate and given back its
 * earlier orientation in onDestroy.
 */
package com.zaltero.uiextensions.annots.multimedia.screen.multimedia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.annots.multimedia.MultimediaRecorder;
import com.zaltero.uiextensions.annots.multimedia.screen.MultimediaSupport;
import com.zaltero.uiextensions.utils.AppTheme;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.SystemUiHelper;
import com.zaltero.uiextensions.utils.UIToast;

import java.io.File;
import java.io.IOException;

/**
 * Acts as the click listener for all five controls and as the recorder's RecordListener, so both
 * user input and recording results come back into this one object.
 */
public class ViedeoRecordFragment extends DialogFragment implements View.OnClickListener,
        MultimediaRecorder.RecordListener {

    /**
     * The host's requested orientation from before onCreate forced portrait, restored in
     * onDestroy.
     */
    private int savedOrientation;
    /**
     * Application context taken in onCreate, used for the recorder, the toast and string lookups.
     */
    private Context context;
    private SurfaceView surfaceView;
    private MultimediaRecorder recorder;
    private MultimediaSupport.RecordResultCallback callback;

    private TextView recordText;
    private ImageView cancelImage;
    private ImageView switchCameraImage;
    private ImageView saveImage;
    private ImageView previewImage;

    private Chronometer timer;
    private RelativeLayout controlBar;

    /**
     * Set only by onVideoReady while the state is 333, and null until a recording finishes; save,
     * preview and cancel all check it before use.
     */
    private File videoFile;
    /**
     * Created lazily by the preview branch and set back to null by releasePlayer.
     */
    private MediaPlayer mediaPlayer;

    private int currentState = 111;  // 111 before recording, 222 recording, 333 recording stopped, 555 re-record
    /**
     * State before the latest transition; the cancel branch uses it to choose between deleting,
     * dismissing or stopping.
     */
    private int previousState = 111;


    /**
     * Each state value doubles as a Handler message code; switch camera, save and preview are sent
     * as one-shot messages without changing currentState.
     */
    private static final int MEDIA_BRFORE_RECORD = 111;
    private static final int MEDIA_RECORD_BEGIN = 222;
    private static final int MEDIA_RECORD_GOINE = 333;
    private static final int MEDIA_RECORD_AFTER = 555;
    private static final int MEDIA_RECORD_SWITCH_CAMERA = 666;
    private static final int MEDIA_RECORD_SAVE = 777;
    private static final int MEDIA_PREVIEW = 888;
    private static final int MEDIA_CANCEL = 444;

    /**
     * Bound to the main looper, so every branch touches views on the UI thread whichever thread
     * sends the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MEDIA_BRFORE_RECORD:
                    timer.stop();
                    timer.setVisibility(View.GONE);
                    saveImage.setVisibility(View.GONE);
                    previewImage.setVisibility(View.GONE);
                    switchCameraImage.setVisibility(View.VISIBLE);
                    cancelImage.setVisibility(View.VISIBLE);
                    recordText.setText("");
                    recordText.setBackgroundResource(R.drawable.video_start_selector);
                    break;
                case MEDIA_RECORD_BEGIN:
                    timer.setVisibility(View.VISIBLE);
                    switchCameraImage.setVisibility(View.GONE);
                    saveImage.setVisibility(View.GONE);
                    previewImage.setVisibility(View.GONE);
                    cancelImage.setVisibility(View.GONE);
                    recordText.setText("");
                    recordText.setBackgroundResource(R.drawable.video_stop_seletror);
                    // Resetting the base to now makes each recording's timer count from zero.
                    timer.setBase(SystemClock.elapsedRealtime());
                    timer.setFormat("%S");
                    timer.start();
                    recorder.startRecord();
                    break;
                case MEDIA_RECORD_SWITCH_CAMERA:
                    recorder.switchCamera();
                    break;
                case MEDIA_RECORD_GOINE:
                    timer.stop();
                    // Only the timer and recorder stop here; the stopped-state controls are shown
                    // later by onVideoReady once it delivers the file.
                    recorder.stopRecord();
                    break;
                // previousState 333 means a finished file exists, so it is deleted before
                // dismissing; 111 has nothing to clean up. Otherwise recording is stopped, and
                // onVideoReady's cancel branch deletes the delivered file and dismisses.
                case MEDIA_CANCEL:
                    if (MEDIA_RECORD_GOINE == previousState) {
                        if (null != videoFile && videoFile.exists()) {
                            videoFile.delete();
                        }
                        dismiss();
                    } else if (MEDIA_BRFORE_RECORD == previousState) {
                        dismiss();
                    } else {
                        recorder.stopRecord();
                    }
                    break;
                // Re-record: frees any preview player, restarts the camera preview on the same
                // surface, then sends 111 so the idle controls are restored.
                case MEDIA_RECORD_AFTER:
                    releasePlayer();
                    recorder.startPreview(surfaceView.getHolder());
                    recordText.setText("");
                    recordText.setBackgroundResource(R.drawable.video_start_selector);
                    previousState = currentState;
                    currentState = MEDIA_BRFORE_RECORD;
                    handler.sendEmptyMessage(currentState);
                    break;
                case MEDIA_RECORD_SAVE:
                    if (null != videoFile && videoFile.exists()) {
                        String vedioPath = videoFile.getAbsolutePath();
                        // Replaces the text after the last dot, so "/v/clip.mp4" becomes
                        // "/v/clip.avi"; the path must contain a dot, or lastIndexOf returns -1
                        // and substring throws.
                        String newVedioPath = vedioPath.substring(0, vedioPath.lastIndexOf('.')) + ".avi";
                        videoFile.renameTo(new File(newVedioPath));
                        callback.onRecordResult(true, newVedioPath);
                    } else {
                        callback.onRecordResult(false, null);
                    }
                    dismiss();
                    break;

                // Plays the recorded file on the camera's surface with the control bar hidden; the
                // completion listener brings the controls back and frees the player.
                case MEDIA_PREVIEW:
                    try {
                        controlBar.setVisibility(View.GONE);
                        previewImage.setVisibility(View.GONE);
                        if (null != videoFile && videoFile.exists()) {

                            if (null == mediaPlayer) {
                                mediaPlayer = new MediaPlayer();
                            }
                            mediaPlayer.setDataSource(videoFile.getAbsolutePath());
                            mediaPlayer.setDisplay(surfaceView.getHolder());
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    previewImage.setVisibility(View.VISIBLE);
                                    controlBar.setVisibility(View.VISIBLE);
                                    releasePlayer();
                                }
                            });
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mediaPlayer.start();
                                }
                            });
                            // Preparation runs in the background and returns at once; playback
                            // starts only in onPrepared.
                            mediaPlayer.prepareAsync();
                        }
                    } catch (IOException e) {
                        // An IOException from setDataSource is only printed.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /** Hears whether a video was saved, and its path; set before the dialog is shown. */
    public void setRecordResultCallback(MultimediaSupport.RecordResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Needs the recorder from onCreate, since the surface is handed to it here.
     */
    private void bindViews(View view) {
        surfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
        recorder.setSurfaceView(surfaceView);
        recordText = (TextView) view.findViewById(R.id.tv_start_record);
        previewImage = (ImageView) view.findViewById(R.id.image_preview_video);
        cancelImage = (ImageView) view.findViewById(R.id.iv_cancel_record);
        switchCameraImage = (ImageView) view.findViewById(R.id.iv_switch_camera);
        saveImage = (ImageView) view.findViewById(R.id.iv_save_video);
        timer = (Chronometer) view.findViewById(R.id.video_time_display);
        controlBar = (RelativeLayout) view.findViewById(R.id.rela_bar_video);
    }

    /**
     * Every control is routed to onClick, which tells them apart by view id.
     */
    private void bindClickListeners() {
        cancelImage.setOnClickListener(this);
        recordText.setOnClickListener(this);
        switchCameraImage.setOnClickListener(this);
        saveImage.setOnClickListener(this);
        previewImage.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the change below so onDestroy can put it back.
        savedOrientation = getActivity().getRequestedOrientation();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = getActivity().getApplicationContext();
        // Uses the no-title theme when the host shows the status bar, and the full-screen theme
        // otherwise.
        setStyle(STYLE_NO_TITLE, SystemUiHelper.getInstance().isStatusBarShown(getActivity()) ? AppTheme.getThemeNoTitle() : AppTheme.getThemeFullScreen());
        recorder = new MultimediaRecorder(context);
        recorder.setRecordListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the activity's inflater, not the one passed in.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_video_record, container, false);
        bindViews(view);
        bindClickListeners();
        return view;
    }

    /**
     * Does nothing when no player exists; clearing the field lets the next preview build a fresh
     * player.
     */
    private void releasePlayer() {
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onRecordFailed() {
        UIToast.getInstance(context).show(context.getString(R.string.record_failed));
        dismiss();
    }

    @Override
    public void onVideoReady(File file) {
        if (null != callback) {
            switch (currentState) {
                case MEDIA_RECORD_GOINE:
                    videoFile = file;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timer.setVisibility(View.GONE);
                            cancelImage.setVisibility(View.VISIBLE);
                            saveImage.setVisibility(View.VISIBLE);
                            previewImage.setVisibility(View.VISIBLE);
                            recordText.setText(context.getString(R.string.remake_video));
                            recordText.setBackgroundResource(R.drawable.video_resume_selector);
                        }
                    });
                    break;

                case MEDIA_CANCEL:
                    if (null != file && file.exists()) {
                        file.delete();
                    }
                    dismiss();
                    break;
            }

        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        previousState = currentState;
        currentState = MEDIA_CANCEL;
        handler.sendEmptyMessage(currentState);
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps that AppUtil counts as a fast double click are dropped before any state changes.
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        if (id == R.id.iv_cancel_record) {
            previousState = currentState;
            currentState = MEDIA_CANCEL;
            handler.sendEmptyMessage(currentState);
        } else if (id == R.id.tv_start_record) {
            // The record button walks a cycle: 111 to 222 starts recording, 222 to 333 stops it,
            // and 333 to 555 re-records, which returns to 111. From any other state currentState
            // stays as it is and its code is sent again.
            previousState = currentState;
            if (MEDIA_BRFORE_RECORD == currentState) {
                currentState = MEDIA_RECORD_BEGIN;
            } else if (MEDIA_RECORD_BEGIN == currentState) {
                currentState = MEDIA_RECORD_GOINE;
            } else if (MEDIA_RECORD_GOINE == currentState) {
                currentState = MEDIA_RECORD_AFTER;
            }
            handler.sendEmptyMessage(currentState);
        } else if (id == R.id.iv_switch_camera) {
            // These three actions leave currentState unchanged.
            handler.sendEmptyMessage(MEDIA_RECORD_SWITCH_CAMERA);
        } else if (id == R.id.iv_save_video) {
            handler.sendEmptyMessage(MEDIA_RECORD_SAVE);
        } else if (id == R.id.image_preview_video) {
            handler.sendEmptyMessage(MEDIA_PREVIEW);
        }

    }

    @Override
    public void onResume() {
        // The surface is black for the first 500 ms and then made transparent.
        surfaceView.setBackgroundColor(Color.BLACK);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.setBackgroundColor(Color.TRANSPARENT);
            }
        }, 500);
        // Any state but idle resets to 111 on resume; for example, resuming with state 222 sets
        // previousState to 222 and shows the idle controls.
        if (MEDIA_BRFORE_RECORD != currentState) {
            previousState = currentState;
            currentState = MEDIA_BRFORE_RECORD;
            handler.sendEmptyMessage(currentState);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The orientation is given back only while an activity is still attached.
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(savedOrientation);
        }
    }
}
