/*
 * Screen for redeeming an exchange code. The submit button starts disabled and is enabled only
 * while the input length equals codeLength. Tapping it passes the full text to the
 * ExchangeCodePresenter made in createPresenter. On success the presenter's view callback sets a
 * result code and closes the screen.
 */
package com.fx.reader.accountmodule.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fx.reader.accountmodule.AccountResourceIds;
import com.fx.reader.accountmodule.presenter.ExchangeCodePresenter;
import com.lantelix.commonlibrary.activity.BasePresenterActivity;
import com.lantelix.commonlibrary.mvp.base.BasePresenter;

public class ExchangeCodeActivity extends BasePresenterActivity implements  PresenterView.ExchangeCodeView {

    Button submitButton;
    EditText codeEditText;
    /**
     * Required code length. Example: 17 or 19 characters keep submit disabled, and exactly 18
     * enables it.
     */
    int codeLength = 18;

    @Override
    protected BasePresenter createPresenter() {
        return createExchangeCodePresenter();
    }

    protected ExchangeCodePresenter<PresenterView.ExchangeCodeView> createExchangeCodePresenter() {
        return new ExchangeCodePresenter<>();
    }

    @Override
    protected int getLayoutId() {
        return AccountResourceIds.LayoutIds.activity_exchange_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, and the views it looks up are used by both listeners.
        initViews();
    }

    public void initViews() {
        setToolbarTitle("使用兑换码");
        submitButton = (Button) findViewById(AccountResourceIds.ViewIds.exchange_button);
        codeEditText = (EditText) findViewById(AccountResourceIds.ViewIds.exchange_code_edit);
        // Disabled at first so an empty field cannot be submitted before any text change.
        submitButton.setEnabled(false);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 兑换码长度完整时才允许提交
                if (charSequence.toString().length() == codeLength) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ExchangeCodePresenter) presenter).exchangeCode(ExchangeCodeActivity.this, codeEditText.getText().toString());
            }
        });
    }

    @Override
    public void onExchangeSuccess() {
        // Sets this result code and finishes the screen. A caller that used plain startActivity
        // receives no result.
        setResult(63200);
        finish();
    }

    @Override
    protected void releaseViews() {

    }

    @Override
    protected void initData() {

    }

}
