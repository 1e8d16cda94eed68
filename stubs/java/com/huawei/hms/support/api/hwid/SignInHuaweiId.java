package com.huawei.hms.support.api.hwid;

/**
 * Stand-in for HMS's SignInHuaweiId (a sign-in service, which can't run here): a signed-in Huawei
 * ID; none is ever made here.
 */
public abstract class SignInHuaweiId {
    public abstract String getAccessToken();

    public abstract String getDisplayName();

    public abstract String getPhotoUrl();

    public abstract int getGender();
}
