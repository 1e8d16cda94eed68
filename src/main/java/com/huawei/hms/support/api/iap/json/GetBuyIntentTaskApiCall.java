/*
 * Turns the reply to a buy-intent request into a GetBuyIntentResult or an IapApiException, and
 * passes it to resultCallback's a method. doExecute reports the exit to HiAnalyticsClient, rejects
 * an empty body, parses the JSON body into a BuyIntentResp and then branches on the error code.
 * buildStatus serves the success path and two listed error codes. It takes the code and message
 * from the parsed body rather than from the reply's error code. It attaches the reply's parcelable
 * when that is a PendingIntent.
 */
package com.huawei.hms.support.api.iap.json;

import android.app.PendingIntent;
import android.text.TextUtils;

import com.huawei.b.a.h;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.BuyIntentResp;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

public class GetBuyIntentTaskApiCall extends TaskApiCall<IapHmsClient, GetBuyIntentResult> {
    public GetBuyIntentTaskApiCall(String module, String method, String transactionId) {
        super(module, method, transactionId);
    }

    @Override
    protected void doExecute(IapHmsClient client, ResponseErrorCode responseErrorCode, String body, h<GetBuyIntentResult> resultCallback) {
        // A null error code fails with a fixed Status(1) and skips analytics reporting.
        if (responseErrorCode == null) {
            resultCallback.a(new IapApiException(new Status(1)));
            return;
        }
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode());
        if (TextUtils.isEmpty(body)) {
            resultCallback.a(new IapApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            return;
        }
        BuyIntentResp buyIntentResp = new BuyIntentResp();
        // Unlike the consume and purchases calls, this one parses before checking the error code,
        // because the 60050 and 60055 branch builds its Status from the parsed return code and
        // message.
        JsonUtil.jsonToEntity(body, buyIntentResp);
        if (responseErrorCode.getErrorCode() != 0) {
            // These two error codes are reported with a status that may carry a PendingIntent
            if (responseErrorCode.getErrorCode() == 60050 || responseErrorCode.getErrorCode() == 60055) {
                HMSLog.i("GetBuyIntentTaskApiCall", "onResult, returnCode: " + responseErrorCode.getErrorCode());
                resultCallback.a(new IapApiException(buildStatus(responseErrorCode, buyIntentResp)));
                return;
            }
            HMSLog.i("GetBuyIntentTaskApiCall", "onResult, returnCode: " + responseErrorCode.getErrorCode());
            // Any other nonzero code ignores the parsed body: the Status carries the reply's error
            // code and reason, with no PendingIntent.
            resultCallback.a(new IapApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            return;
        }
        HMSLog.i("GetBuyIntentTaskApiCall", "onResult, success");
        GetBuyIntentResult getBuyIntentResult = new GetBuyIntentResult();
        getBuyIntentResult.setReturnCode(buyIntentResp.getReturnCode());
        getBuyIntentResult.setErrMsg(buyIntentResp.getErrMsg());
        getBuyIntentResult.setPaymentData(buyIntentResp.getPaymentData());
        getBuyIntentResult.setPaymentSignature(buyIntentResp.getPaymentSignature());
        // On success the status also comes from buildStatus, so it carries the body's return code
        // and message and any PendingIntent, not the reply's status code.
        getBuyIntentResult.setStatus(buildStatus(responseErrorCode, buyIntentResp));
        resultCallback.a(getBuyIntentResult);
    }

    private static Status buildStatus(ResponseErrorCode responseErrorCode, BuyIntentResp buyIntentResp) {
        // A parcelable of any other type, or a null one, fails the instanceof test and leaves
        // pendingIntent null, so the Status gets no intent.
        PendingIntent pendingIntent = responseErrorCode.getParcelable() instanceof PendingIntent ? (PendingIntent) responseErrorCode.getParcelable() : null;
        return new Status(buyIntentResp.getReturnCode(), buyIntentResp.getErrMsg(), pendingIntent);
    }
}
