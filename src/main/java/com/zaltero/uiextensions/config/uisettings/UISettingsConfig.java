package com.zaltero.uiextensions.config.uisettings;

import com.zaltero.uiextensions.utils.JsonUtil;

import org.json.JSONObject;

/**
 * The "uiSettings" part of the config: page color mode ("Normal", "Night" or "Map"), continuous
 * page layout, full screen, and the annotation and signature defaults.
 */
public class UISettingsConfig {
    public String colorMode = "Normal";
    public boolean continuous = false;
    public boolean fullscreen = false;
    public AnnotationsSettings annotations = new AnnotationsSettings();
    public SignatureSettings signature = new SignatureSettings();

    public static class AnnotationsSettings {
        public boolean continuouslyAdd = false;

        void parseConfig(JSONObject object) {
            if (object == null)
                return;
            continuouslyAdd = JsonUtil.getBoolean(object, "continuouslyAdd", continuouslyAdd);
        }
    }

    /** The ink signature's pen: its color and its thickness on the property bar's scale. */
    public static class SignatureSettings {
        public int color = 0xFF000000;
        public int thickness = 4;

        void parseConfig(JSONObject object) {
            if (object == null)
                return;
            color = JsonUtil.parseColorString(object, "color", color);
            thickness = JsonUtil.getInt(object, "thickness", thickness);
        }
    }

    public void parseConfig(JSONObject object) {
        if (object == null)
            return;
        colorMode = JsonUtil.getString(object, "colorMode", colorMode);
        continuous = JsonUtil.getBoolean(object, "continuous", continuous);
        fullscreen = JsonUtil.getBoolean(object, "fullscreen", fullscreen);
        annotations.parseConfig(object.optJSONObject("annotations"));
        signature.parseConfig(object.optJSONObject("signature"));
    }
}
