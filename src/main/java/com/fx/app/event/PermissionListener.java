/*
 * Receives permission request results; the nested adapter supplies no body, so subclasses must
 * still implement onRequestPermissionsResult.
 */
package com.fx.app.event;

import androidx.annotation.NonNull;

public interface PermissionListener {

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    abstract class PermissionListenerAdapter implements PermissionListener {}
}
