/*
 * Binds one list item that shows a bean's tag text next to its count.
 */
package com.zaltero.uiextensions.browser.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;

public class PageFlagViewHolder extends SuperViewHolder {
    private TextView pageText;
    private TextView countText;

    public PageFlagViewHolder(View itemView) {
        super(itemView);
        pageText = itemView.findViewById(R.id.rv_panel_item_page_tv);
        countText = itemView.findViewById(R.id.rv_panel_item_count_tv);
    }

    @Override
    public void bind(BaseBean baseBean, int pos) {
        pageText.setText(baseBean.getTag());
        // Converted to a String so setText takes it as text rather than as a string resource id.
        countText.setText(String.valueOf(baseBean.getCount()));
    }

    @Override
    public void onClick(View v) {

    }
}
