/*
 * Plain data holder for one sidebar button: its id, label, ordering weight, action id, URL, hot
 * and navigation flags, subtitle, URL title, and six image strings split into phone and pad
 * variants in large, medium and small sizes.
 */
package com.calrilin.sidebar.entity;

import com.fx.arouterbase.accountmodule.entity.BaseEntity;

public class AppButtonsEntity extends BaseEntity {

    public int buttonId;
    public String buttonName;
    public int weight;
    public boolean isHot;
    public String actionId;
    public String url;
    public boolean isShowNav;
    public String subTitle;
    public String urlTitle;
    public String phoneImageLarge;
    public String phoneImageMedium;
    public String phoneImageSmall;
    public String padImageLarge;
    public String padImageMedium;
    public String padImageSmall;
}
