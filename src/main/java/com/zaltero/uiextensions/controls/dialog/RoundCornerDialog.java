/*
 * Shows a list of text choices in a plain Dialog and marks chosen rows with an icon. The
 * constructor wraps each CharSequence in an ItemBean and fills a vertical RecyclerView through the
 * inner adapter. It then sizes the content width from the screen. Rows read the outer instance's
 * items list and selectedItems array, and a tap passes the row's position and this dialog to the
 * listener. setSelectedItems only stores the array and does not refresh the list, so it changes
 * the icons only on rows bound after the call, such as at show.
 */
package com.zaltero.uiextensions.controls.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.browser.adapter.SuperAdapter;
import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDisplay;

import java.util.ArrayList;

public class RoundCornerDialog {

    public RoundCornerDialog(Activity activity, @NonNull CharSequence[] items, IDialogItemClickListener listener) {
        dialog = new Dialog(activity);
        View contentView = View.inflate(ThemeConfig.getContext(), R.layout.round_coner_dialog_layout, null);
        // Items are added in array order, so a row's adapter position equals the index of its text
        // in the caller's array. That index is the value the listener later receives as which.
        for (CharSequence item : items) {
            ItemBean itemBean = new ItemBean();
            itemBean.text = item;
            this.items.add(itemBean);
        }
        this.listener = listener;
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_round_coner_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(ThemeConfig.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new RoundCornerAdpater(ThemeConfig.getContext()));

        // Although named height, this value becomes the width of the content layout. Pad with a
        // 1600x2560 activity: min is 1600, so 2*1600/5 = 640. Phone in portrait with width 1080:
        // 2*1080/3 = 720. Phone in landscape with height 1080: also 720.
        int height;
        if (AppDisplay.isPad()) {
            height = 2 * (Math.min(AppDisplay.getActivityHeight(), AppDisplay.getActivityWidth())) / 5;
        } else {
            height = AppDisplay.isLandscape() ? 2 * AppDisplay.getActivityHeight() / 3 : 2 * AppDisplay.getActivityWidth() / 3;
        }
        // A transparent window background means only the inflated layout's own background is
        // drawn, not the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(height, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setSelectedItems(int[] selectedItems) {
        this.selectedItems = selectedItems;
    }

    public void show() {
        dialog.show();
    }

    public interface IDialogItemClickListener {
        void onClick(RoundCornerDialog dialog, int which);
    }

    private Dialog dialog;
    /**
     * Raw list holding only ItemBean objects, which the adapter casts back to BaseBean by
     * position.
     */
    private ArrayList items = new ArrayList();
    /**
     * Row positions to mark with the selected icon; null marks none.
     */
    private int[] selectedItems;
    private IDialogItemClickListener listener;

    class ItemViewHolder extends SuperViewHolder {

        private View container;
        private TextView textView;
        private ImageView selectedIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            container = (View) itemView.findViewById(R.id.setting_list_container);
            textView = (TextView) itemView.findViewById(R.id.setting_list_text);
            selectedIcon = (ImageView) itemView.findViewById(R.id.setting_list_selected);
            ThemeUtil.setTintList(selectedIcon, ThemeUtil.getPrimaryIconColor(itemView.getContext()));
            container.setOnClickListener(this);
        }

        @Override
        public void bind(BaseBean item, int position) {
            textView.setText(((ItemBean) item).text);
            container.setContentDescription(textView.getText());
            // The first matching position shows the icon and returns early. For any other row the
            // icon becomes INVISIBLE, which keeps its space in the layout. The hide step is needed
            // because recycled holders keep the visibility of the row they last showed. Example:
            // with {2}, row 2 shows the icon and rows 0 and 1 hide it.
            if (selectedItems != null) {
                for (int i = 0; i < selectedItems.length; i++) {
                    if (position == selectedItems[i]) {
                        selectedIcon.setSelected(true);
                        selectedIcon.setVisibility(View.VISIBLE);
                        return;
                    }
                }

            }
            selectedIcon.setVisibility(View.INVISIBLE);

        }


        @Override
        public void onClick(View view) {
            if (RoundCornerDialog.this.listener != null) {
                // getAdapterPosition gives the row's current index in items, and that index
                // matches the index in the constructor's array.
                RoundCornerDialog.this.listener.onClick(RoundCornerDialog.this, getAdapterPosition());
            }
        }
    }


    class RoundCornerAdpater extends SuperAdapter {


        public RoundCornerAdpater(Context context) {
            super(context);
        }

        @Override
        public BaseBean getDataItem(int position) {
            // Elements are ItemBean, a BaseBean subclass, so the cast always succeeds for in-range
            // positions.
            return (BaseBean) items.get(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void notifyUpdateData() {
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false lets RecyclerView attach and lay out the row
            // itself.
            return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.setting_list_layout, parent, false));
        }
    }

    class ItemBean extends BaseBean {
        CharSequence text;
    }
}
