/*
 * On a successful loadVoiceData result, passes that result unchanged to a SetDocTextRunnable
 * through AppThreadManager's runOnUiThread. On failure nothing is spoken.
 */
package com.zaltero.uiextensions.modules.tts;

import com.zaltero.uiextensions.utils.thread.AppThreadManager;

class SetDocTextCallback implements TTSCompletion {
    final ResumeTextCallback resume;

    SetDocTextCallback(ResumeTextCallback resume) {
        this.resume = resume;
    }

    @Override
    public void onLoaded(boolean success, Object result) {
        if (success) {
            AppThreadManager.getInstance().runOnUiThread(new SetDocTextRunnable(this, result));
        }
    }
}
