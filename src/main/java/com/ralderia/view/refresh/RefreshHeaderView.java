package com.ralderia.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;

/**
 * 下拉刷新头部控件: the header counterpart of LoadMoreFooterView, for RefreshLayout's positive
 * states (2 and 4 refreshing, 3 refreshed, 0 and 1 idle).
 */
public class RefreshHeaderView extends RelativeLayout {
    private TextView hintText;
    private ProgressBar progressBar;
    private int state = Integer.MIN_VALUE;
    private boolean releaseArmed;

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout._82000_refresh_footer_view, this);
        hintText = (TextView) findViewById(R.id.tv);
        progressBar = (ProgressBar) findViewById(R.id.pb);
    }

    /**
     * 设置Header刷新的状态.
     * @param state 状态
     */
    public void setState(int state) {
        if (this.state == state) {
            return;
        }
        switch (state) {
            case 4:
            case 2:
                hintText.setText("正在刷新...");
                progressBar.setVisibility(View.VISIBLE);
                break;

            case 3:
                hintText.setText("刷新完成");
                progressBar.setVisibility(View.INVISIBLE);
                break;

            case 1:
            case 0:
                hintText.setText("下拉刷新");
                progressBar.setVisibility(View.INVISIBLE);
                break;
        }
        this.state = state;
    }

    /**
     * 更新Header滚动位移.
     * @param topOffset 内容视图的top偏移量
     */
    public void updatePullOffset(int topOffset) {
        if (!releaseArmed) {
            if (topOffset > getMeasuredHeight()) {
                releaseArmed = true;
                hintText.setText("释放立即刷新");
            }
        } else {
            if (topOffset <= getMeasuredHeight()) {
                releaseArmed = false;
                hintText.setText("下拉刷新");
            }
        }
    }
}
