/*
 * RecyclerView adapter that shows EditPage thumbnails in a grid with page numbers, an optional
 * selection checkbox and accessibility descriptions. It shares two lists with its caller: items,
 * the display order, and selectedItems, which clicks toggle in select mode. Drags arrive from
 * ThumbItemTouchHelper in onMove, which reorders items and tells a page's DocumentEditingSession
 * to move the page. focusedPosition tracks the row that last gained focus, so in select and
 * reorder mode that row is highlighted and announced when it is rebound.
 */
package com.zaltero.pdfscan.editpdf;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.pdfscan.R;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppResource;

import java.util.Collections;
import java.util.List;

public class EditThumbAdapter extends RecyclerView.Adapter<EditThumbAdapter.ThumbViewHolder> implements ThumbItemTouchHelper.OnMoveListener {
    private Context context;
    private List items;
    private List selectedItems;
    private OnItemClickListener itemClickListener;
    private boolean selectMode = false;
    private boolean editable = false;
    /**
     * -1 means no row is focused; the focus listener set in bind writes it, and leaving reorder
     * mode resets it.
     */
    private int focusedPosition = -1;
    private boolean reorderMode = false;

    public EditThumbAdapter(Context context, List items, List selectedItems) {
        this.context = context;
        this.items = items;
        this.selectedItems = selectedItems;
    }

    private void swapItems(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
    }

    /**
     * Runs after onMove has already shifted items, so items.get(fromPosition) returns the page now
     * in that slot; the session gets the original pair of indices.
     */
    private void movePageInModel(int fromPosition, int toPosition) {
        EditPage fromPage = (EditPage) items.get(fromPosition);
        fromPage.getSession().movePage(fromPosition, toPosition);
    }

    /**
     * Clearing focusedPosition when reorder mode ends means no row stays highlighted on its next
     * bind.
     */
    public void setReorderMode(boolean reorderMode) {
        this.reorderMode = reorderMode;
        if (!reorderMode) {
            focusedPosition = -1;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Moves the dragged item one slot at a time instead of doing one swap, so the items between
     * the two positions keep their order. Example: moving 1 to 3 in [A,B,C,D] swaps 1 with 2, then
     * 2 with 3, giving [A,C,D,B].
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                swapItems(i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                swapItems(i, i - 1);
            }
        }
        movePageInModel(fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * addItem, clearItems and removeItem change the shared list without notifying, so the
     * RecyclerView sees a change only once the caller calls a notify method.
     */
    public void addItem(EditPage item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    public int getFocusedPosition() {
        return focusedPosition;
    }

    public List getItems() {
        return items;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public boolean isEditable() {
        return editable;
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, int position) {
        EditPage item = (EditPage) items.get(position);
        holder.bind(item, position);
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fx_photo2pdf_edit_grid_item, parent, false);
        return new ThumbViewHolder(view);
    }

    public void removeItem(int position) {
        items.remove(position);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, RecyclerView.ViewHolder holder);

        void onItemLongClick(View view, int position, RecyclerView.ViewHolder holder);
    }

    /**
     * Only the thumbnail gets click and long-click listeners, which is why both handlers check for
     * its id.
     */
    class ThumbViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView pageNumberView;
        private CheckBox checkBox;
        private ImageView thumbView;

        ThumbViewHolder(View itemView) {
            super(itemView);
            pageNumberView = (TextView) itemView.findViewById(R.id.scanner_edit_grid_page_number);
            checkBox = (CheckBox) itemView.findViewById(R.id.scanner_edit_grid_item_chose);
            thumbView = (ImageView) itemView.findViewById(R.id.scanner_edit_grid_thumb);
            thumbView.setOnClickListener(this);
            thumbView.setOnLongClickListener(this);
        }

        void bind(EditPage item, int position) {
            // Page labels are one-based: position 0 shows "1".
            pageNumberView.setText("" + (position + 1));
            thumbView.setImageBitmap(item.getThumbnail());
            int dispayCheckBox = View.GONE;
            if (selectMode) {
                dispayCheckBox = View.VISIBLE;

                checkBox.getBackground().setColorFilter(new PorterDuffColorFilter(AppResource.getColor(context, com.zaltero.uiextensions.R.color.b1), PorterDuff.Mode.SRC_IN));
                ThemeUtil.setTintList(checkBox, ThemeUtil.getCheckboxColor(context));
            }
            checkBox.setVisibility(dispayCheckBox);
            // Set on every bind, even while hidden, because the holder is recycled and must not
            // keep an earlier row's checked state.
            checkBox.setChecked(selectedItems.contains(item));
            // Each bind replaces the listener. It reads getAdapterPosition when focus arrives
            // instead of using the bound position, so it stays right after rows move.
            itemView.setOnFocusChangeListener(((view, hasFocus) -> {
                if (hasFocus) {
                    getAdapter().focusedPosition = getAdapterPosition();
                }
            }));

            String selectedDesStr = "";
            if (selectMode) {
                // The state is read from the checkbox, which was set from selectedItems above, so
                // it reflects the current selection.
                selectedDesStr = "" + (checkBox.isChecked() ? AppResource.getString(context, com.zaltero.uiextensions.R.string.atb_selected) : AppResource.getString(context, com.zaltero.uiextensions.R.string.atb_unselected));
                selectedDesStr += AppResource.getString(context, com.zaltero.pdfscan.R.string.atb_scan_move_mode_tip);
            }
            // All three conditions must hold, so outside select-and-reorder mode a row is never
            // left selected and nothing is announced.
            if (selectMode && reorderMode && position == focusedPosition) {
                itemView.setSelected(true);
                // announce the finished move to accessibility services
                itemView.announceForAccessibility(AppResource.getString(context, com.zaltero.pdfscan.R.string.atb_scan_move_done));
            } else {
                itemView.setSelected(false);
            }
            // The description is the photo label, a space, the one-based number and, in select
            // mode, the selection state followed by the move tip.
            thumbView.setContentDescription(context.getString(com.zaltero.pdfscan.R.string.atb_scan_photo) + " "
                    + pageNumberView.getText()+selectedDesStr);
        }

        private EditThumbAdapter getAdapter() {
            return EditThumbAdapter.this;
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            int position = getAdapterPosition();
            if (viewId == R.id.scanner_edit_grid_thumb) {
                // The selection is toggled before the listener runs, so the listener sees the
                // updated selectedItems. notifyItemChanged rebinds the row to refresh the checkbox
                // and description.
                if (selectMode) {
                    EditPage page = (EditPage) items.get(position);
                    if (selectedItems.contains(page))
                        selectedItems.remove(page);
                    else
                        selectedItems.add(page);
                    notifyItemChanged(position);
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, this);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int viewId = view.getId();
            int position = getAdapterPosition();
            if (viewId == R.id.scanner_edit_grid_thumb) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(view, position, this);
                }
            }
            // Returns false, so the long click is reported as not consumed and the view system may
            // still apply its own handling.
            return false;
        }
    }
}
