/*
 * Callback that receives a CpdfStringPair once it is ready.
 */
package com.fx.module.cpdf;

interface PairCallback {
    void onPairReady(CpdfStringPair cpdfStringPair);
}
