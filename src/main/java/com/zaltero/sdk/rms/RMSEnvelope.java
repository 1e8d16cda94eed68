/*
 * Holds a publishing license, permission value and block size for beginRms.
 */
package com.zaltero.sdk.rms;

class RMSEnvelope {

    /**
     * The publishing license.
     */
    public byte[] publishLicense;

    public int permission;

    public int blockSize;
}
