/*
 * Holds a VIP token string and its expiry time as a long.
 */
package com.fx.reader.accountmodule.entity;

import com.fx.arouterbase.accountmodule.entity.BaseEntity;

public class VipTokenEntity extends BaseEntity {

    public String token;
    public long expireTime;
}
