/*
 * Receives the message box result for one BalloonFetchTask. When the result is a valid index, it
 * calls the task's JavaScript handler. It then removes the balloon id so that the same balloon can
 * be shown again.
 */
package com.fx.module.cpdf.jscore;

import com.fx.data.ResultHandlerBase;

class BalloonResultCallback extends ResultHandlerBase<Integer, Boolean, Void> {
    final BalloonFetchTask task;

    BalloonResultCallback(BalloonFetchTask task) {
        this.task = task;
    }

    public void handleBalloonResult(boolean success, Integer integerRes, Boolean boolRes, Void voidRes) {
        // A result is valid only when 0 <= result < callbackArgs.size(). With three args, results
        // 0 to 2 reach JavaScript and -1 or 3 are dropped. The result is unboxed only after
        // success is true.
        if (success && integerRes.intValue() >= 0 && integerRes.intValue() < this.task.callbackArgs.size()) {
            BalloonFetchTask balloonFetchTask = this.task;
            balloonFetchTask.toolHandler.callJavaScriptHFunction(balloonFetchTask.callbackArgs, integerRes, null, null);
        }
        BalloonFetchTask balloonFetchTask2 = this.task;
        balloonFetchTask2.toolHandler.mBalloonList.remove(balloonFetchTask2.balloonId);
    }

    @Override
    public void onResult(boolean success, Integer integerRes, Boolean boolRes, Void voidRes) {
        handleBalloonResult(success, integerRes, boolRes, voidRes);
    }
}
