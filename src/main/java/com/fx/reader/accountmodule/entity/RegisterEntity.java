/*
 * Data holder for registration input: phone number, password and nickname, all as plain strings.
 */
package com.fx.reader.accountmodule.entity;

import com.fx.arouterbase.accountmodule.entity.BaseEntity;

public class RegisterEntity extends BaseEntity {

    public String tel;
    public String password;
    public String nickname;
}
