/*
 * Plain data holder for VIP record fields: three ints, plus a user id and time strings.
 */
package com.fx.arouterbase.accountmodule.entity;

public class VipInfoEntity extends BaseEntity {

    public int flag;
    public String user_id;
    public String expire_time;
    public int hour;
    public String create_time;
    public int num;
}
