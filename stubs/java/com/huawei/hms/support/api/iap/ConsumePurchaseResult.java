package com.huawei.hms.support.api.iap;

import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for Huawei HMS's ConsumePurchaseResult (the HMS core service can't run here): a consume result.
 */
public class ConsumePurchaseResult {
    private int returnCode;
    private String errMsg;
    private String consumePurchaseData;
    private String dataSignature;
    private Status status;

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setConsumePurchaseData(String consumePurchaseData) {
        this.consumePurchaseData = consumePurchaseData;
    }

    public void setDataSignature(String dataSignature) {
        this.dataSignature = dataSignature;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
