/*
 * Plain data holder for a user's profile, with location, registration source, user id, nickname,
 * gender, email, phone and other string fields.
 */
package com.fx.arouterbase.accountmodule.entity;

public class UserInfoEntity extends BaseEntity {

    public String figure1;
    public String province; // 省
    public String city; // 市
    public String year;
    public String registerFrom;
    public String userId; // 用户id
    public String nickname; // 昵称
    public String gender; // 性別
    public String email;
    public String channelPartners;
    public String openIdType;
    public String tel; // 电话

}
