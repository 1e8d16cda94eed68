/*
 * Event callback that LoginTask passes in while subscription info is refreshed; it ignores the
 * event, flag and code and only redraws the view of that task's account.
 */
package com.fx.module.account;

import com.fx.app.old.DM_Event;

class EventRefreshListener implements DM_Event.EventCallback {
    final LoginTask loginTask;

    EventRefreshListener(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onEventDispatched(DM_Event eventResult, boolean result, int resultCode) {
        loginTask.account.refreshAccountView();
    }
}
