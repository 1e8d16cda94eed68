/*
 * Video player activity. It reads the file path from the "Path" intent extra, binds a VideoView
 * with a MediaController and starts playback. onPause pauses and saves the playback position, and
 * onResume seeks back to it before starting again, so returning to the activity continues where it
 * stopped.
 */
package com.ralderia.annot.multimedia;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zaltero.mobile.pdf.lite.R;
import com.umeng.message.PushAgent;

public class PlayActivity extends FragmentActivity {
    private VideoView videoView;
    private String path;
    /**
     * Milliseconds; stays 0 until the first onPause, so the first onResume seeks to the start.
     */
    private int position;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout._50400_annot_videoplay);
        path = this.getIntent().getStringExtra("Path");
        initVideoView();
        videoView.start();
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
            position = videoView.getCurrentPosition();
        }
    }

    private void initVideoView() {
        videoView = (VideoView) findViewById(R.id.annot_videoplayer);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(path);
        videoView.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.seekTo(position);
            videoView.start();
        }
    }
}
