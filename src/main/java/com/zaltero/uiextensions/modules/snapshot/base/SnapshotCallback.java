/*
 * Callback interface that receives a snapshot result as an untyped object.
 */
package com.zaltero.uiextensions.modules.snapshot.base;

public interface SnapshotCallback {

    void onResult(Object bitmapObj);

}
