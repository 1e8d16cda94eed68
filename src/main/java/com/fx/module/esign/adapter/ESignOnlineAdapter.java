/*
 * Holds a single-choice list of signatures. Each row shows the primary thumbnail, or the secondary
 * one when there is no primary, with a checkbox on the chosen row. The choice is kept in two
 * places that move together: the locked flag on the chosen bean and the selectedItem reference.
 * Tapping a row moves both to that row, and removing the chosen row passes both to the first
 * remaining row.
 */
package com.fx.module.esign.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.browser.adapter.SuperAdapter;
import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.fx.util.res.FmResource;

import java.util.ArrayList;
import java.util.List;

import app.model.SignatureBean;

public class ESignOnlineAdapter extends SuperAdapter<SignatureBean> {
    /**
     * Raw list of SignatureBean objects; setItems replaces it as a whole.
     */
    private List items = new ArrayList<>();
    /**
     * The bean whose locked flag is set. onClick dereferences it, so it must be set through
     * setSelectedItem or removeItem before the first tap on another row.
     */
    private SignatureBean selectedItem;


    public ESignOnlineAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.esign_online_signatures_item, parent, false);
        return new SignatureViewHolder(view);
    }

    @Override
    public SignatureBean getDataItem(int position) {
        return (SignatureBean) items.get(position);
    }

    public List getItems() {
        return items;
    }

    /**
     * Stores the caller's list itself rather than a copy, and does not notify. Call
     * notifyUpdateData afterwards to redraw.
     */
    public void setItems(List items) {
        this.items = items;
    }

    /**
     * Beans not in the list are ignored. If the removed bean was the chosen one, row 0 of what
     * remains becomes chosen. Removing chosen row 2 of [A, B, C] leaves [A, B] with A chosen and
     * row 0 redrawn.
     */
    public void removeItem(SignatureBean item) {
        int pos = items.indexOf(item);
        if (pos != -1) {
            items.remove(item);
            notifyItemRemoved(pos);

            if (item.locked) {
                if (items.size() != 0) {
                    item = (SignatureBean) items.get(0);
                    item.locked = true;
                    selectedItem = item;
                    notifyItemChanged(0);
                }
            }
        }
    }

    public void notifyUpdateData() {
        notifyDataSetChanged();
    }

    public SignatureBean getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(SignatureBean item) {
        this.selectedItem = item;
    }

    class SignatureViewHolder extends SuperViewHolder {
        private final CheckBox checkBox;
        private final ImageView imageView;

        public SignatureViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.esign_online_checkbox);
            imageView = (ImageView) itemView.findViewById(R.id.esign_online_imageview);
            itemView.findViewById(R.id.esign_online_item).setOnClickListener(this);
        }

        @Override
        public void bind(BaseBean bean, int position) {
            SignatureBean item = (SignatureBean) bean;
            // locked serves as the selected state for both the checkbox and the accessibility
            // text.
            boolean select = item.locked;

            if (select) {
                checkBox.setChecked(select);
                checkBox.setVisibility(View.VISIBLE);

                checkBox.getBackground().setColorFilter(new PorterDuffColorFilter(FmResource.getColor(com.zaltero.uiextensions.R.color.b1), PorterDuff.Mode.SRC_IN));
                ThemeUtil.setTintList(checkBox, ThemeUtil.getCheckboxColor(ESignOnlineAdapter.this.getContext()));
            } else {
                // INVISIBLE keeps the checkbox's space, so chosen and unchosen rows keep the same
                // layout.
                checkBox.setVisibility(View.INVISIBLE);
            }

            if (item.primary != null) {
                imageView.setImageBitmap(item.primary.thumbnail);
            } else if (item.secondary != null) {
                imageView.setImageBitmap(item.secondary.thumbnail);
            } else {
                imageView.setImageBitmap(null);
            }

            // Reads as the signature label, then the 1-based row number, then the selected or
            // unselected text; position 0 yields label, "1", state.
            itemView.setContentDescription(FmResource.getString(R.string.fx_string_signature) + (position+1)
            + FmResource.getString(select ? R.string.atb_selected: R.string.atb_unselected));
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            int adapterPosition = getAdapterPosition();

            if (adapterPosition == RecyclerView.NO_POSITION)
                return;
            SignatureBean item = (SignatureBean) items.get(adapterPosition);

            // Tapping the chosen row does nothing. Otherwise the old row is unlocked and redrawn,
            // then the tapped row is locked, recorded and redrawn.
            if (viewId == R.id.esign_online_item && selectedItem != item) {
                selectedItem.locked = false;
                int oldPosition = items.indexOf(selectedItem);
                ESignOnlineAdapter.this.notifyItemChanged(oldPosition);

                item.locked = true;
                selectedItem = item;
                ESignOnlineAdapter.this.notifyItemChanged(adapterPosition);
                view.announceForAccessibility(FmResource.getString(R.string.atb_selected));
            }
        }
    }
}
