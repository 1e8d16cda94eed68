/*
 * Callback reporting the start, the finish, or an error message of an image load.
 */
package com.fx.module.esign;

interface ImageLoadCallback {
    void onStart();
    void onFinish();
    void onError(String msg);
}
