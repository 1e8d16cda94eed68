/*
 * Holds the signed-in user's tgt token, an indate string, profile and VIP entities, and a VIP
 * flag; only tgt has accessors.
 */
package com.fx.arouterbase.accountmodule.entity;

public class FxUserInfo extends BaseEntity {

    public String tgt; //token

    public String indate;

    public UserInfoEntity userInfoEntity;
    public VipInfoEntity vipInfoEntity;

    public boolean isVip;

    public String getTgt() {
        return tgt;
    }

    public void setTgt(String tgt) {
        this.tgt = tgt;
    }
}
