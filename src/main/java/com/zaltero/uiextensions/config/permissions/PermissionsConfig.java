package com.zaltero.uiextensions.config.permissions;

import com.zaltero.uiextensions.utils.JsonUtil;

import org.json.JSONObject;

/**
 * The "permissions" part of the config.
 */
public class PermissionsConfig {
    public boolean disableLink = false;

    public void parseConfig(JSONObject object) {
        if (object == null)
            return;
        disableLink = JsonUtil.getBoolean(object, "disableLink", disableLink);
    }
}
