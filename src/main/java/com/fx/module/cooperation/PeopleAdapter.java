/*
 * Shows a list of PeopleItem entries as RecyclerView rows, each with a title, a subtitle built by
 * PeopleHelper and an avatar loaded by PeopleHelper. The items and context fields are not set in
 * this class, so both must be non-null before the list asks for a count or creates a row.
 */
package com.fx.module.cooperation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.common.util.AppUtil;

import java.util.List;

public class PeopleAdapter extends RecyclerView.Adapter {
     List<PeopleItem> items;
     Context context;
     class PeopleViewHolder extends RecyclerView.ViewHolder {
         public ImageView icon;
          public TextView subtitle;
        public TextView title;
         public PeopleViewHolder (View itemView) {
             super(itemView);
             title =  itemView.findViewById(2131297854);
             icon =  itemView.findViewById(2131297851);
             subtitle =  itemView.findViewById(2131297853);
         }
     }

     @Override
     public int getItemCount() {
         return items.size();
     }

     @Override
     public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
         // The cast relies on every holder having been made by onCreateViewHolder below.
         PeopleViewHolder viewHolder = (PeopleViewHolder) holder;
         // An alias counts as missing when AppUtil.isEmpty reports it empty, and the title then
         // falls back to the name.
         if(AppUtil.isEmpty(items.get(position).alias)){
             viewHolder.title.setText(items.get(position).name);
         }else{
             viewHolder.title.setText(items.get(position).alias);
         }

         viewHolder.subtitle.setText(PeopleHelper.getSubtitle(items.get(position)));
         PeopleHelper.loadAvatar(viewHolder.icon,"");
     }

     @Override
     @NonNull
     public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         // The row is inflated with no parent, so the layout params declared on its root view are
         // not applied.
         View view = View.inflate(context, 2131493245, null);
         return new PeopleViewHolder(view);
     }
}
