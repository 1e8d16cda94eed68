package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's AlibcShowParams (a shopping service, which can't run here): how a trade
 * page is shown.
 */
public class AlibcShowParams {
    private OpenType openType = OpenType.Auto;
    private String clientType;

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
