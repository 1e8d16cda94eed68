/*
 * Declares the in-app purchase operations a client offers: consuming a purchase, building buy
 * intents, querying purchases and purchase history, fetching SKU details and checking billing
 * support. Each takes its request entity and returns a g typed by its result. The exception is
 * getBuyResultInfoFromIntent, which reads an Intent and returns a BuyResultInfo directly.
 */
package com.huawei.hms.support.api.iap.json;

import android.content.Intent;

import com.huawei.b.a.g;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.entity.iap.SkuDetailReq;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.ConsumePurchaseResult;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.IsBillingSupportedResult;
import com.huawei.hms.support.api.iap.SkuDetailResult;

public interface IapClient {
    g<ConsumePurchaseResult> consumePurchase(ConsumePurchaseReq req);

    BuyResultInfo getBuyResultInfoFromIntent(Intent intent);

    g<GetBuyIntentResult> getBuyIntent(GetBuyIntentReq req);

    /**
     * Yields the same GetBuyIntentResult as getBuyIntent, but from a GetBuyIntentWithPriceReq.
     */
    g<GetBuyIntentResult> getBuyIntentWithPrice(GetBuyIntentWithPriceReq req);

    /**
     * Shares GetPurchaseReq and GetPurchasesResult with getPurchases below.
     */
    g<GetPurchasesResult> getPurchaseHistory(GetPurchaseReq req);

    g<GetPurchasesResult> getPurchases(GetPurchaseReq req);

    g<SkuDetailResult> getSkuDetail(SkuDetailReq req);

    /**
     * The only operation without a request argument.
     */
    g<IsBillingSupportedResult> isBillingSupported();
}
