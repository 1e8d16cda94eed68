package com.microsoft.mip;

import java.util.HashMap;

/**
 * Stand-in for the Microsoft Information Protection SDK's MIP_LabelDescriptor (its native library and service
 * can't run here): what a label puts on a document.
 */
public class MIP_LabelDescriptor {
    public String labelId;
    public String labelName;
    public String templateId;
    public String description;
    public String labelTooltip;
    public int flags;
    public boolean isAdHoc;
    public String header_info;
    public String footer_info;
    public String watermark_info;
    public HashMap<String, String> mapMetaData = new HashMap<String, String>();
}
