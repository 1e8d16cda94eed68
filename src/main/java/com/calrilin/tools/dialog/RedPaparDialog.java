/*
 * Builds a red-packet popup that cannot be cancelled, then at once requests its settings from the
 * server with the shared account parameters plus deviceType=android, and hands the result to a
 * ConfigCallback. Tapping the image logs a click and opens a link through the Alibaba Baichuan
 * trade SDK, using mUrl and mPid when they are non-empty and fixed defaults otherwise. The page is
 * opened first and the dialog is dismissed after. Tapping the close icon only logs the event and
 * dismisses.
 */
package com.calrilin.tools.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.reader.accountmodule.AccountParams;
import com.lantelix.commonlibrary.net.http.HttpManager;
import com.lantelix.commonlibrary.utils.EventTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class RedPaparDialog extends AlertDialog implements View.OnClickListener {
    /**
     * This must be an Activity, because openTaobaoPage casts it. Any other Context throws
     * ClassCastException when the image is tapped.
     */
    Context mContext;
    /**
     * mUrl and mPid are package-visible and start as null. openTaobaoPage checks each with
     * TextUtils.isEmpty and uses its default when a value is null or empty, so a tap still opens a
     * page even if they were never set.
     */
    String mUrl;
    String mPid;

    public RedPaparDialog(Context context) {
        super(context);
        mContext = context;
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.dialog_red_papar, null);
        ImageView close = view.findViewById(R.id.iv_present_close);
        ImageView present = view.findViewById(R.id.iv_receive_present);
        present.setOnClickListener(this);
        setView(view);
        setCancelable(false);
        close.setOnClickListener(this);
        fetchConfig();
    }

    private void fetchConfig() {
        Map<String, Object> params = AccountParams.getCommonParams();
        params.put("deviceType", "android");
        HttpManager.getInstance().request("https://wap.pdfapp.example/api/getShuan11Value", params, new ConfigCallback(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_receive_present:
                EventTracker.getInstance().onEvent("New_Home_Homepopupads_clickads");
                openTaobaoPage();
                dismissIfShowing();
                break;
            case R.id.iv_present_close:
                EventTracker.getInstance().onEvent("New_Home_Homepop-upads_Noads");
                dismissIfShowing();
            default:
                break;
        }
    }

    private void openTaobaoPage() {
        // 组装参数
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setOpenType(OpenType.Auto);
        alibcShowParams.setClientType("taobao");
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        //pid: mm_xxx_xxx_xxx
        if (!TextUtils.isEmpty(mPid)) {
            taokeParams.setPid(mPid);
        } else {
            taokeParams.setPid("YOUR_TAOKE_PID");
        }
        String url = "https://s.click.taobao.com/Y8bKIvu";
        if (!TextUtils.isEmpty(mUrl)) {
            url = mUrl;
        }
        // The extra params map is empty, so the trade SDK gets no additional key-value pairs, and
        // TradeCallback(this) receives the result of the open call.
        Map<String, String> exParams = new HashMap();
        AlibcTrade.openByUrl((Activity) (mContext), "联盟电商基础链路套件", url, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, taokeParams, exParams, new TradeCallback(this));
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }
}
