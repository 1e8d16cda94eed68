package com.microsoft.mip;

import java.util.ArrayList;

/**
 * Stand-in for the Microsoft Information Protection SDK's MIP_Label (its native library and service
 * can't run here): a sensitivity label.
 */
public class MIP_Label {
    public String id;
    public String name;
    public String description;
    public String tooltip;
    public boolean hasChild;
    public ArrayList<MIP_Label> childs = new ArrayList<MIP_Label>();

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTooltip() {
        return tooltip;
    }
}
