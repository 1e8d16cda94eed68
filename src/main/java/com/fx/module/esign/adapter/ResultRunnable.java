/*
 * Runs on the main thread after the delete. On success it removes the captured item at its
 * captured position; otherwise it shows the message dialog with code 100.
 */
package com.fx.module.esign.adapter;

class ResultRunnable implements Runnable {
    final ResultCallback owner;
    final boolean success;

    ResultRunnable(ResultCallback resultCallback, boolean success2) {
        this.owner = resultCallback;
        this.success = success2;
    }

    @Override
    public void run() {
        if (this.success) {
            this.owner.adapter.removeItemAt(this.owner.position, this.owner.item);
        } else {
            this.owner.adapter.showMessageDialog(100);
        }

    }
}
