/*
 * Shows a row of color-mode choices in which the list position decides both the spoken label and
 * the ImageProcessor.Colorspace: positions 0 to 3 map to undefined, RGBA_WB, bitonal and
 * grayscale. The adapter and its view holders share one item list, and the selected flag on each
 * ColorStateItem decides whether the border is visible and what the accessibility text says. A
 * click changes the flags so only the clicked item is selected, reports its colorspace to the
 * registered listener, rebinds every row and then moves accessibility focus to the clicked row.
 * Scrolling and focusing act on the RecyclerView reference kept between attach and detach; while
 * it is null, scrollAndFocus does nothing and bind requests no focus.
 */
package com.zaltero.pdfscan.statecolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.pdfscan.R;
import com.zaltero.uiextensions.browser.adapter.SuperAdapter;
import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.controls.toolbar.impl.AUILinearLayout;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.pellenia.android.appframework.ImageProcessor;

import java.util.List;

/**
 * 状态配色的实现
 */

public class StateColorAdapter extends SuperAdapter<ColorStateItem> {

    private Context context;
    private OnColorClickListener clickListener;
    /**
     * Untyped list shared with the caller, so every read casts to ColorStateItem; its order must
     * match the position-to-colorspace mapping below.
     */
    private List items;
    /**
     * Set only while attached and null otherwise, which turns off focus handling in scrollAndFocus
     * and bind.
     */
    private RecyclerView recyclerView;

    /**
     * The list must not be empty, because its first entry is marked selected, so the undefined
     * colorspace at position 0 is the initial choice.
     */
    public StateColorAdapter(Context context, List items) {
        super(context);
        this.context = context;
        this.items = items;
        ColorStateItem colorStateItem = (ColorStateItem) items.get(0);
        colorStateItem.setSelected(true);
    }

