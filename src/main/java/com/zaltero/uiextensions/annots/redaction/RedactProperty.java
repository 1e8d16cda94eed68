package com.zaltero.uiextensions.annots.redaction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The look of new redaction marks: the fill color of the redacted area and the text laid over it.
 * {@link #toString()} gives the JSON form that {@link #RedactProperty(String)} reads back; a string
 * that can't be read leaves the defaults.
 */
public class RedactProperty {
    public int fillColor = 0xFF000000;
    public String overlayText = "";
    public int textColor = 0xFFFF0000;
    public float fontSize = 12f;

    public RedactProperty() {
    }

    public RedactProperty(String json) {
        try {
            JSONObject object = new JSONObject(json);
            fillColor = object.optInt("fillColor", fillColor);
            overlayText = object.optString("overlayText", overlayText);
            textColor = object.optInt("textColor", textColor);
            fontSize = (float) object.optDouble("fontSize", fontSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("fillColor", fillColor);
            object.put("overlayText", overlayText);
            object.put("textColor", textColor);
            object.put("fontSize", (double) fontSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
