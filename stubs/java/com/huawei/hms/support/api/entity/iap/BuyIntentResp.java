package com.huawei.hms.support.api.entity.iap;

import com.huawei.hms.core.aidl.IMessageEntity;

/**
 * Stand-in for Huawei HMS's BuyIntentResp (the HMS core service can't run here): a buy-intent response; filled from its JSON.
 */
public class BuyIntentResp implements IMessageEntity {
    private int returnCode;
    private String errMsg;
    private String paymentData;
    private String paymentSignature;

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public String getPaymentSignature() {
        return paymentSignature;
    }
}
