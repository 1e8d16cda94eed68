package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's OpenType (a shopping service, which can't run here): how a page opens.
 */
public enum OpenType {
    Auto
}
