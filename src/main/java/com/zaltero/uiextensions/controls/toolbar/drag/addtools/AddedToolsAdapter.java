package com.zaltero.uiextensions.controls.toolbar.drag.addtools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of tools added to the home tool bar in the add-tools dialog: each cell shows the
 * tool's item with a remove button; cells are reordered by dragging (AddedToolsTouchHelper).
 */
public class AddedToolsAdapter extends RecyclerView.Adapter<AddedToolsAdapter.AddedViewHolder> {
    private final Context context;
    private List<ToolItemBean> addedTools = new ArrayList<>();
    private AddedToolsListener listener;

    /** The dialog's manager is not needed by the grid itself. */
    public AddedToolsAdapter(Context context, UIExtensionsManager uiExtensionsManager) {
        this.context = context;
    }

    /** Keeps the given list: removals and moves change it in place. */
    public void setAddedTools(List<ToolItemBean> addedTools) {
        this.addedTools = addedTools;
    }

    public List<ToolItemBean> getAddedTools() {
        return addedTools;
    }

    public void setAddedToolsListener(AddedToolsListener listener) {
        this.listener = listener;
    }

    public void notifyUpdateData() {
        notifyDataSetChanged();
    }

    /** Moves the tool at from to to (a drag in the grid). */
    void moveTool(int from, int to) {
        addedTools.add(to, addedTools.remove(from));
        notifyItemMoved(from, to);
        if (listener != null) listener.onItemMoved();
    }

    @Override
    public int getItemCount() {
        return addedTools.size();
    }

    @Override
    public AddedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddedViewHolder((LinearLayout) LayoutInflater.from(context).inflate(R.layout.added_toos_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(AddedViewHolder holder, int position) {
        ToolItemBean bean = addedTools.get(position);
        View toolView = bean.toolItem.getContentView();
        if (toolView.getParent() instanceof ViewGroup) {
            ((ViewGroup) toolView.getParent()).removeView(toolView);
        }
        holder.itemSlot.removeAllViews();
        holder.itemSlot.addView(toolView);
        holder.itemView.setContentDescription(bean.name);
    }

    class AddedViewHolder extends RecyclerView.ViewHolder {
        final FrameLayout itemSlot;
        final ImageView removeView;

        AddedViewHolder(LinearLayout cell) {
            super(cell);
            removeView = new ImageView(cell.getContext());
            removeView.setImageResource(AppUtil.isDarkMode(context) ? R.drawable.dark_add_toos_remove_added : R.drawable.add_toos_remove_added);
            itemSlot = new FrameLayout(cell.getContext());
            cell.addView(removeView);
            cell.addView(itemSlot);
            removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    addedTools.remove(position);
                    notifyItemRemoved(position);
                    if (listener != null) listener.onItemRemoved(position, v);
                }
            });
        }
    }

    public interface AddedToolsListener {
        void onItemRemoved(int position, View iv);

        void onItemMoved();
    }
}
