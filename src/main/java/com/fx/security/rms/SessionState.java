/*
 * Eagerly created singleton holding one flag, which deactivate sets to false.
 */
package com.fx.security.rms;

class SessionState {
    private static SessionState instance = new SessionState();

    private boolean active;

    private SessionState() {
    }

    static SessionState getInstance() {
        return instance;
    }

    public void deactivate() {
        this.active = false;
    }
}
