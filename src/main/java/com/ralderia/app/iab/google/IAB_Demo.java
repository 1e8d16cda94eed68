/*
 * Activity with purchase, restore and exit buttons. Purchase and restore go through BillingManager
 * with listeners bound to this activity; purchase uses the test SKU. Activity results are offered
 * to BillingManager first and only fall back to the default handling when it reports them as not
 * handled. showMessage shows a plain dialog with a single OK button that just closes it.
 */
package com.ralderia.app.iab.google;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralderia.app.iab.AppSku;
import com.zaltero.mobile.pdf.lite.R;

public class IAB_Demo extends Activity {
    static void init() {
    }

    final void showMessage(String message) {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNeutralButton("OK", null);
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int resultCode, int purchaseState, Intent extra) {
        if (!BillingManager.handleActivityResult(resultCode, purchaseState, extra))
            super.onActivityResult(resultCode, purchaseState, extra);
    }

    /**
     * Dispatches on the clicked view's id; any id other than the three buttons does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.purchase:
                BillingManager.purchase(this, AppSku.TEST, new PurchaseListener(this));
                break;
            case R.id.restore:
                BillingManager.restore(this, new RestoreListener(this));
                break;
            case R.id.exit:
                finish();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        findViewById(R.id.purchase);
    }
}
