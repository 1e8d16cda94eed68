/*
 * Single callback receiving the array of cloud configuration keys once they are loaded.
 */
package com.fx.app.event;

import com.fx.config.IntuneCloudConfigKey;

public interface CloudConfigListener {
    void onConfigLoaded(IntuneCloudConfigKey[] keys);
}
