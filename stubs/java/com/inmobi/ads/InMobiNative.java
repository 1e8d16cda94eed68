package com.inmobi.ads;

/**
 * Stand-in for the InMobi ads SDK's InMobiNative (an ad service, which can't run here): named by the
 * code, no member called.
 */
public class InMobiNative {
}
