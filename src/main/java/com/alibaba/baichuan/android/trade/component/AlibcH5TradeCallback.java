/*
 * Trade callback that keeps a reference to an AlibcH5Listener; both the success and the failure
 * handler have empty bodies, so their arguments are ignored.
 */
package com.alibaba.baichuan.android.trade.component;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

class AlibcH5TradeCallback implements AlibcTradeCallback {

    final AlibcH5Listener outer;

    AlibcH5TradeCallback(AlibcH5Listener outer) {
        this.outer = outer;
    }

    @Override
    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

    }

    @Override
    public void onFailure(int i, String s) {

    }
}
