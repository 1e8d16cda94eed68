package com.zaltero.uiextensions.config.modules;

import com.zaltero.uiextensions.config.modules.annotations.AnnotationsConfig;
import com.zaltero.uiextensions.utils.JsonUtil;

import org.json.JSONObject;

/**
 * The "modules" part of the config: which modules load.
 */
public class ModulesConfig {
    public boolean isLoadForm = true;
    public AnnotationsConfig annotations = new AnnotationsConfig();

    public void parseConfig(JSONObject object) {
        if (object == null)
            return;
        isLoadForm = JsonUtil.getBoolean(object, "form", isLoadForm);
        annotations.parseConfig(object.optJSONObject("annotations"));
    }
}
