/*
 * Shows a list of accounts, one row per KeyValueItem. Each row shows the key as an account number,
 * the value with its upper-cased label, a tag icon when the item is selected, and an avatar that
 * follows the dark or light theme. A tap on a row passes the bound position to the
 * ItemClickListener. A tap on an unselected row is passed on only while canSelect() returns true.
 */
package com.fx.module.esign.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.module.AppController;
import app.model.KeyValueItem;
import theme.ThemeUtil2;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;

import java.util.List;
import java.util.Locale;

public class ESignAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Looks up the four row views once per inflated row, so each rebind only sets their contents.
     */
    class AccountViewHolder extends RecyclerView.ViewHolder {
        public TextView accountText;
        public ImageView accountTagIcon;
        public TextView accountInfoText;
        public ImageView accountAvatarIcon;

        public AccountViewHolder(View view) {
            super(view);
            accountText = view.findViewById(R.id.account_tv);
            accountInfoText = view.findViewById(R.id.account_info_tv);
            accountTagIcon = view.findViewById(R.id.account_tag_iv);
            accountAvatarIcon = view.findViewById(R.id.account_avatar_iv);
        }
    }

    /**
     * Raw list whose elements must all be KeyValueItem; any other element makes the cast in
     * onBindViewHolder throw ClassCastException.
     */
    private List items;
    private ItemClickListener itemClickListener;

    public ESignAccountAdapter(List items, ItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccountViewHolder viewHolder = (AccountViewHolder) holder;
        KeyValueItem item = (KeyValueItem) items.get(position);

        // The avatar is chosen on every bind, so a theme change shows once rows are rebound.
        if (ThemeUtil2.isDarkMode()) {
            viewHolder.accountAvatarIcon.setImageResource(R.drawable.esign_account_dark);
        } else {
            viewHolder.accountAvatarIcon.setImageResource(R.drawable.esign_account_light);
        }

        // For key 2 this reads as the localized account string followed by " #2".
        viewHolder.accountText.setText(FmResource.getString(R.string.fx_string_account) + " #" + item.key);
        String info = String.format("%s(%s)", item.value, item.label.toUpperCase(Locale.ROOT));
        viewHolder.accountInfoText.setText(info);
        // INVISIBLE rather than GONE keeps the icon's space, so row text stays aligned whether or
        // not the item is selected.
        viewHolder.accountTagIcon.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unselected account is only clickable when the listener allows selection
                if (!item.selected && !itemClickListener.canSelect()) {
                    return;
                }
                // The index sent is the position this row was bound with.
                itemClickListener.onItemClick(position);

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(AppController.getInstance().getContext(), R.layout.nui_esign_account_item, null);
        AccountViewHolder esignAccountViewHolder = new AccountViewHolder(view);
        return esignAccountViewHolder;
    }

    /**
     * canSelect() is consulted only for unselected rows; taps on a selected row always reach
     * onItemClick.
     */
    public interface ItemClickListener {
        boolean canSelect();

        void onItemClick(int index);
    }
}