    /**
     * Keyed by position in the same way as getColorspace; positions past 3 give an empty label.
     */
    private String getColorSpaceLabel(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.scan_color_space_undefined);
            case 1:
                return context.getString(R.string.scan_color_space_rgba_wb);
            case 2:
                return context.getString(R.string.scan_color_space_bitonal);
            case 3:
                return context.getString(R.string.scan_color_space_grayscale);
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ColorStateItem getDataItem(int position) {
        return (ColorStateItem) items.get(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clears the reference only when the RecyclerView being detached is the one stored, so a
        // detach from some other RecyclerView leaves the current one in place.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    /**
     * 具有无障碍功能的 {@link RecyclerView} 的标准过程是一个重复的过程，直到可以实现目标，需要创建一些 {@code runnable} 来实现可访问性焦点。
     * 在 {@link StateColorAdapter#scrollAndFocus(int)} 中将滚动到 {@code selectedPosition} 并设置 {@code holder} 以实现可访问性焦点，
     * 但是，有时 {@code holder} 会为 {@code null}，因为 {@code trySetFocus} 的主线程可能会在 {@code RecyclerView} 刷新之前触发，
     * 因此，无法获得可访问性的 {@code holder}。
     * 换句话说，我们需要将 {@code trySetFocus} 再次发布到主线程中，并设置一个重复阈值，以避免进入死循环。
     */
    public void scrollAndFocus(int selectedPosition) {
        // Does nothing when the adapter is not attached or the position is NO_POSITION.
        if (recyclerView != null && selectedPosition != RecyclerView.NO_POSITION) {

            Runnable trySetFocus = new Runnable() {
                // Both retry branches share this one counter, so the check passes for counts 0 to
                // 5 and fails at 6, giving at most six reposts and seven attempts in all.
                private int focusPostCount = 0;

                @Override public void run() {
                    RecyclerView.ViewHolder holder =
                            recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                    if (holder == null) {
                        if (focusPostCount++ < 6) {
                            recyclerView.post(this);
                        }
                        return;
                    }
                    View view = holder.itemView;
                    view.setFocusable(true);
                    // The row can take keyboard and accessibility focus but will not take focus on
                    // touch, so a tap still goes straight to the click.
                    view.setFocusableInTouchMode(false);
                    // A refused focus request also retries, drawing on the same budget as a
                    // missing holder.
                    if (!view.requestFocus() && focusPostCount++ < 6) {
                        recyclerView.post(this);
                    }
                }
            };
            // Any running scroll is stopped first so that the jump to the selected position is not
            // carried on or undone by it.
            recyclerView.stopScroll();
            recyclerView.scrollToPosition(selectedPosition);
            recyclerView.post(trySetFocus);
        }
    }

    /**
     * Positions outside 0 to 3 return null, and onClick passes that null on to the listener.
     */
    public ImageProcessor.Colorspace getColorspace(int position) {
        switch (position) {
            case 0:
                return ImageProcessor.Colorspace.UNDEFINED;
            case 1:
                return ImageProcessor.Colorspace.RGBA_WB;
            case 2:
                return ImageProcessor.Colorspace.BITONAL;
            case 3:
                return ImageProcessor.Colorspace.GRAYSCALE;
            default:
                return null;
        }
    }

    public void notifyUpdateData() {
        this.notifyDataSetChanged();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fx_photo2pdf_edit_image_state_color_item, parent, false);
        return new ColorViewHolder(view);
    }
    class ColorViewHolder extends SuperViewHolder {

        private ImageView iconView;
        private ImageView bgView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.iv_state_img);
            this.bgView = itemView.findViewById(R.id.iv_state_bg);
        }

        @Override
        public void bind(BaseBean baseBean, int position) {
            ColorStateItem colorStateItem = (ColorStateItem) baseBean;
            iconView.setImageResource(colorStateItem.getImageRes());
            bgView.setImageResource(R.drawable.fx_photo2pdf_editimg_color_border);
            ThemeUtil.setTintList(bgView, ThemeUtil.getItemIconColor(context));
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(false);
            if (colorStateItem.isSelected()) {
                bgView.setVisibility(View.VISIBLE);
                // Focus is requested in a post, after the row is attached and laid out, and only
                // when the list is on screen.
                if (recyclerView != null && recyclerView.isShown()) {
                    itemView.post(new Runnable() {
                        @Override public void run() {
                            itemView.requestFocus();
                        }
                    });
                }
            } else {
                bgView.setVisibility(View.INVISIBLE);
            }
            ((AUILinearLayout) itemView).useWhiteStroke();
            // The label is followed by the selected or unselected text; for a selected row at
            // position 3 it is the grayscale label and then the selected string.
            itemView.setContentDescription(getColorSpaceLabel(position) + AppResource.getString(context, bgView.getVisibility() == View.VISIBLE ? com.zaltero.uiextensions.R.string.atb_selected : com.zaltero.uiextensions.R.string.atb_unselected));
        }

        @Override
        public void onClick(View v) {
            // A holder being removed or not yet bound has no adapter position, so its click is
            // ignored.
            int position = this.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // Exactly one item is left selected: clicking position 2 clears the flags at 0, 1 and
            // 3 and sets the one at 2.
            for (int i = 0; i < items.size(); i++) {
                if (i == position) {
                    ColorStateItem colorStateItem = (ColorStateItem) items.get(position);
                    colorStateItem.setSelected(true);
                } else {
                    ColorStateItem colorStateItem = (ColorStateItem) items.get(i);
                    colorStateItem.setSelected(false);
                }
            }
            // The listener must be registered before any click arrives; it receives the colorspace
            // for this position.
            clickListener.onItemClick(v, position, getColorspace(position), this);
            v.announceForAccessibility(AppResource.getString(context, com.zaltero.uiextensions.R.string.atb_selected));
            // Rebinding all rows redraws borders and descriptions from the new flags, and
            // scrollAndFocus then puts accessibility focus back on the clicked row, retrying while
            // the rebind has not yet produced its holder.
            notifyUpdateData();
            scrollAndFocus(position);
        }
    }
    public void setOnColorClickListener(OnColorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives each click with the clicked position, the colorspace for that position and the
     * clicked holder.
     */
    public interface OnColorClickListener {
        public void onItemClick(View v, int position, ImageProcessor.Colorspace colorspace, RecyclerView.ViewHolder holder);
    }
}
