package com.fx.security.rms;

/**
 * The protect state the RMS module keeps for the open document: whether a protect flow is
 * running on it.
 */
class RmsStateHelper {
    final RmsModule host;
    boolean protecting;

    RmsStateHelper(RmsModule host, boolean protecting) {
        this.host = host;
        this.protecting = protecting;
    }
}
