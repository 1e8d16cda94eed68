/*
 * Adds a customText flag to the base text styling. The flag is read from the same JSON sub-object
 * after the base class has applied size, color and face, and it stays false when the key is
 * absent.
 */
package com.zaltero.uiextensions.config.uisettings.form.field;

import com.zaltero.uiextensions.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ComboBoxConfig extends BaseFieldConfig {

    public boolean customText = false;

    @Override
    public void parseConfig(JSONObject jsonObject, String field) {
        super.parseConfig(jsonObject, field);
        try {
            // Looked up again because the base class keeps its lookup local. A missing sub-object
            // prints a stack trace at both levels.
            JSONObject fieldObject = jsonObject.getJSONObject(field);
            if (fieldObject.has("customText"))
                customText = JsonUtil.getBoolean(fieldObject, "customText", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
