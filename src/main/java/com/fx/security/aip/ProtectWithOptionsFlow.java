/*
 * Holds the options for a custom-rights protection request until MipFlows.ensureAuthenticated
 * supplies an identity. It then asks the action for a protection handler built from the current
 * token and these options, with a ProtectWithOptionsCallback receiving the result. The async
 * handle is stored so the request can be cancelled.
 */
package com.fx.security.aip;

import app.protect.holder.ProtectionCallback;
import com.fx.data.ResultCallback;
import com.microsoft.mip.MIPException;
import com.microsoft.mip.MIP_Action;

import java.util.List;

class ProtectWithOptionsFlow implements ResultCallback<String, Void, Void> {
    final MipFlows flows;
    final ProtectionCallback callback;
    final MIP_Action action;
    final String identity;
    final String filePath;
    final String outputName;
    final long duration;
    final List users;
    final List rights;

    ProtectWithOptionsFlow(MipFlows flows, ProtectionCallback callback, MIP_Action action, String identity,
        String filePath, String outputName, long duration, List users, List rights){
        this.flows = flows;
        this.callback = callback;
        this.action = action;
        this.identity = identity;
        this.filePath = filePath;
        this.outputName = outputName;
        this.duration = duration;
        this.users = users;
        this.rights = rights;
    }

    @Override
    public void onResult(boolean success, String object, Void param1, Void param2) {
        // Authentication failed or was cancelled, so the caller gets a failure with no error
        // object.
        if (!success) {
            flows.notifyFailure(callback, null);
            return;
        }

        try {
            ProtectWithOptionsCallback creation = new ProtectWithOptionsCallback(this);
            // Uses flows.token rather than the object argument; ensureAuthenticated sets both to
            // the same value before calling back.
            flows.asyncControl = action.getProtectionHandler(flows.token, identity, filePath, outputName, duration, users, rights, creation);
        } catch(MIPException e) {
            flows.notifyFailure(callback, null);
            flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Faulted, e.getMessage(), true));
        }
    }
}
