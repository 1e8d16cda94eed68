/*
 * Builds an AlertDialog whose choices are a RecyclerView of text rows, so that each choice is a
 * separate focusable item. createAccessibleItemsDialog creates the dialog first through the Intune
 * MAM builder, then gives that dialog to the adapter. The adapter passes each click to the
 * listener with the row position and then dismisses the dialog. The caller still has to show the
 * returned dialog.
 */
package com.zaltero.uiextensions.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.toolbar.impl.AUITextView;
import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;

public class UIAlertDialogUtil {

    /**
     * 创建一个无障碍 + MAM 兼容的 RecyclerView AlertDialog，
     * 列表项可被 TalkBack 逐项聚焦。
     */
    public static AlertDialog createAccessibleItemsDialog(
            @NonNull Context context,
            @NonNull CharSequence[] items,
            DialogInterface.OnClickListener listener) {

        // The dialog is created before its content so that the adapter can hold it for the click
        // callback and dismiss.
        AlertDialog dialog = new MAMAlertDialogBuilder(context).create();

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The list may take keyboard and accessibility focus, but a touch does not move focus, so
        // a tap goes straight to the row's click.
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setAdapter(new ItemsAdapter(dialog, items, listener));

        dialog.setView(recyclerView);
        return dialog;
    }

    /** Shows the items and dismisses the dialog once one is clicked. */
    private static class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.VH> {

        private final AlertDialog dialog;
        private final CharSequence[] items;
        private final DialogInterface.OnClickListener listener;

        ItemsAdapter(AlertDialog dialog,
                     CharSequence[] items,
                     DialogInterface.OnClickListener listener) {
            this.dialog = dialog;
            this.items = items;
            this.listener = listener;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();

            AUITextView textView = new AUITextView(context);
            textView.setDisableStrokeForTouch(true);

            RecyclerView.LayoutParams lp =
                    new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lp);

            // Converts dp to px by screen density, truncating the result; for example, density
            // 2.75 gives 44px horizontal and 33px vertical padding.
            int hPad = (int) (16 * context.getResources().getDisplayMetrics().density);
            int vPad = (int) (12 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(hPad, vPad, hPad, vPad);

            textView.setBackgroundResource(R.drawable.common_list_item_bg);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(false);
            textView.setClickable(true);

            return new VH(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            CharSequence text = items[position];
            holder.textView.setText(text);
            // The content description is the same text, so the spoken label always matches the
            // visible row.
            holder.textView.setContentDescription(text);

            holder.textView.setOnClickListener(v -> {
                // The position is read at click time rather than captured at bind; clicks arriving
                // while the row has NO_POSITION, for example during removal, are ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;

                if (listener != null) {
                    listener.onClick(dialog, pos);
                }
                // Dismisses after the listener runs, and also when no listener was given.
                dialog.dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        static class VH extends RecyclerView.ViewHolder {
            final AUITextView textView;

            VH(@NonNull View itemView) {
                super(itemView);
                // The cast holds because onCreateViewHolder always creates an AUITextView as the
                // item view.
                this.textView = (AUITextView) itemView;
            }
        }
    }
}
