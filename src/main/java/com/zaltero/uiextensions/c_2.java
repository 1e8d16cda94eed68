package com.zaltero.uiextensions;

/**
 * The host's answer to whether the reader may perform an action (by action code, e.g. 18 to 20
 * for the camera, photo library and local files). The state passed back is 0 when allowed.
 */
public interface c_2 {
    void a(int action, a_2 callback);

    interface a_2 {
        void onState(int state);
    }
}
