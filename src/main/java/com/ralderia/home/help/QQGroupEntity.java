/*
 * Data holder with an int id and two strings, qq and qqkey.
 */
package com.ralderia.home.help;

import com.fx.arouterbase.accountmodule.entity.BaseEntity;

public class QQGroupEntity extends BaseEntity {

    public int id;
    public String qq;
    public String qqkey;
}
