package com.huawei.hms.support.api.iap;

/**
 * Stand-in for Huawei HMS's SkuDetailResult (the HMS core service can't run here): a result of the in-app purchase service, which can't be reached here.
 */
public class SkuDetailResult {
}
