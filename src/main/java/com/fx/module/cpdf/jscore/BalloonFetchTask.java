/*
 * Shows a plugin's message box for a balloon and hands it a callback that later runs the chosen
 * JavaScript handler. The balloon id stays in the handler's mBalloonList from when the box is
 * shown until the callback removes it. While the id is listed, a second request with the same id
 * does nothing.
 */
package com.fx.module.cpdf.jscore;

import app.module.AppController;

import java.util.ArrayList;

class BalloonFetchTask implements Runnable {
    final JSC_ToolHandler toolHandler;
    final String balloonId;
    final String name;
    final String path;
    final ArrayList tags;
    /**
     * Its size sets the range of results that the callback will pass on to JavaScript.
     */
    final ArrayList callbackArgs;

    BalloonFetchTask(JSC_ToolHandler handler, String balloonId, String name, String path,
                     ArrayList tags, ArrayList callbackArgs) {
        this.toolHandler = handler;
        this.balloonId = balloonId;
        this.name = name;
        this.path = path;
        this.tags = tags;
        this.callbackArgs = callbackArgs;
    }

    public void run() {
        JSC_ToolHandler toolHandler = this.toolHandler;
        if (toolHandler.mModuleInited && !toolHandler.mBalloonList.contains(this.balloonId)) {
            AppController.getInstance().getFontCache().showMessageBox(true, this.name, this.path, null, this.tags, new BalloonResultCallback(this));
            this.toolHandler.mBalloonList.add(this.balloonId);
        }
    }
}
