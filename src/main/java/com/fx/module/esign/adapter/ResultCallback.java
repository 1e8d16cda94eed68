/*
 * Receives the result of the online default-signature delete started by
 * SignatureListAdapter.removeItem, keeping the adapter, row position and item, and passes the
 * success flag to a ResultRunnable posted to the main thread.
 */
package com.fx.module.esign.adapter;

import com.zaltero.uiextensions.utils.Event;

import app.module.AppController;
import app.model.SignatureBean;

class ResultCallback implements Event.Callback {
    final SignatureListAdapter adapter;
    final int position;
    final SignatureBean item;

    ResultCallback(SignatureListAdapter adapter2, int position2, SignatureBean item2) {
        this.adapter = adapter2;
        this.position = position2;
        this.item = item2;
    }

    @Override
    public void result(Event event, boolean success) {
        AppController.getInstance().getToolbar().runOnMain(new ResultRunnable(this, success));
    }
}
