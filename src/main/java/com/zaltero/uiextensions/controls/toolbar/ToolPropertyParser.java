package com.zaltero.uiextensions.controls.toolbar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a tool's property to and from the JSON string kept in the "custom_tools_pref"
 * preferences, one key per {@link ToolProperty} field.
 */
public class ToolPropertyParser {

    /** The property in the string, or null when the string is not such a JSON object. */
    public static ToolProperty parse(String value) {
        try {
            JSONObject object = new JSONObject(value);
            ToolProperty property = new ToolProperty();
            property.type = object.optInt("type", property.type);
            property.color = object.optInt("color", property.color);
            property.opacity = object.optInt("opacity", property.opacity);
            property.style = object.optInt("style", property.style);
            property.rotation = object.optInt("rotation", property.rotation);
            property.lineWidth = (float) object.optDouble("lineWidth", property.lineWidth);
            property.lineStyle = object.optInt("lineStyle", property.lineStyle);
            property.fillColor = object.optInt("fillColor", property.fillColor);
            property.fontSize = (float) object.optDouble("fontSize", property.fontSize);
            property.fontName = object.has("fontName") ? object.optString("fontName") : null;
            property.scaleFromUnitIndex = object.optInt("scaleFromUnitIndex", property.scaleFromUnitIndex);
            property.scaleToUnitIndex = object.optInt("scaleToUnitIndex", property.scaleToUnitIndex);
            property.scaleFromValue = (float) object.optDouble("scaleFromValue", property.scaleFromValue);
            property.scaleToValue = (float) object.optDouble("scaleToValue", property.scaleToValue);
            property.eraserShape = object.optInt("eraserShape", property.eraserShape);
            return property;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
