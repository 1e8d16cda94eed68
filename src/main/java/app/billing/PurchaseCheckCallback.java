/*
 * Decides what purchase() does after PurchaseVerifier has checked an owned purchase. A returned
 * email that differs from the current account posts AccountChangeRunnable. A matching email goes
 * on to queryAndLaunchFlow with the listener's product type and sku. No email posts
 * ConvertDialogRunnable.
 */
package app.billing;

import app.module.AppController;
import com.fx.app.old.DM_Event;
import com.fx.module.account.AppZalteroAccount;
import app.ui.support.CommonUtil;

class PurchaseCheckCallback implements DM_Event.EventCallback {
    final PurchasesQueryListener queryListener;
    final String editorToken;
    final String purchaseToken;

    PurchaseCheckCallback(PurchasesQueryListener queryListener, String editorToken, String purchaseToken) {
        this.queryListener = queryListener;
        this.editorToken = editorToken;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public void onEventDispatched(final DM_Event event, boolean bRet, int tag) {
        // PurchasesQueryListener passes an empty editorToken for every product type other than
        // "mobilepdf", and that selects slot 2 for the email instead of slot 1. For example, an
        // "ai_assistant_android" match reads slot 2.
        boolean bYoung = CommonUtil.isEmpty(editorToken);
        String email = (String) event.mDatas.getValue(bYoung ? 2 : 1);
        if (!CommonUtil.isEmpty(email)) {
            if (!AppZalteroAccount.getInstance().getEmail().equals(email)) {
                AppController.getInstance().getToolbar().runOnMain(new AccountChangeRunnable(this, email));
                return;
            } else
            {
                BillingSetupListener listener = queryListener.listener;
                listener.purchaseManager.queryAndLaunchFlow(listener.productType, listener.sku);
            }
        } else {
            AppController.getInstance().getToolbar().runOnMain(new ConvertDialogRunnable(this));
            return;
        }
    }
}
