package com.alibaba.baichuan.trade.biz.context;

/** Stand-in for Alibaba Baichuan's trade result (the Baichuan SDK is not served). */
public class AlibcTradeResult {
}
