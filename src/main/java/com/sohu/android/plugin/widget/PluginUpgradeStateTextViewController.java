/*
 * Shows a plugin upgrade state on a TextView and stores the state code in a view tag, so
 * isStateFailed can read it back later. refreshText has to run first; until then the tag is absent
 * and isStateFailed returns false. A code outside 1–9 is still stored in the tag but leaves the
 * text unchanged.
 */
package com.sohu.android.plugin.widget;

import android.widget.TextView;

/**
 * 插件升级状态的TextView控件
 */
public class PluginUpgradeStateTextViewController {
    /** 保存升级状态的View Tag键 */
    private static final int PLUGIN_UPGRADE_VIEW_STATE = 311981652;

    /**
     * 插件升级状态定义，3、5、7、8、9为失败状态
     * */
    private static final int STATE_1 = 1;
    private static final int STATE_2 = 2;
    private static final int STATE_3 = 3;
    private static final int STATE_4 = 4;
    private static final int STATE_5 = 5;
    private static final int STATE_6 = 6;
    private static final int STATE_7 = 7;
    private static final int STATE_8 = 8;
    private static final int STATE_9 = 9;

    /**
     * Returns false for a null view or a view that has never been refreshed. The tag is unboxed
     * from the Integer that refreshText stored.
     */
    public static boolean isStateFailed(TextView pluginUpgradeStateTextView) {
        if (pluginUpgradeStateTextView != null && pluginUpgradeStateTextView.getTag(PLUGIN_UPGRADE_VIEW_STATE) != null) {
            int mState = (Integer) pluginUpgradeStateTextView.getTag(PLUGIN_UPGRADE_VIEW_STATE);
            return isStateFailed(mState);
        }
        return false;
    }

    private static boolean isStateFailed(int state) {
        // Codes 3, 5, 7, 8 and 9 count as failed. Every other value, including unknown codes,
        // counts as not failed.
        return state == STATE_7 || state == STATE_5 || state == STATE_3 || state == STATE_8 || state == STATE_9;
    }

    public static void refreshText(TextView pluginUpgradeStateTextView, int code) {
        if (pluginUpgradeStateTextView != null) {
            // The tag is written before the switch, so even a code with no text case changes what
            // isStateFailed reports.
            pluginUpgradeStateTextView.setTag(PLUGIN_UPGRADE_VIEW_STATE, code);
            // Codes 1, 2 and 4 share one text, code 6 has its own, and all five failed codes share
            // a single text. For example, refreshText(view, 8) shows the shared failure text, and
            // isStateFailed(view) then returns true.
            switch (code){
                case STATE_1:
                    pluginUpgradeStateTextView.setText("\u6b63\u5728\u540c\u6b65\u6570\u636e...");
                    break;
                case STATE_2:
                    pluginUpgradeStateTextView.setText("\u6b63\u5728\u540c\u6b65\u6570\u636e...");
                    break;
                case STATE_3:
                    pluginUpgradeStateTextView.setText("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u70b9\u51fb\u5c4f\u5e55\u91cd\u8bd5");
                    break;
                case STATE_4:
                    pluginUpgradeStateTextView.setText("\u6b63\u5728\u540c\u6b65\u6570\u636e...");
                    break;
                case STATE_5:
                    pluginUpgradeStateTextView.setText("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u70b9\u51fb\u5c4f\u5e55\u91cd\u8bd5");
                    break;
                case STATE_6:
                    pluginUpgradeStateTextView.setText("\u6b63\u5728\u542f\u52a8...");
                    break;
                case STATE_7:
                    pluginUpgradeStateTextView.setText("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u70b9\u51fb\u5c4f\u5e55\u91cd\u8bd5");
                    break;
                case STATE_8:
                    pluginUpgradeStateTextView.setText("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u70b9\u51fb\u5c4f\u5e55\u91cd\u8bd5");
                    break;
                case STATE_9:
                    pluginUpgradeStateTextView.setText("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u70b9\u51fb\u5c4f\u5e55\u91cd\u8bd5");
                    break;
            }
        }
    }
}
