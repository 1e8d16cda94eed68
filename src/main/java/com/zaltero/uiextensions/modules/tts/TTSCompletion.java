package com.zaltero.uiextensions.modules.tts;

/**
 * Callback for an asynchronous engine operation.
 */
public interface TTSCompletion {
    /**
     * success false means the operation failed and result should not be used.
     */
    void onLoaded(boolean success, Object result);
}
