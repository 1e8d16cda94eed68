/*
 * Backs a grid of image stamps in a RecyclerView. Outside edit mode it tracks one selected item;
 * in edit mode it tracks a set of checked items that can be deleted. Items live in a list handed
 * in by the caller, and the adapter changes their selected, bitmap and loading fields directly.
 * Binding an item that has no bitmap queues an ImageStampLoadTask on the PDFViewCtrl; the task's
 * callback stores the bitmap, refreshes the row and adds the item to a bounded cache. Pending
 * tasks and cached bitmaps are each capped at 40, and setLayoutManager lets the task cap drop
 * off-screen work first.
 */
package com.zaltero.uiextensions.annots.stamp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.stamp.StampSelectListener;
import com.zaltero.uiextensions.annots.stamp.customstamp.BitmapLoadCallback;
import com.zaltero.uiextensions.annots.stamp.customstamp.ImageStampItem;
import com.zaltero.uiextensions.annots.stamp.customstamp.ImageStampLoadTask;
import com.zaltero.uiextensions.browser.adapter.SuperAdapter;
import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppFileUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageStampAdapter extends SuperAdapter<ImageStampItem> {
    /**
     * The caller's list is kept by reference, so addItem and deleteCheckedItems change the
     * caller's list too.
     */
    private final List dataList;
    /**
     * Items ticked in edit mode; getCheckedItems and onItemChecked hand out this same live list.
     */
    private final List checkedItems;
    /**
     * The single item chosen outside edit mode, compared by reference; its selected flag is shared
     * with the edit-mode check state.
     */
    private ImageStampItem selectedItem = null;
    private final UIExtensionsManager uiManager;
    /**
     * Items whose bitmap is being kept, in insertion order, so index 0 is the oldest and is
     * released first.
     */
    private final ArrayList cachedItems;
    /**
     * Tasks queued but not yet finished; every access in submitLoadTask and removeLoadTask
     * synchronizes on this list.
     */
    private final ArrayList loadingTasks;
    private PDFViewCtrl pdfViewCtrl;
    /**
     * One limit serves both loadingTasks and cachedItems.
     */
    private final int TASK_MAX_SIZE = 40;
    private GridLayoutManager layoutManager;
    private StampSelectListener itemListener;
    private boolean inEditMode = false;

    public ImageStampAdapter(Context context, PDFViewCtrl pdfViewCtrl, List dataList) {
        super(context);
        this.dataList = dataList;
        checkedItems = new ArrayList<>();
        cachedItems = new ArrayList<>();
        loadingTasks = new ArrayList<>();
        this.pdfViewCtrl = pdfViewCtrl;
        // The cast fails with ClassCastException if the view control's manager is not a
        // UIExtensionsManager.
        uiManager = (UIExtensionsManager)pdfViewCtrl.getUIExtensionsManager();
    }

    /**
     * checkedItems is rebuilt from scratch, so repeated calls cannot add duplicates; passing false
     * clears every flag, including the selected item's.
     */
    public void selectAll(boolean selected) {
        checkedItems.clear();
        for (Object o : dataList) {
            ImageStampItem item = (ImageStampItem)o;
            item.selected = selected;
            if (selected) {
                checkedItems.add(item);
            }
        }
        notifyUpdateData();
    }

    /**
     * Because one selected flag serves both modes, entering edit mode hides the normal selection.
     * Leaving edit mode restores it and unticks all other checked items. Example: A is selected
     * and A and B are checked; leaving sets A true, sets B false and empties checkedItems.
     * Entering edit mode leaves checkedItems as it was.
     */
    public void setEditMode(boolean edit) {
        inEditMode = edit;
        if (edit) {
            if (selectedItem != null) {
                selectedItem.selected = false;
            }
        } else {
            if (selectedItem != null) {
                selectedItem.selected = true;
            }
            if (checkedItems.size() > 0) {
                for (Object o : checkedItems) {
                    ImageStampItem item = (ImageStampItem)o;
                    if (item != selectedItem) {
                        item.selected = false;
                    }
                }
                checkedItems.clear();
            }
        }
        notifyUpdateData();
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setItemListener(StampSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Asking for the id that is already selected returns without any refresh. An id of zero or
     * below, or one not in the list, only clears the current selection.
     */
    public void selectItemById(long id) {
        if (selectedItem != null){
            if (selectedItem.id == id) {
                return;
            }
            selectedItem.selected = false;
            int index = dataList.indexOf(selectedItem);
            notifyItemChanged(index);
            selectedItem = null;
        }
        if (id > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                ImageStampItem imageStampItem = (ImageStampItem)dataList.get(i);
                if (imageStampItem.id == id) {
                    imageStampItem.selected = true;
                    notifyItemChanged(i);
                    selectedItem = imageStampItem;
                    break;
                }
            }
        }
    }

    /**
     * Passing null clears the selection; passing the current item does nothing.
     */
    public void selectItem(ImageStampItem stampItem) {
        if (stampItem != selectedItem){
            if (selectedItem != null) {
                selectedItem.selected = false;
                int index = dataList.indexOf(selectedItem);
                notifyItemChanged(index);
                selectedItem = null;
            }
            if (stampItem != null) {
                stampItem.selected = true;
                int index = dataList.indexOf(stampItem);
                notifyItemChanged(index);
                selectedItem = stampItem;
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void notifyUpdateData() {
        notifyDataSetChanged();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.fx_stamp_image_item_layout, parent, false);
        return new ImageViewHolder(item);
    }

    /**
     * Duplicates are detected with indexOf, which uses equals, but the whole grid is refreshed
     * either way.
     */
    public void addItem(ImageStampItem item) {
        if (dataList.indexOf(item) == -1) {
            dataList.add(item);
        }
        notifyUpdateData();
    }

    @Override
    public ImageStampItem getDataItem(int position) {
        return (ImageStampItem)dataList.get(position);
    }

    public List getDataList() {
        return dataList;
    }

    public List getCheckedItems() {
        return checkedItems;
    }

    public boolean isDataEmpty() {
        return dataList.size() == 0;
    }

    /**
     * Only the counts are compared, so an empty list with nothing checked reports true (0 == 0).
     */
    public boolean isAllChecked() {
        return checkedItems.size() == dataList.size();
    }

    /**
     * The selection is dropped first if it is among the deleted items. Each item's file is then
     * deleted on disk and its cached bitmap released before the items leave the list.
     */
    public void deleteCheckedItems() {
        if (checkedItems.contains(selectedItem)) {
            selectedItem = null;
        }
        for (Object o : checkedItems) {
            ImageStampItem item = (ImageStampItem)o;
            AppFileUtil.deleteFile(item.path);
            updateBitmapCache(item, false);
        }
        dataList.removeAll(checkedItems);
        checkedItems.clear();
        notifyUpdateData();
    }

    private void removeLoadTask(ImageStampLoadTask task) {
        synchronized (loadingTasks) {
            loadingTasks.remove(task);
        }
    }

    // Keeps at most TASK_MAX_SIZE decoded bitmaps; the oldest one is released first.
    private void updateBitmapCache(ImageStampItem item, boolean add) {
        if (add) {
            if (!cachedItems.contains(item)) {
                // Example: with 40 items cached, adding a 41st nulls the bitmap of the item at
                // index 0, so the next bind of that item finds no bitmap.
                if (cachedItems.size() >= TASK_MAX_SIZE) {
                    ImageStampItem removedItemTemp = (ImageStampItem) cachedItems.get(0);
                    removedItemTemp.bitmap = null;
                    cachedItems.remove(0);
                }
                cachedItems.add(item);
            }
        } else {
            // Only cached items have their bitmap cleared here; an item whose load has not
            // finished keeps its reference.
            if (cachedItems.contains(item)) {
                cachedItems.remove(item);
                item.bitmap = null;
            }
        }
    }

    // When the queue is full, a task whose item is off screen is dropped, otherwise the oldest one.
    private void submitLoadTask(ImageStampLoadTask task) {
        synchronized (loadingTasks) {
            // Example: with 40 tasks pending and rows 0 to 11 visible, the first queued task whose
            // item lies outside that range is cancelled. If every pending item is visible, the
            // oldest task is cancelled instead.
            if (loadingTasks.size() >= TASK_MAX_SIZE) {
                ImageStampLoadTask removedTask = null;
                for (Object o : loadingTasks) {
                    ImageStampLoadTask tempTask = (ImageStampLoadTask) o;
                    if (!isItemVisible((ImageStampItem) tempTask.getItem())) {
                        removedTask = tempTask;
                        break;
                    }
                }
                if (removedTask == null) {
                    removedTask = (ImageStampLoadTask) loadingTasks.get(0);
                }
                pdfViewCtrl.removeTask(removedTask);
                loadingTasks.remove(removedTask);
                // Resetting loading lets a later bind of that item queue a fresh task.
                removedTask.getItem().loading = false;
            }
            loadingTasks.add(task);
            pdfViewCtrl.addTask(task);
        }
    }

    /**
     * Without a layout manager every item counts as off screen, so the first queued task is the
     * one dropped.
     */
    private boolean isItemVisible(ImageStampItem item) {
        if (layoutManager == null) {
            return false;
        }
        int index = dataList.indexOf(item);
        return index >= layoutManager.findFirstVisibleItemPosition() && index <= layoutManager.findLastVisibleItemPosition();
    }

    /**
     * Clicks on both the card and its checkbox go to this holder's onClick.
     */
    class ImageViewHolder extends SuperViewHolder {
        private final View contentView;
        private final ImageView imageView;
        private final CheckBox checkBox;

        public ImageViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.cusom_image_item_view);
            imageView = (ImageView) itemView.findViewById(R.id.cusom_image_item_iv);
            checkBox = (CheckBox) itemView.findViewById(R.id.cusom_image_item_checkview);
            contentView.setOnClickListener(this);
            checkBox.setOnClickListener(this);
        }

        @Override
        public void bind(BaseBean data, int position) {
            ImageStampItem item = (ImageStampItem)data;
            // The template receives a 1-based number, so position 0 is described as item 1.
            String desc = String.format(Locale.ROOT, AppResource.getString(getContext(), R.string.atb_image_stamp_item), position + 1);
            // A selected item gets a filled, stroked card; an unselected item in edit mode gets
            // the fill only; otherwise there is no background.
            if (item.selected) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(AppResource.getDimensionPixelSize(getContext(), R.dimen.ux_margin_4dp));
                gradientDrawable.setColor(ThemeConfig.getInstance().getB2());
                gradientDrawable.setStroke(AppResource.getDimensionPixelSize(getContext(), R.dimen.ux_list_divider_height), ThemeConfig.getInstance().getPrimaryColor());
                contentView.setBackground(gradientDrawable);
            } else if (inEditMode) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(AppResource.getDimensionPixelSize(getContext(), R.dimen.ux_margin_4dp));
                gradientDrawable.setColor(ThemeConfig.getInstance().getB2());
                contentView.setBackground(gradientDrawable);
            } else {
                contentView.setBackground(null);
            }
            if (inEditMode) {
                desc += AppResource.getString(getContext(), R.string.atb_click_to_edit);
                desc += item.selected ? AppResource.getString(getContext(), R.string.atb_selected) : AppResource.getString(getContext(), R.string.atb_unselected);
            }
            contentView.setContentDescription(desc);
            // The image is turned to match the orientation stored with the file; an empty path
            // means no rotation.
            int rotation = AppUtil.isEmpty(item.path)?0:AppFileUtil.readPictureDegree(item.path);
            imageView.setRotation(rotation);
            // Item opacity is on a 0 to 100 scale and is converted to the 0 to 255 alpha range.
            imageView.setImageAlpha(AppDmUtil.opacity100To255(item.opacity));
            checkBox.setChecked(item.selected);
            checkBox.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
            ThemeUtil.setTintList(checkBox, ThemeUtil.getCheckboxColor(getContext()));
            // If a load is already in flight, nothing is queued; the row updates when that task's
            // callback runs.
            if (item.bitmap != null) {
                imageView.setImageBitmap(item.bitmap);
            } else if (!item.loading) {
                ImageStampLoadTask task = new ImageStampLoadTask(getContext(), uiManager, item, new BitmapLoadCallback() {
                    @Override
                    public void onBitmapLoaded(ImageStampLoadTask task, Object obj, Bitmap bitmap) {
                        setLoadedBitmap(task, (ImageStampItem)obj, bitmap);
                    }

                    public void setLoadedBitmap(ImageStampLoadTask task, ImageStampItem item, Bitmap bitmap) {
                        // The previous bitmap is recycled before being replaced, unless it is null
                        // or already recycled.
                        if (item.bitmap == null || item.bitmap.isRecycled()) {
                        } else {
                            item.bitmap.recycle();
                        }

                        item.bitmap = bitmap;
                        // The holder may have been rebound to another item while the load ran. The
                        // bitmap is drawn directly only if the holder still shows this item;
                        // otherwise the item's current row is notified so whichever holder binds
                        // it picks up the bitmap.
                        int boundPosition = ImageViewHolder.this.getAdapterPosition();
                        if (boundPosition != -1 && boundPosition < dataList.size() && dataList.get(boundPosition) == item) {
                            imageView.setImageBitmap(bitmap);
                            imageView.invalidate();
                        } else {
                            int index = dataList.indexOf(item);
                            if (index != -1) {
                                notifyItemChanged(index);
                            }
                        }

                        // The item is cached only after its bitmap is set, so cache eviction
                        // always has a bitmap to release.
                        updateBitmapCache(item, true);
                        removeLoadTask(task);
                    }
                });
                submitLoadTask(task);
            }
        }

        @Override
        public void onClick(View v) {
            // A holder that no longer maps to an adapter position ignores the click.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            int viewId = v.getId();
            if (viewId == R.id.cusom_image_item_view) {
                // In edit mode, a tap on the card reports onSelected(true) and changes neither the
                // selection nor the check state.
                if (inEditMode) {
                    ImageStampItem item = (ImageStampItem)dataList.get(position);
                    if (itemListener != null) {
                        itemListener.onSelected(true, position, item);
                    }
                } else {
                    ImageStampItem item = (ImageStampItem)dataList.get(position);
                    // A tap on the already-selected item reports it again without any refresh.
                    if (selectedItem == item) {
                        if (itemListener != null) {
                            itemListener.onSelected(false, position, item);
                        }
                    } else {
                        // The old row is cleared and notified before the new one is marked, so
                        // only one row is drawn as selected.
                        if (selectedItem != null) {
                            selectedItem.selected = false;
                            int prePosition = dataList.indexOf(selectedItem);
                            notifyItemChanged(prePosition);
                        }
                        item.selected = true;
                        notifyItemChanged(position);
                        selectedItem = item;
                        if (itemListener != null) {
                            itemListener.onSelected(false, position, item);
                        }
                    }
                }
            } else if (viewId == R.id.cusom_image_item_checkview) {
                // A checkbox tap toggles membership in checkedItems and keeps the item's selected
                // flag in step with it.
                ImageStampItem item = (ImageStampItem)dataList.get(position);
                if (checkedItems.contains(item)) {
                    item.selected = false;
                    checkedItems.remove(item);
                } else {
                    item.selected = true;
                    checkedItems.add(item);
                }
                // The announcement reads the flag after the toggle, so it names the new state.
                v.announceForAccessibility(item.selected?AppResource.getString(getContext(), R.string.atb_selected):AppResource.getString(getContext(), R.string.atb_deselect));
                notifyItemChanged(position);
                if (itemListener != null) {
                    // The listener receives the live checked list, not a copy.
                    itemListener.onItemChecked(position, checkedItems);
                }
            }
        }
    }
}
