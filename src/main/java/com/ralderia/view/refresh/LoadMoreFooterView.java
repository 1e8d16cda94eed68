/*
 * Footer for the load-more side of RefreshLayout, with a hint text and a progress spinner. The
 * layout calls setState with its negative refresh states and, while the user pulls up, calls
 * updatePullOffset with the content's top. Both methods write the same TextView, so whichever runs
 * last decides the text.
 */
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
 * 加载更多底部刷新控件.
 *
 */
public class LoadMoreFooterView extends RelativeLayout {

    private TextView hintText; // 上拉加载更多
    private ProgressBar progressBar; // 加载中...
    /**
     * Integer.MIN_VALUE so that the first setState with any other value passes the equality check
     * and updates the views.
     */
    private int state = Integer.MIN_VALUE;
    private boolean releaseArmed;

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout._82000_refresh_footer_view, this);
        hintText = (TextView) findViewById(R.id.tv);
        progressBar = (ProgressBar) findViewById(R.id.pb);
    }

    /**
     * 设置Footer载入的状态.
     * @param state 状态
     */
    public void setState(int state) {
        if (this.state == state) {
            return;
        }
        switch (state) {
            case -4:
            case -2:
                // 显示加载中.
                hintText.setText("加载中...");
                progressBar.setVisibility(View.VISIBLE);
                break;

            case -3:
                // 显示数据加载完成.
                hintText.setText("加载完成");
                progressBar.setVisibility(View.INVISIBLE);
                break;

            case -1:
            case 0:
                // 显示"上拉加载更多".
                hintText.setText("上拉加载更多");
                progressBar.setVisibility(View.INVISIBLE);
                break;
        }
        // A value that matches no case leaves the views unchanged but is still stored, so a repeat
        // call with it is skipped.
        this.state = state;
    }

    /**
     * 更新Footer滚动位移.
     * @param topOffset 内容视图的top偏移量
     */
    public void updatePullOffset(int topOffset) {
        // With a measured height of 120, a top of -130 arms the release hint and a later top of
        // -120 disarms it; the flag changes the text only when that line is crossed.
        if (!releaseArmed) {
            if (topOffset < -getMeasuredHeight()) {
                releaseArmed = true;
                hintText.setText("释放立即加载");
            }
        } else {
            if (topOffset >= -getMeasuredHeight()) {
                releaseArmed = false;
                hintText.setText("上拉加载更多");
            }
        }
    }
}
