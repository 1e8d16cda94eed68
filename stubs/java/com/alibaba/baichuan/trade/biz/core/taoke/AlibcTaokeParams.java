package com.alibaba.baichuan.trade.biz.core.taoke;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's AlibcTaokeParams (a shopping service, which can't run here): the referral
 * ids of a trade.
 */
public class AlibcTaokeParams {
    private String pid;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
