/*
 * Package-private listener with a single no-argument method, onDone, that returns nothing.
 */
package com.fx.module.cooperation;

interface ActionCallback2 {
    void onDone();
}
