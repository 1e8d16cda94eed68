/*
 * Supplies fixed key strings that share the "_sg_" prefix. Each getter returns the same literal on
 * every call.
 */
package com.zaltero.uiextensions.modules.signature;

public abstract class SignatureKeys {
    public static final String getCloudKey() {
        return "_sg_cloud";
    }

    public static final String getModKey() {
        return "_sg_mod";
    }

    public static final String getRecKey() {
        return "_sg_rec";
    }

    public static final String getRecTitleKey() {
        return "_sg_rec_title";
    }

    public static final String getTitleKey() {
        return "_sg_title";
    }
}
