package com.huawei.hms.support.api.entity.iap;

import com.huawei.hms.core.aidl.IMessageEntity;

/**
 * Stand-in for Huawei HMS's GetBuyIntentReq (the HMS core service can't run here): a request of the in-app purchase service, which can't be reached here.
 */
public class GetBuyIntentReq implements IMessageEntity {
}
