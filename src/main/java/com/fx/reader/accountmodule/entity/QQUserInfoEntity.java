/*
 * Data holder for a QQ profile: nickname, gender, yellow-diamond VIP flags and levels,
 * constellation, avatar URLs of several sizes, location, and ret, msg and is_lost fields.
 */
package com.fx.reader.accountmodule.entity;

import com.fx.arouterbase.accountmodule.entity.BaseEntity;

public class QQUserInfoEntity extends BaseEntity {

    public String nickname; // 用户在QQ空间的昵称
    public String gender; // 性别
    public String vip; // 标识用户是否为黄钻用户（0：不是；1：是）
    public String level; // 黄钻等级
    public String is_yellow_year_vip; // 标识是否为年费黄钻用户（0：不是； 1：是）
    public String yellow_vip_level; // 黄钻等级
    public String constellation; // 星座
    public String figureurl; //空间30*30头像
    public String figureurl_1; //空间50*50头像
    public String figureurl_2; //空间100*100头像
    public String figureurl_qq_1; //空间40*40头像
    public String figureurl_qq_2; //空间100*100头像
    public String figureurl_qq; //空间640*640头像
    public String figureurl_type; //头像框
    public String is_yellow_vip; // 标识用户是否为黄钻用户（0：不是；1：是）
    /**
     * ret and is_lost are ints, while the VIP flags above are strings holding 0 or 1, so those
     * flags have to be compared as text.
     */
    public String msg;
    public int ret;
    public String city;
    public String year;
    public String province; // 省
    public int is_lost;
}
