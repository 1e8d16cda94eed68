/*
 * Receives callbacks from the WeChat open SDK. Each intent the activity gets, either at creation
 * or later through onNewIntent, is handed to the IWXAPI, which calls back onReq or onResp here.
 * Requests coming from WeChat only close the screen. A successful SendAuth response forwards its
 * authorization code to AccountActivity under AccountActions.EXTRA_CODE. Failures and other
 * results show a toast, and the activity finishes after every response.
 */
package com.fx.reader.accountmodule.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fx.reader.accountmodule.constants.AccountActions;
import com.fx.reader.accountmodule.view.AccountActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lantelix.commonlibrary.utils.StringUtils;
import com.lantelix.commonlibrary.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class WXEntryModuleActivity extends Activity implements IWXAPIEventHandler {

    private ActivityHandler handler;
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API has to exist before handleIntent is called below. The third argument is the
        // SDK's signature-check flag.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        handler = new ActivityHandler(this);
        // Any exception thrown while the launch intent is handled is printed instead of
        // propagating out of onCreate.
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before that intent goes to the
        // SDK.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Every request type, the two named ones included, ends in finish(), and no request is
        // acted on.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                finish();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                ToastUtils.show(this, "不支持错误");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.show(this, "发送被拒绝");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.show(this, "发送取消");
                break;
            case BaseResp.ErrCode.ERR_OK:
                // On success only SendAuth responses are handled. Any other successful type
                // reaches finish() without a toast.
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        String code = ((SendAuth.Resp) baseResp).code;
                        // An empty code counts as a failed authorization, so AccountActivity is
                        // started only when a code is present.
                        if (StringUtils.isEmpty(code)) {
                            ToastUtils.show(this, "微信授权失败");
                        } else {
                            Intent intent = new Intent(this, AccountActivity.class);
                            intent.putExtra(AccountActions.EXTRA_CODE, code);
                            startActivity(intent);
                        }
                        break;
                }
                break;
            default:
                ToastUtils.show(this, "发送返回");
                break;
        }
        // This runs for every errCode, so the entry screen closes after each response.
        finish();
    }

    /**
     * Holds the activity only through a WeakReference, so a queued message cannot keep a finished
     * activity alive. handleMessage does nothing.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<WXEntryModuleActivity> activityRef;

        public ActivityHandler(WXEntryModuleActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }
}
