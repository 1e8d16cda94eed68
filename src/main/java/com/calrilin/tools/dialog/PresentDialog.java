/*
 * Shows a popup that cannot be cancelled, with an image that Glide loads from a URL, and sends a
 * tap on that image to a PresentActionHandler method chosen by the numeric type. The close icon
 * only logs an event and dismisses. Both taps dismiss the dialog before any navigation starts, so
 * the popup does not stay over the page it opens.
 */
package com.calrilin.tools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltero.mobile.pdf.lite.R;
import com.calrilin.command.action.PresentActionHandler;
import com.lantelix.commonlibrary.utils.EventTracker;

import java.util.Objects;

public class PresentDialog extends AlertDialog implements View.OnClickListener {
    private Context mContext;
    private String mMd;
    private String mPid;
    /**
     * Chooses the action in onClick: 0 opens a web page, 1 a product, 2 a shop and 8
     * openZalteroDo. Any other value only logs the click and dismisses.
     */
    private int mType;
    private String mJumpUrl;

    public PresentDialog(Context context, String url, int type, String pid, String md, String jumpUrl) {
        super(context);
        mContext = context;
        mType = type;
        mPid = pid;
        mMd = md;
        mJumpUrl =jumpUrl;
        // The transparent window background means only the inflated layout draws, without the
        // default dialog frame behind it.
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.dialog_present, null);
        ImageView close = view.findViewById(R.id.iv_present_close);
        ImageView present = view.findViewById(R.id.iv_receive_present);
        setView(view);
        // Because cancel is disabled, back presses and outside touches do not close the popup.
        setCancelable(false);
        Glide.with(context).load(url).a(new ImageLoadListener(this, present)).into(present);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        PresentActionHandler actionHandler = null;
        switch (v.getId()) {
            case R.id.iv_receive_present:
                actionHandler = new PresentActionHandler(mContext, mJumpUrl, mPid, mMd);
                EventTracker.getInstance().onEvent("New_Home_Homepopupads_clickads");
                dismissIfShowing();
                if (mType == 0) {
                    actionHandler.openWebPage();
                } else if (mType == 1) {
                    actionHandler.openProduct();
                } else if (mType == 2) {
                    actionHandler.openShop();
                } else if (mType == 8) {
                    actionHandler.openZalteroDo();
                }
                break;
            case R.id.iv_present_close:
                EventTracker.getInstance().onEvent("New_Home_Homepop-upads_Noads");
                dismissIfShowing();
            default:
                break;
        }
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }
}
