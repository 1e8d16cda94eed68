/*
 * Turns the reply to a consume-purchase request into either a ConsumePurchaseResult or an
 * IapApiException, and passes it to resultCallback's a method. doExecute receives the reply's
 * error code and JSON body. When an error code is present, it reports the exit to
 * HiAnalyticsClient. It then picks one of three outcomes: failure on an empty body, failure on a
 * nonzero error code, or success built from the parsed body.
 */
package com.huawei.hms.support.api.iap.json;

import android.text.TextUtils;

import com.huawei.b.a.h;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseResp;
import com.huawei.hms.support.api.iap.ConsumePurchaseResult;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

public class ConsumePurchaseTaskApiCall extends TaskApiCall<IapHmsClient, ConsumePurchaseResult> {
    public ConsumePurchaseTaskApiCall(String module, String method, String transactionId) {
        super(module, method, transactionId);
    }

    @Override
    protected void doExecute(IapHmsClient client, ResponseErrorCode responseErrorCode, String body, h<ConsumePurchaseResult> resultCallback) {
        // Without an error code there is nothing to report or inspect, so the call fails with a
        // fixed Status(1) before reportExit runs.
        if (responseErrorCode == null) {
            resultCallback.a(new IapApiException(new Status(1)));
            return;
        }
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode());
        // The empty-body test comes first, so the call fails even when the error code is 0; the
        // exception then carries code 0 and the reply's reason.
        if (TextUtils.isEmpty(body)) {
            resultCallback.a(new IapApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        } else if (responseErrorCode.getErrorCode() != 0) {
            HMSLog.i("ConsumePurchaseTaskApiCall", "onResult, returnCode: " + responseErrorCode.getErrorCode());
            resultCallback.a(new IapApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        } else {
            HMSLog.i("ConsumePurchaseTaskApiCall", "onResult, success");
            ConsumePurchaseResp consumePurchaseResp = new ConsumePurchaseResp();
            // The body is parsed only on the success branch; neither error branch reads it.
            JsonUtil.jsonToEntity(body, consumePurchaseResp);
            ConsumePurchaseResult consumePurchaseResult = new ConsumePurchaseResult();
            consumePurchaseResult.setReturnCode(consumePurchaseResp.getReturnCode());
            consumePurchaseResult.setErrMsg(consumePurchaseResp.getErrMsg());
            consumePurchaseResult.setConsumePurchaseData(consumePurchaseResp.getConsumePurchaseData());
            consumePurchaseResult.setDataSignature(consumePurchaseResp.getDataSignature());
            // The success status uses the reply's status code, not its error code, together with
            // the error reason.
            consumePurchaseResult.setStatus(new Status(responseErrorCode.getStatusCode(), responseErrorCode.getErrorReason()));
            resultCallback.a(consumePurchaseResult);
        }
    }
}
