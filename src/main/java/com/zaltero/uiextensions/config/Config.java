package com.zaltero.uiextensions.config;

import com.zaltero.uiextensions.config.modules.ModulesConfig;
import com.zaltero.uiextensions.config.permissions.PermissionsConfig;
import com.zaltero.uiextensions.config.uisettings.UISettingsConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The reader UI's config, read from a JSON stream with the parts "modules", "permissions" and
 * "uiSettings". What the stream leaves out keeps its default; a stream that can't be read or
 * parsed leaves every default.
 */
public class Config {
    public ModulesConfig modules = new ModulesConfig();
    public PermissionsConfig permissions = new PermissionsConfig();
    public UISettingsConfig uiSettings = new UISettingsConfig();

    public Config() {
    }

    public Config(InputStream stream) {
        if (stream == null)
            return;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject object = new JSONObject(out.toString("UTF-8"));
            modules.parseConfig(object.optJSONObject("modules"));
            permissions.parseConfig(object.optJSONObject("permissions"));
            uiSettings.parseConfig(object.optJSONObject("uiSettings"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
