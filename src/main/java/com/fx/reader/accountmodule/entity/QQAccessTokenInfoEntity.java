/*
 * Data holder for a QQ login result: access and pay tokens, openid, pf values, expiry, and ret and
 * msg fields.
 */
package com.fx.reader.accountmodule.entity;

import com.fx.arouterbase.accountmodule.entity.BaseEntity;

public class QQAccessTokenInfoEntity extends BaseEntity {

    // 授权令牌，access_token
    public String access_token;
    // 该access_token的有效期，单位为秒
    public String expires_in;
    /**
     * Numeric expiry kept beside expires_in, which is a string rather than a number.
     */
    public long expires_time;
    // 放回增量授权标记，增量授权时返回新的openid
    public String openid;
    // 支付令牌，支付类需要的access_token
    public String pay_token;
    // 支付来源
    public String pf;
    public String pfkey;

    public int ret;
    public String msg;

}
