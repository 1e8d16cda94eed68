/*
 * Holds one boxed Boolean signOut flag, so it can be null as well as true or false.
 */
package com.fx.reader.accountmodule.entity;

import com.fx.arouterbase.accountmodule.entity.BaseEntity;

public class HeartBeatEntity extends BaseEntity {

    public Boolean signOut;

}
