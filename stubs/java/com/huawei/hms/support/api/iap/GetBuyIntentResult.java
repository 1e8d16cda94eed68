package com.huawei.hms.support.api.iap;

import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for Huawei HMS's GetBuyIntentResult (the HMS core service can't run here): a buy-intent result.
 */
public class GetBuyIntentResult {
    private int returnCode;
    private String errMsg;
    private String paymentData;
    private String paymentSignature;
    private Status status;

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setPaymentData(String paymentData) {
        this.paymentData = paymentData;
    }

    public void setPaymentSignature(String paymentSignature) {
        this.paymentSignature = paymentSignature;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
