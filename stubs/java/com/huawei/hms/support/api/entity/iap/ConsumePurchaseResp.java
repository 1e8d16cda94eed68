package com.huawei.hms.support.api.entity.iap;

import com.huawei.hms.core.aidl.IMessageEntity;

/**
 * Stand-in for Huawei HMS's ConsumePurchaseResp (the HMS core service can't run here): a consume response; filled from its JSON.
 */
public class ConsumePurchaseResp implements IMessageEntity {
    private int returnCode;
    private String errMsg;
    private String consumePurchaseData;
    private String dataSignature;

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getConsumePurchaseData() {
        return consumePurchaseData;
    }

    public String getDataSignature() {
        return dataSignature;
    }
}
