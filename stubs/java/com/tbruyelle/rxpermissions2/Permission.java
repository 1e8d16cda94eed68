package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for RxPermissions' Permission (the library is not served): one permission's state.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRationale;

    Permission(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }
}
