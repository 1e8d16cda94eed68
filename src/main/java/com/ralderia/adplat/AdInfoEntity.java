/*
 * Public-field data holder for one ad entry: image, jump and download URLs, titles, show and end
 * times, and the int fields jumpType and isOff.
 */
package com.ralderia.adplat;

import com.fx.arouterbase.accountmodule.entity.BaseEntity;

public class AdInfoEntity extends BaseEntity {
    public String endTime;
    public int id;
    public String downloadUrl;
    public String downloaderUrl;

    public String padImgUrl;
    public String jumpUrl;
    public String title;
    public String showTime;

    public String jumpClient;
    public String ftitle;
    public String type;

    public int jumpType;
    public int isOff;
    public String res;

}
