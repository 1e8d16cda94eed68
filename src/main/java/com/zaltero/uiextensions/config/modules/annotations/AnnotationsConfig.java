package com.zaltero.uiextensions.config.modules.annotations;

import com.zaltero.uiextensions.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Which annotation tools load ("modules" -> "annotations" in the config); each is on unless the
 * config turns it off.
 */
public class AnnotationsConfig {
    public boolean isLoadHighlight = true;
    public boolean isLoadUnderline = true;
    public boolean isLoadSquiggly = true;
    public boolean isLoadStrikeout = true;
    public boolean isLoadNote = true;
    public boolean isLoadTextbox = true;
    public boolean isLoadTypewriter = true;
    public boolean isLoadCallout = true;
    public boolean isLoadStamp = true;
    public boolean isLoadFileattachment = true;
    public boolean isLoadAudio = true;
    public boolean isLoadVideo = true;

    public void parseConfig(JSONObject object) {
        if (object == null)
            return;
        isLoadHighlight = JsonUtil.getBoolean(object, "highlight", isLoadHighlight);
        isLoadUnderline = JsonUtil.getBoolean(object, "underline", isLoadUnderline);
        isLoadSquiggly = JsonUtil.getBoolean(object, "squiggly", isLoadSquiggly);
        isLoadStrikeout = JsonUtil.getBoolean(object, "strikeout", isLoadStrikeout);
        isLoadNote = JsonUtil.getBoolean(object, "note", isLoadNote);
        isLoadTextbox = JsonUtil.getBoolean(object, "textbox", isLoadTextbox);
        isLoadTypewriter = JsonUtil.getBoolean(object, "typewriter", isLoadTypewriter);
        isLoadCallout = JsonUtil.getBoolean(object, "callout", isLoadCallout);
        isLoadStamp = JsonUtil.getBoolean(object, "stamp", isLoadStamp);
        isLoadFileattachment = JsonUtil.getBoolean(object, "fileattachment", isLoadFileattachment);
        isLoadAudio = JsonUtil.getBoolean(object, "audio", isLoadAudio);
        isLoadVideo = JsonUtil.getBoolean(object, "video", isLoadVideo);
    }
}
