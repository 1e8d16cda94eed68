/*
 * Backs a RecyclerView list of stamp icons that allows one selected row at a time. Each StampItem
 * carries its own selected flag, and selectedPosition records which row holds it, so a change
 * redraws only the old and new rows. Selection changes come from setSelectedPosition, called from
 * outside, or from a tap in StampViewHolder, which also reports the tapped item to the listener.
 * bind draws a rounded, theme-coloured outline behind a selected row and clears the background of
 * any other row.
 */
package com.zaltero.uiextensions.annots.stamp.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.annots.stamp.StampSelectListener;
import com.zaltero.uiextensions.annots.stamp.StampStyles;
import com.zaltero.uiextensions.browser.adapter.SuperAdapter;
import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;

import java.util.List;

public class CommonStampAdapter extends SuperAdapter<CommonStampAdapter.StampItem> {
    /**
     * The constructor stores the list object it was given, and rows are read straight from it.
     */
    private final List<StampItem> items;
    /**
     * -1 means no row is selected; any other value is the index whose item flag was last set to
     * true.
     */
    private int selectedPosition = -1;
    private StampSelectListener listener;

    public CommonStampAdapter(Context context, List<StampItem> dataList) {
        super(context);
        this.items = dataList;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public StampItem getDataItem(int position) {
        return items.get(position);
    }

    public void setListener(StampSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the old row's flag first, then selects position if it is in range; any out-of-range
     * value, such as -1, leaves nothing selected. Example with 6 items and row 2 selected: a call
     * with 5 clears and redraws row 2, flags and redraws row 5, and sets selectedPosition to 5. A
     * call with 9 instead clears row 2 and sets selectedPosition to -1.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition >= 0) {
            StampItem lastItem = items.get(selectedPosition);
            // The flag check skips a redraw when the row is already cleared.
            if (lastItem.selected) {
                lastItem.selected = false;
                notifyItemChanged(selectedPosition);
            }
        }
        if (position < items.size() && position >= 0) {
            StampItem newItem = items.get(position);
            if (!newItem.selected) {
                newItem.selected = true;
                notifyItemChanged(position);
            }
            // Recorded even when the row was already flagged, so the field stays in step with the
            // flags.
            selectedPosition = position;
        } else {
            // Out of range: clear any remaining selection
            for (int i = 0; i < items.size(); i++) {
                StampItem item = items.get(i);
                if (item.selected) {
                    item.selected = false;
                    notifyItemChanged(i);
                    // The scan stops at the first flagged row, so each call clears at most one
                    // such row here.
                    break;
                }
            }
            selectedPosition = -1;
        }
    }


    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fx_stamp_normal_item_layout, parent, false);
        return new StampViewHolder(view);
    }

    /**
     * index is passed to StampStyles.getStampDescription for the row's accessibility text, iconRes
     * is the drawable shown, and selected is read by bind.
     */
    public static class StampItem extends BaseBean {
        int index;
        int iconRes;
        boolean selected;

        public StampItem(int index, int iconRes) {
            this.index = index;
            this.iconRes = iconRes;
        }
    }


    class StampViewHolder extends SuperViewHolder {

        View itemLayout;
        ImageView iconView;

        public StampViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.stamp_item_view);
            iconView = (ImageView) itemView.findViewById(R.id.stamp_icon_iv);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void bind(BaseBean baseBean, int position) {
            StampItem bean = (StampItem) baseBean;
            iconView.setImageResource(bean.iconRes);
            if (bean.selected) {
                GradientDrawable drawable = new GradientDrawable();
                // Corner radius and stroke width come from dimension resources, and both colours
                // come from the current theme.
                drawable.setCornerRadius(AppResource.getDimensionPixelSize(CommonStampAdapter.this.getContext(), R.dimen.ux_margin_4dp));
                drawable.setColor(ThemeConfig.getInstance().getB2());
                drawable.setStroke(AppResource.getDimensionPixelSize(CommonStampAdapter.this.getContext(), R.dimen.ux_list_divider_height), ThemeConfig.getInstance().getPrimaryColor());
                itemLayout.setBackground(drawable);
            } else {
                // Holders are recycled, so the background is reset here; otherwise an outline from
                // an earlier selected row would stay on this view.
                itemLayout.setBackground(null);
            }

            itemView.setContentDescription(StampStyles.getStampDescription(bean.index));
            UIAcrRoleUtil.setButtonRole(itemView);
        }

        @Override
        public void onClick(View v) {
            // A holder that no longer maps to an adapter row, for example while it is being
            // removed, has no position, so the click is ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && v.getId() == R.id.stamp_item_view) {
                // Unlike setSelectedPosition, a tap on the row that is already selected clears it
                // and sets it again, and the listener is still called.
                if (selectedPosition >= 0) {
                    StampItem last_bean = items.get(selectedPosition);
                    last_bean.selected = false;
                    CommonStampAdapter.this.notifyItemChanged(selectedPosition);
                }

                StampItem beanIndex = items.get(position);
                beanIndex.selected = true;
                CommonStampAdapter.this.notifyItemChanged(position);
                selectedPosition = position;
                if (listener != null) {
                    // The first argument is always false from this adapter.
                    listener.onSelected(false, position, beanIndex);
                }
            }
        }
    }
}
