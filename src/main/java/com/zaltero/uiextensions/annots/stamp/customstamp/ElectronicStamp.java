package com.zaltero.uiextensions.annots.stamp.customstamp;

import com.zaltero.uiextensions.modules.panel.bean.BaseBean;

/**
 * An electronic (identity) stamp of the stamp list: its type (22 to 35), icon and the texts the
 * user's identity puts in its lines.
 */
public class ElectronicStamp extends BaseBean {
    public int stampType;
    public int iconRes;
    public boolean selected;
    /** The identity's name or main line. */
    public String mainText;
    /** The line under the main one (e.g. the department). */
    public String subText;
    /** The line over the main one (e.g. the organisation). */
    public String headerText;
    /** The title line. */
    public String titleText;
}
