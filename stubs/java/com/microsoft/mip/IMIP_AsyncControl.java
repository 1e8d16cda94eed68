package com.microsoft.mip;

/**
 * Stand-in for the Microsoft Information Protection SDK's IMIP_AsyncControl (its native library and service
 * can't run here): cancels a pending request.
 */
public interface IMIP_AsyncControl {
    void cancel();
}
