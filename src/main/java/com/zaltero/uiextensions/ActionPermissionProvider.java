package com.zaltero.uiextensions;

/**
 * The host's answer to whether the reader may perform an action (by action code, e.g. 18 to 20
 * for the camera, photo library and local files). The state passed back is 0 when allowed.
 */
public interface ActionPermissionProvider {
    void checkPermission(int action, PermissionCallback callback);

    interface PermissionCallback {
        void onState(int state);
    }
}
