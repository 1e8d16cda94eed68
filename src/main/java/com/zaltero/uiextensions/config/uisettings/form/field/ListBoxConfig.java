/*
 * Extends the base text styling with a multipleSelection flag. The flag is read from the same JSON
 * sub-object once the base class has applied its own keys, and it stays false when the key is
 * absent.
 */
package com.zaltero.uiextensions.config.uisettings.form.field;

import com.zaltero.uiextensions.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ListBoxConfig extends BaseFieldConfig {

    public boolean multipleSelection = false;

    @Override
    public void parseConfig(JSONObject jsonObject, String field) {
        super.parseConfig(jsonObject, field);
        try {
            JSONObject fieldObject = jsonObject.getJSONObject(field);
            if (fieldObject.has("multipleSelection"))
                this.multipleSelection = JsonUtil.getBoolean(fieldObject, "multipleSelection", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
