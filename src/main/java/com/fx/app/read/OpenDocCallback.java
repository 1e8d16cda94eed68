/*
 * Takes the result of a file-store handler's open attempt and hands it to the main thread. It
 * keeps the reader, the path, the handler and the original data source and writer. With these,
 * OpenDocRunnable can record the handler's output and open through it, report an error, or open
 * the document directly.
 */
package com.fx.app.read;

import app.module.AppController;
import app.dispatch2.Handler2;
import com.fx.data.BlockDataSource;
import com.fx.data.BlockWriter;
import com.fx.data.ResultHandlerBase;

class OpenDocCallback extends ResultHandlerBase {
    final ReadManager readManager;
    final String path;
    final Handler2 handler;
    final BlockDataSource dataSource;
    final BlockWriter writer;

    OpenDocCallback(ReadManager readManager, String path, Handler2 handler, BlockDataSource dataSource, BlockWriter writer) {
        this.readManager = readManager;
        this.path = path;
        this.handler = handler;
        this.dataSource = dataSource;
        this.writer = writer;
    }

    public void handleOpen(boolean success, BlockDataSource blockSource, BlockWriter blockWriter, String text) {
        // The result is posted through runOnMain, so every change to reader state is made in
        // OpenDocRunnable and not on the thread that delivered the result.
        AppController.getInstance().getToolbar().runOnMain(new OpenDocRunnable(this, success, blockSource, blockWriter, text));
    }

    @Override
    public void onResult(boolean success, Object blockSource, Object blockWriter, Object text) {
        handleOpen(success, (BlockDataSource) blockSource, (BlockWriter) blockWriter, (String) text);
    }
}
