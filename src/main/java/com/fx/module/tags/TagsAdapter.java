/*
 * RecyclerView adapter for tag groups. Each row shows a group's name and its tag count, plus a
 * checkbox in selection mode. In normal mode a row click goes to the TagsListener as onTagClick.
 * In selection mode a click flips the checkbox, announces the new state and updates the item's
 * selected flag and selectedTags through setTagSelected. setSelectionMode and toggleSelectAll set
 * the selection of every tag at once and redraw the whole list, keeping the flags and selectedTags
 * in step.
 */
package com.fx.module.tags;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.util.res.FmResource;

import app.module.AppController;

import theme.ThemeUtil2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class TagsAdapter extends RecyclerView.Adapter {
    boolean selectionMode;
    List tags;
    /**
     * Items whose selected flag is true, in the order they were checked. getSelectedTags hands out
     * this list itself.
     */
    List selectedTags = new ArrayList();
    private TagsListener listener;

    interface TagsListener {
        void onTagClick(TagItem param1);

        void onTagChecked(boolean param1, int param2);

        void onTagRemoved(int param1);
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        UIThemeTextView count;
        UIThemeImageView icon;
        UIThemeTextView name;

        public TagViewHolder(View param1) {
            super(param1);
        }
    }


    public TagsAdapter(List param1, TagsListener tagsListener) {
        tags = param1;
        listener = tagsListener;
    }

    /**
     * Updates the item's flag and the selectedTags list together, then tells the listener the new
     * state and the row position. remove drops the first matching entry.
     */
    private void setTagSelected(boolean param1, TagItem param2, int param3) {
        param2.selected = param1;
        if (param1) {
            selectedTags.add(param2);
        } else {
            this.selectedTags.remove(param2);
        }
        TagsListener tagsListener = this.listener;
        if (tagsListener != null) {
            tagsListener.onTagChecked(param1, param3);
        }
    }

    public Object getItem(int param1) {
        return this.tags != null ? this.tags.get(param1) : null;
    }

    @Override
    public int getItemCount() {
        return this.tags != null ? this.tags.size() : 0;
    }

    @Override
    public long getItemId(int param1) {
        // The id is simply the position.
        return (long) param1;
    }

    public List getSelectedTags() {
        return this.selectedTags;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder param1, final int param2) {
        final TagsAdapter.TagViewHolder viewHolder = (TagsAdapter.TagViewHolder) param1;

        final TagItem param = (TagItem) this.getItem(param2);
        // A fresh listener on each bind captures this row's item and position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View param1) {
                if (TagsAdapter.this.selectionMode) {
                    // The checkbox state, not the item's flag, decides the new value. The bind
                    // below sets the checkbox from the flag, so the two start out equal.
                    viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                    // Announced after the toggle, so it speaks the new state.
                    viewHolder.checkBox.announceForAccessibility(FmResource.getString(viewHolder.checkBox.isChecked() ? R.string.atb_selected : R.string.atb_deselect));
                    TagsAdapter.this.setTagSelected(viewHolder.checkBox.isChecked(), param, param2);
                    return;
                }
                if (TagsAdapter.this.listener != null) {
                    TagsAdapter.this.listener.onTagClick(param);
                }
            }

        });
        viewHolder.name.setText(param.name);
        // A group with null tags shows "0". Otherwise the size is shown, for example "3" for three
        // tags.
        viewHolder.count.setText(param.tags == null ? "0" : (new StringBuilder()).append("").append(param.tags.size()).toString());
        // Formats the name and the shown count. Selection mode then appends the selected or
        // unselected label.
        String holdDescription = String.format(Locale.ROOT, FmResource.getString(R.string.atb_tag_item),param.name,viewHolder.count.getText());
        if (this.selectionMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            if (ThemeUtil2.isDarkMode()) {
                viewHolder.checkBox.setButtonDrawable(R.drawable._30500_fb_checkbox_selector_dark);
            } else {
                viewHolder.checkBox.setButtonDrawable(R.drawable._30500_fb_checkbox_selector);
            }
            holdDescription = new StringBuilder().append(holdDescription).append(FmResource.getString(param.selected ? R.string.atb_selected : R.string.atb_unselected)).toString();
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        // Set on every bind, so a recycled holder does not keep the previous item's checked state.
        viewHolder.checkBox.setChecked(param.selected);
        viewHolder.itemView.setContentDescription(holdDescription);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup param1, int param2) {
        // Inflated without a parent, so RecyclerView supplies default layout params when it adds
        // the row.
        View rootView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_tag_item, null);
        TagsAdapter.TagViewHolder viewHolder = new TagsAdapter.TagViewHolder(rootView);
        viewHolder.icon = rootView.findViewById(R.id.tag_item_icon);
        viewHolder.count = rootView.findViewById(R.id.tag_item_count);
        viewHolder.name = rootView.findViewById(R.id.tag_item_name);
        viewHolder.checkBox = rootView.findViewById(R.id.tag_item_checkbox);
        return viewHolder;
    }

    /**
     * Switching the mode either way clears every selection before the list redraws.
     */
    public void setSelectionMode(boolean param) {
        this.selectionMode = param;
        Iterator iterator = this.tags.iterator();
        while (iterator.hasNext()) {
            ((TagItem) iterator.next()).selected = false;
        }
        this.selectedTags.clear();
        notifyDataSetChanged();
    }

    public void toggleSelectAll() {
        // Selects all unless every tag is already selected. With 2 of 5 selected, all 5 become
        // selected; with 5 of 5, all are cleared. The size comparison counts on selectedTags
        // holding each item only once.
        boolean check = this.selectedTags.size() != this.tags.size();
        Iterator iterator = this.tags.iterator();
        while (iterator.hasNext()) {
            ((TagItem) iterator.next()).selected = check;
        }
        this.selectedTags.clear();
        if (check) {
            this.selectedTags.addAll(this.tags);
        }
        this.notifyDataSetChanged();
    }
}
