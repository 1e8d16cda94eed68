package com.huawei.agconnect.core;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for Huawei AGConnect's service registrar (the AGConnect crash service can't run here): a plug-in that offers services and is initialized with the app's context.
 */
public interface c {
    List<a_2> getServices(Context context);

    void initialize(Context context);
}
