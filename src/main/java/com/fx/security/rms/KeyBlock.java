/*
 * Result holder that parseHeader passes to beginStream, then reads permissions and flags from.
 */
package com.fx.security.rms;

class KeyBlock {
    public byte[] data;
    public int permissions;
    public int flags;
}
