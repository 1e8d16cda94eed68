package com.zaltero.uiextensions.annots.multimedia.sound;

import android.content.Context;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;

/**
 * Plays the sound annotations of the document in an audio play view over the page.
 */
public class SoundModule implements Module {
    private final Context mContext;
    private final PDFViewCtrl mPdfViewCtrl;
    private final UIExtensionsManager mUiExtensionsManager;
    private AudioPlayView mAudioPlayView;

    public SoundModule(Context context, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager) {
        mContext = context;
        mPdfViewCtrl = pdfViewCtrl;
        mUiExtensionsManager = uiExtensionsManager;
    }

    @Override
    public String getName() {
        return "Sound Module";
    }

    @Override
    public boolean loadModule() {
        mUiExtensionsManager.registerModule(this);
        return true;
    }

    @Override
    public boolean unloadModule() {
        mUiExtensionsManager.unregisterModule(this);
        return true;
    }

    /** The play view of the sound playing now, or null. */
    public AudioPlayView getAudioPlayView() {
        return mAudioPlayView;
    }

    /** The view that plays a sound annotation's audio. */
    public static class AudioPlayView {
        private android.media.MediaPlayer mPlayer;

        /** Whether audio is playing. */
        public boolean isPlaying() {
            return mPlayer != null && mPlayer.isPlaying();
        }

        /** Stops the audio and frees the player. */
        public void release() {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }
    }
}
