package com.alibaba.baichuan.android.trade.component;

/**
 * Stand-in for Alibaba Baichuan's H5 page listener (the Baichuan SDK is not served), the owner the
 * tree's AlibcH5TradeCallback holds.
 */
public class AlibcH5Listener {
}
