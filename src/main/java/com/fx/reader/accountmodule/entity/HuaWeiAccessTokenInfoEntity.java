/*
 * Data holder for a Huawei token response: access, id and refresh tokens, a long expiry, scope,
 * type, and error and sub-error codes.
 */
package com.fx.reader.accountmodule.entity;

import com.fx.arouterbase.accountmodule.entity.BaseEntity;

public class HuaWeiAccessTokenInfoEntity extends BaseEntity {

    public String access_token;
    public int error; // 使用与登录相同的错误码
    public String error_description;
    public long expires_in;
    public String id_token; // 华为帐号Token
    public String refresh_token;
    public String scope;
    public int sub_error; // 使用与登录相同的子错误码
    public String token_type;
}
