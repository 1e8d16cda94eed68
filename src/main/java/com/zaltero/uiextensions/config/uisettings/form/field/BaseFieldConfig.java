/*
 * Holds text size, color and face for one form field and fills them from the sub-object named by
 * field inside a JSON settings object. Each key that is present overwrites its field, and absent
 * keys keep their current value. If the sub-object is missing, getJSONObject throws JSONException,
 * which is printed and nothing changes.
 */
package com.zaltero.uiextensions.config.uisettings.form.field;

import com.zaltero.uiextensions.controls.propertybar.PropertyBar;
import com.zaltero.uiextensions.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFieldConfig {

    /**
     * Taken from the PropertyBar palette once, at class load, and shared by every instance.
     */
    private static final int defaultTextColor;

    static {
        defaultTextColor = PropertyBar.COLORS[6];
    }

    public int textSize = 0;
    public int textColor = defaultTextColor;
    public String textFace = "Courier";

    public void parseConfig(JSONObject jsonObject, String field) {
        try {
            JSONObject fieldObject = jsonObject.getJSONObject(field);
            if (fieldObject.has("textColor"))
                this.textColor = JsonUtil.parseColorString(fieldObject, "textColor", defaultTextColor);
            if (fieldObject.has("textFace"))
                this.textFace = JsonUtil.getString(fieldObject, "textFace", "Courier");
            if (fieldObject.has("textSize"))
                this.textSize = JsonUtil.getInt(fieldObject, "textSize", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
