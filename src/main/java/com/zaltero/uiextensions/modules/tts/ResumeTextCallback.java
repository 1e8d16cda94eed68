/*
 * After speakPage succeeds, asks loadVoiceData for the starting segment's file path with the
 * pending voice, and continues in SetDocTextCallback. On failure the chain ends.
 */
package com.zaltero.uiextensions.modules.tts;

class ResumeTextCallback implements TTSCompletion {
    final PlaybackStartCallback playback;

    ResumeTextCallback(PlaybackStartCallback playback) {
        this.playback = playback;
    }

    @Override
    public void onLoaded(boolean success, Object result) {
        if (success) {
            playback.module.textEngine.loadVoiceData(
                    playback.segment.filePath, playback.module.pendingVoiceName, new SetDocTextCallback(this));
        }
    }
}
