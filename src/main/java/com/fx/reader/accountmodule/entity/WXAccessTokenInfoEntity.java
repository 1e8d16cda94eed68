/*
 * Data holder for a WeChat access token response: access and refresh tokens, openid, scope and
 * unionid, with expires_in as a long and errcode and errmsg for failures.
 */
package com.fx.reader.accountmodule.entity;

import com.fx.arouterbase.accountmodule.entity.BaseEntity;

public class WXAccessTokenInfoEntity extends BaseEntity {

    // 网页授权接口调用凭证,注意：此access_token与基础支持的access_token不同
    public String access_token;
    // access_token接口调用凭证超时时间，单位（秒）
    public long expires_in;
    // 用户刷新access_token
    public String refresh_token;
    // 用户唯一标识，请注意，在未关注公众号时，用户访问公众号的网页，也会产生一个用户和公众号唯一的OpenID
    public String openid;
    // 用户授权的作用域，使用逗号（,）分隔
    public String scope;

    // 错误代码
    public int errcode;
    // 错误信息
    public String errmsg;

    // 用户统一标识。针对一个微信开放平台账号下的应用，同一用户的unionid是唯一的
    public String unionid;
}
