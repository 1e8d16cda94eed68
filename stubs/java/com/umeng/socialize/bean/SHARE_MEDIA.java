package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng's SHARE_MEDIA (the social sign-in SDK is not served): the platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN, QQ, SINA
}
