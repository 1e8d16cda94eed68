/*
 * Turns the reply to a purchases query into a GetPurchasesResult or an IapApiException, and passes
 * it to resultCallback's a method. Once an error code is present, doExecute reports the exit to
 * HiAnalyticsClient. It fails on an empty body or a nonzero error code. Otherwise it parses the
 * JSON body into a GetPurchaseResp and copies its fields across.
 */
package com.huawei.hms.support.api.iap.json;

import android.text.TextUtils;

import com.huawei.b.a.h;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.GetPurchaseResp;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

public class GetPurchasesTaskApiCall extends TaskApiCall<IapHmsClient, GetPurchasesResult> {
    public GetPurchasesTaskApiCall(String module, String method, String transactionId) {
        super(module, method, transactionId);
    }

    @Override
    protected void doExecute(IapHmsClient client, ResponseErrorCode responseErrorCode, String body, h<GetPurchasesResult> resultCallback) {
        // With no error code the call fails with a fixed Status(1) before any reporting.
        if (responseErrorCode == null) {
            resultCallback.a(new IapApiException(new Status(1)));
            return;
        }
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode());
        // This test precedes the error-code check, so an empty body fails even when the error code
        // is 0; the exception then carries code 0 and the reply's reason.
        if (TextUtils.isEmpty(body)) {
            resultCallback.a(new IapApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        } else if (responseErrorCode.getErrorCode() != 0) {
            HMSLog.i("GetPurchasesTaskApiCall", "onResult, returnCode: " + responseErrorCode.getErrorCode());
            resultCallback.a(new IapApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        } else {
            HMSLog.i("GetPurchasesTaskApiCall", "onResult, success");
            GetPurchaseResp getPurchaseResp = new GetPurchaseResp();
            JsonUtil.jsonToEntity(body, getPurchaseResp);
            GetPurchasesResult getPurchasesResult = new GetPurchasesResult();
            getPurchasesResult.setReturnCode(getPurchaseResp.getReturnCode());
            getPurchasesResult.setErrMsg(getPurchaseResp.getErrMsg());
            // The continuation token and each list come straight from the parsed response, with no
            // checks here on nulls or list lengths.
            getPurchasesResult.setContinuationToken(getPurchaseResp.getContinuationToken());
            getPurchasesResult.setItemList(getPurchaseResp.getItemList());
            getPurchasesResult.setInAppPurchaseDataList(getPurchaseResp.getInAppPurchaseDataList());
            // The signature list goes to setInAppSignature, whose name lacks the List suffix used
            // by the getter.
            getPurchasesResult.setInAppSignature(getPurchaseResp.getInAppSignatureList());
            // The status pairs the reply's status code, not its error code, with its error reason.
            getPurchasesResult.setStatus(new Status(responseErrorCode.getStatusCode(), responseErrorCode.getErrorReason()));
            // The placed purchase data and placed signature lists are copied the same way as the
            // regular lists above.
            getPurchasesResult.setPlacedInappPurchaseDataList(getPurchaseResp.getPlacedInappPurchaseDataList());
            getPurchasesResult.setPlacedInappSignatureList(getPurchaseResp.getPlacedInappSignatureList());
            resultCallback.a(getPurchasesResult);
        }
    }
}
