package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ads SDK's SplashADListener (an ad service, which can't run here): hears that
 * no splash ad came.
 */
public interface SplashADListener {
    void onNoAD(AdError error);
}
