/*
 * Builds a prompt for visitor mode without membership that describes a locked feature, chosen by
 * type, and offers a single action button. The constructor picks a portrait or landscape layout
 * and looks up every view. It then fills the title, the background and two feature rows through
 * updateContent, which also sets the button text from the login state. The action button forwards
 * to a VisitorActionListener installed with setListener, while the close icon and outside touches
 * only dismiss. Callers need to set the listener before the button can be tapped.
 */
package com.calrilin.tools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.arouterbase.accountmodule.AccountSession;

import java.util.Objects;

/**
 * 游客模式下，未开通会员时，弹出的提示（无可用权限）
 */

public class VisitorDialog extends AlertDialog implements View.OnClickListener {
    private TextView mTitleText;
    private ImageView mIconSecond;
    private TextView mTextSecond;
    private ImageView mIconThird;
    private LinearLayout mBackground;
    private Button mVipButton;

    /**
     * This is assigned before updateContent runs, because that method picks the landscape or
     * portrait background drawable from it.
     */
    private boolean isLandscape;//是否横屏

    /**
     * This is the callback for the action button. The dialog does not dismiss itself when it
     * fires, so the listener decides what happens next.
     */
    public interface VisitorActionListener {
        void onAction();
    }

    /**
     * This must be set through setListener before the button is tapped, because onClick calls it
     * without a null check.
     */
    private VisitorActionListener mListener;
    private View mView;
    private TextView mTextThird;
    private ImageView mCloseButton;

    public VisitorDialog(Context context, int type, boolean isLandscape) {
        super(context);
        this.isLandscape = isLandscape;
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        if (isLandscape) {
            // If inflating the landscape layout throws, the second landscape layout is used
            // instead, so landscape mode still gets a view.
            try {
                mView = View.inflate(context, R.layout.dialog_not_vip_landscape, null);
            } catch (Exception e) {
                mView = View.inflate(context, R.layout.dialog_not_vip_landscape_two, null);
            }
        } else {
            mView = View.inflate(context, R.layout.dialog_not_vip, null);
        }
        mTitleText = mView.findViewById(R.id.tv_text);
        mIconSecond = mView.findViewById(R.id.iv_fuction_second);
        mTextSecond = mView.findViewById(R.id.tv_funtion_second);
        mIconThird = mView.findViewById(R.id.iv_fuction_third);
        mTextThird = mView.findViewById(R.id.tv_funtion_third);
        mBackground = mView.findViewById(R.id.ll_background);
        mCloseButton = mView.findViewById(R.id.iv_close);
        // Only this button is wired to the dialog's onClick. The close icon gets its own listener
        // below.
        mVipButton = mView.findViewById(R.id.btn_not_vip);
        mVipButton.setOnClickListener(this);
        // This runs after all the lookups because it writes into the views found above.
        updateContent(type);//根据type 更新界面显示内容
        setView(mView);
        // Touching outside the dialog cancels it, so it can close without using either control.
        setCanceledOnTouchOutside(true);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Fills the title, the background and the second and third feature rows from type. Types 0 to
     * 5 each have a branch, and any other value keeps the layout's own texts and images, though
     * the button text is still set. For example, type 3 in landscape gets the ciphertext title,
     * the landscape rda background, and the edit and page-manage rows.
     */
    private void updateContent(int type) {
        if (type == 0) {
            mTitleText.setText(R.string.dialog_page_manage);
            if (isLandscape) {
                mBackground.setBackgroundResource(R.drawable.dialog_landspace_background_page);
            } else {
                mBackground.setBackgroundResource(R.drawable.dialog_background_page);
            }
            //编辑pdf文件和zip加密
            mTextSecond.setText(R.string.dialog_pdf_edit);
            mTextThird.setText(R.string.dialog_zip_encrypt);
            mIconSecond.setImageResource(R.drawable.ic_pdf_edit);
            mIconThird.setImageResource(R.drawable.ic_zip_encrypt);
        } else if (type == 1) {
            mTitleText.setText(R.string.dialog_bottom_edit);
            if (isLandscape) {
                mBackground.setBackgroundResource(R.drawable.dialog_landspace_background_edit);
            } else {
                mBackground.setBackgroundResource(R.drawable.dialog_background_edit);
            }
            //页面管理和zip加密
            mTextSecond.setText(R.string.account_upgrade_organize_big);
            mTextThird.setText(R.string.dialog_zip_encrypt);
            mIconSecond.setImageResource(R.drawable.ic_page_manage);
            mIconThird.setImageResource(R.drawable.ic_zip_encrypt);
        } else if (type == 2) {
            mTitleText.setText(R.string.dialog_create_pdf);
            if (isLandscape) {
                mBackground.setBackgroundResource(R.drawable.dialog_landspace_background_pdf);
            } else {
                mBackground.setBackgroundResource(R.drawable.dialog_background_pdf);
            }
            //文件编辑和页面管理
            mTextSecond.setText(R.string.dialog_pdf_edit);
            mTextThird.setText(R.string.account_upgrade_organize_big);
            mIconSecond.setImageResource(R.drawable.ic_pdf_edit);
            mIconThird.setImageResource(R.drawable.ic_page_manage);
        } else if (type == 3) {
            mTitleText.setText(R.string.dialog_ciphertext);
            if (isLandscape) {
                mBackground.setBackgroundResource(R.drawable.dialog_landspace_background_rda);
            } else {
                mBackground.setBackgroundResource(R.drawable.dialog_background_rda);
            }
            mTextSecond.setText(R.string.dialog_pdf_edit);
            mTextThird.setText(R.string.account_upgrade_organize_big);
            mIconSecond.setImageResource(R.drawable.ic_pdf_edit);
            mIconThird.setImageResource(R.drawable.ic_page_manage);
        } else if (type == 4) {
            mTitleText.setText(R.string.dialog_collect);
            if (isLandscape) {
                mBackground.setBackgroundResource(R.drawable.dialog_landspace_background_collect);
            } else {
                mBackground.setBackgroundResource(R.drawable.dialog_background_collect);
            }
            mTextSecond.setText(R.string.dialog_pdf_edit);
            mTextThird.setText(R.string.account_upgrade_organize_big);
            mIconSecond.setImageResource(R.drawable.ic_pdf_edit);
            mIconThird.setImageResource(R.drawable.ic_page_manage);
        } else if (type == 5) {
            mTitleText.setText(R.string.dialog_merge_content);
            if (isLandscape) {
                mBackground.setBackgroundResource(R.drawable.dialog_landspace_background_merge);
            } else {
                mBackground.setBackgroundResource(R.drawable.dialog_background_merge);
            }
            mTextSecond.setText(R.string.dialog_pdf_edit);
            mTextThird.setText(R.string.account_upgrade_organize_big);
            mIconSecond.setImageResource(R.drawable.ic_pdf_edit);
            mIconThird.setImageResource(R.drawable.ic_page_manage);
        }
        // Logged-in users are offered membership and visitors are asked to log in first. Both
        // cases go through the same listener.
        if (AccountSession.getInstance().isLogin()) {
            mVipButton.setText(R.string.dialog_open_vip);
        } else {
            mVipButton.setText(R.string.dialog_login);
        }
    }

    @Override
    public void onClick(View v) {
        mListener.onAction();
    }

    public void setListener(VisitorActionListener listener) {
        mListener = listener;
    }
}
