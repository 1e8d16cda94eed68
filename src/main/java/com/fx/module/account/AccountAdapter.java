/*
 * Shows a list of accounts as rows, with a selection icon on the rows flagged vip, and lets a tap
 * move that flag. The adapter keeps the caller's list itself, so flag changes made on click are
 * visible to whoever owns that list. Each change triggers a full rebind through
 * notifyDataSetChanged.
 */
package com.fx.module.account;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.util.res.FmResource;

import java.util.Iterator;
import java.util.List;

import app.module.AppController;
import app.ui.support.CommonUtil;

public class AccountAdapter extends RecyclerView.Adapter{

    List<AccountInfo> items;

    public AccountAdapter(List<AccountInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        AccountViewHolder accountViewHolder = (AccountViewHolder) holder;
        final AccountInfo info = items.get(position);
        // INVISIBLE rather than GONE keeps the icon's space in unselected rows.
        accountViewHolder.iconView.setVisibility(info.vip ? View.VISIBLE : View.INVISIBLE);
        // Rows without an email show the generic personal account label instead of the stored
        // name.
        if(CommonUtil.isEmpty(info.email)){
            accountViewHolder.nameView.setText(FmResource.getString(R.string.personal_account));
        }else{
            accountViewHolder.nameView.setText(info.name);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtil.isFastDoubleClick()){
                    return;
                }
                // Tapping an already selected row changes nothing.
                if(info.vip){
                    return;
                }
                // Selection follows email: every item whose email equals the tapped one becomes
                // vip and all others are cleared, so duplicate emails all end up selected.
                Iterator<AccountInfo> iter = items.iterator();
                while (iter.hasNext()){
                    AccountInfo item = iter.next();
                    if(info.email.equals(item.email)){
                        item.vip = true;
                    }else{
                        item.vip = false;
                    }

                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the application context and no parent view.
        View view = android.view.View.inflate(AppController.getInstance().getContext(), R.layout.nui_account_select_item, null);
        AccountViewHolder holder = new AccountViewHolder(view);
        holder.iconView = (UIThemeImageView) view.findViewById(R.id.account_select_iv);
        holder.nameView = (UIThemeTextView) view.findViewById(R.id.account_name_tv);
        return holder;
    }

    class AccountViewHolder extends RecyclerView.ViewHolder {
        public AccountViewHolder(View itemView) {
            super(itemView);
        }

        UIThemeImageView iconView;
        UIThemeTextView nameView;
    }

}
