package com.alibaba.baichuan.trade.biz.context;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's AlibcTradeResult (a shopping service, which can't run here): a finished
 * trade; none happens here.
 */
public class AlibcTradeResult {
}
