package com.huawei.hms.common.internal;

import com.huawei.b.a.h;

/**
 * Stand-in for Huawei HMS's TaskApiCall (the HMS core service can't run here): one request to the HMS service; its response goes to doExecute, which no HMS service here ever calls.
 */
public abstract class TaskApiCall<C, R> {
    private final String uri;
    private final String requestJson;
    private final String transactionId;

    public TaskApiCall(String uri, String requestJson, String transactionId) {
        this.uri = uri;
        this.requestJson = requestJson;
        this.transactionId = transactionId;
    }

    public String getUri() {
        return uri;
    }

    public String getRequestJson() {
        return requestJson;
    }

    public String getTransactionId() {
        return transactionId;
    }

    protected abstract void doExecute(C client, ResponseErrorCode responseErrorCode, String body, h<R> taskCompletionSource);
}
