/*
 * Handles the subscription check started by UnshareTask. On success it runs the module's
 * cloud-docs state check for the item, with UnshareEventCallback as the callback; on failure the
 * flow stops silently.
 */
package com.fx.module.cloud;

import callback.BooleanCallback;

class UnshareCallback implements BooleanCallback {

    final UnshareTask unshareTask;

    UnshareCallback(final UnshareTask unshareTask) {

        this.unshareTask = unshareTask;
    }

    public void onResult(boolean success) {

        if (success) {
            unshareTask.unshareItem.cloudModule.handleCloudDocsAction(false,
                                                               true,
                                                               unshareTask.state.data,
                                                               new UnshareEventCallback(this));
        }
    }
}
