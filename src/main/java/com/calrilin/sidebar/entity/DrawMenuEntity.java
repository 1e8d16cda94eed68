/*
 * Data holder for one sidebar menu group, with its id, name, button id string, weight, type,
 * subtitle and the list of its buttons.
 */
package com.calrilin.sidebar.entity;

import com.fx.arouterbase.accountmodule.entity.BaseEntity;

import java.util.List;

public class DrawMenuEntity extends BaseEntity {
    public int groupId;
    public String groupName;
    public String buttonIds;
    public int weight;
    public String type;
    public String subTitle;

    public List<AppButtonsEntity> appButtons;

}
