/*
 * Finishes the named-voice start begun in PlaybackStartCallback. It makes the starting segment
 * current, replaces its text with the loaded result, speaks it and marks the text as ready.
 */
package com.zaltero.uiextensions.modules.tts;

class SetDocTextRunnable implements Runnable {
    final SetDocTextCallback callback;
    final Object text;

    SetDocTextRunnable(SetDocTextCallback callback, Object text) {
        this.callback = callback;
        this.text = text;
    }

    @Override
    public void run() {
        PlaybackStartCallback playback = callback.resume.playback;
        playback.module.currentSegment = playback.segment;
        // This writes into the segment object held by PlaybackStartCallback, because
        // currentSegment was just set to it. The cast throws ClassCastException if the result is
        // not a String.
        callback.resume.playback.module.currentSegment.text = (String) text;
        callback.resume.playback.module.speakCurrentSegment();
        callback.resume.playback.module.textReady = true;
    }
}
