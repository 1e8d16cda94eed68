/*
 * Lists a fixed set of 14 electronic stamp templates in a RecyclerView and allows one selected
 * template at a time. The selection is tracked by object identity in selectedStamp rather than by
 * position. The constructor builds the stamps from StampStyles.iconResIds entries 22 to 35, and
 * stampType keeps that absolute index. bind, however, picks the layout and which text fields to
 * show from the row position, 0 to 13. selectPosition, setSelectedStamp and a tap each clear the
 * old stamp's flag, set the new one and redraw just those rows; a tap also reports the stamp to
 * the listener. notifyUpdateData rebinds every row so that changed stamp texts appear.
 */
package com.zaltero.uiextensions.annots.stamp.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.annots.stamp.StampSelectListener;
import com.zaltero.uiextensions.annots.stamp.StampStyles;
import com.zaltero.uiextensions.annots.stamp.customstamp.ElectronicStamp;
import com.zaltero.uiextensions.browser.adapter.SuperAdapter;
import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;

import java.util.ArrayList;
import java.util.List;

public class ElectronicAdapter extends SuperAdapter<ElectronicStamp> {

    /**
     * bind's switch treats positions as fixed stamp kinds, so it relies on this list keeping the
     * constructor's 14 entries in the same order.
     */
    public List<ElectronicStamp> stamps = new ArrayList<>();
    private Context context;
    private StampSelectListener listener;
    /**
     * null means no stamp is selected. The field is compared with == and located in the list with
     * indexOf, because no position is stored.
     */
    private ElectronicStamp selectedStamp = null;

    public ElectronicAdapter(Context context) {
        super(context);
        this.context = context;
        // Example: i = 0 gives type 22 and i = 13 gives type 35, so iconResIds is read up to index
        // 35.
        for (int i = 0; i < 14; i++) {
            int type = i + 22;
            ElectronicStamp stamp = new ElectronicStamp();
            stamp.iconRes = StampStyles.iconResIds[type];
            stamp.stampType = type;
            stamps.add(stamp);
        }
    }

    @Override
    public int getItemCount() {
        return stamps.size();
    }

    @Override
    public ElectronicStamp getDataItem(int index) {
        return stamps.get(index);
    }

    public void setListener(StampSelectListener listener) {
        this.listener = listener;
    }

    /**
     * If position is the current selection, the call returns at once and changes nothing.
     * Otherwise it clears the old stamp, then selects position if it is in range. Example with row
     * 3 selected: a call with 3 does nothing; a call with 7 clears row 3 and sets row 7; a call
     * with -1 clears row 3 and leaves selectedStamp null.
     */
    public void selectPosition(int position) {
        if (selectedStamp != null) {
            int index = stamps.indexOf(selectedStamp);
            if (position == index) return;
            selectedStamp.selected = false;
            notifyItemChanged(index);
            selectedStamp = null;
        }
        if (position >= 0 && position < stamps.size()) {
            ElectronicStamp elec = stamps.get(position);
            if (!elec.selected) {
                elec.selected = true;
                notifyItemChanged(position);
            }
            selectedStamp = elec;
        }
    }

    /**
     * Selects by reference. Passing the stamp that is already selected does nothing, and passing
     * null only clears the current selection. Row indexes for redraws are found with indexOf.
     */
    public void setSelectedStamp(ElectronicStamp stamp) {
        if (stamp != selectedStamp) {
            if (selectedStamp != null) {
                selectedStamp.selected = false;
                notifyItemChanged(stamps.indexOf(selectedStamp));
                selectedStamp = null;
            }
            if (stamp != null) {
                stamp.selected = true;
                notifyItemChanged(stamps.indexOf(stamp));
                selectedStamp = stamp;
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds all 14 rows, not just the selected ones.
     */
    public void notifyUpdateData() {
        notifyDataSetChanged();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fx_stamp_electronic_item_layout, parent, false);
        return new ElectronicViewHolder(view);
    }

    /**
     * Each item layout holds two alternative rows. primaryRow, with the icon and three text views,
     * is used for positions 0 to 11. secondaryRow, with topText2 and bottomText2, is used for
     * positions 12 and 13.
     */
    class ElectronicViewHolder extends SuperViewHolder {


        View itemLayout;
        RelativeLayout primaryRow;
        LinearLayout secondaryRow;

        ImageView iconView;
        TextView topText;
        TextView topText2;
        TextView centerText;
        TextView bottomText;
        TextView bottomText2;


        public ElectronicViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.stamp_item_view);
            primaryRow = itemView.findViewById(R.id.electronic_item_rl);
            secondaryRow = itemView.findViewById(R.id.electronic_item_rl2);

            iconView = itemView.findViewById(R.id.electronic_item_iv);
            topText = itemView.findViewById(R.id.electronic_item_text_top);
            topText2 = itemView.findViewById(R.id.electronic_text_item2_top);
            centerText = itemView.findViewById(R.id.electronic_item_center);
            bottomText = itemView.findViewById(R.id.electronic_text_item_bottom);
            bottomText2 = itemView.findViewById(R.id.electronic_text_item2_bottom);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void bind(BaseBean baseBean, int position) {
            ElectronicStamp bean = (ElectronicStamp) baseBean;

            iconView.setImageResource(bean.iconRes);

            // Only one of the two rows is visible, so both visibilities are set on every bind of a
            // recycled holder.
            if (position == 13 || position == 12) {// vertical text items
                primaryRow.setVisibility(View.GONE);
                secondaryRow.setVisibility(View.VISIBLE);
            } else {
                primaryRow.setVisibility(View.VISIBLE);
                secondaryRow.setVisibility(View.GONE);
            }

            StringBuilder topbuilder;
            StringBuilder bottombuilder;

            // The switch uses the row position, not stampType; position 0 is type 22. In most
            // cases an empty field leaves the view's current text unchanged instead of clearing
            // it.
            switch (position) {
                case 10:
                    if (!TextUtils.isEmpty(bean.mainText))
                        bottomText.setText(bean.mainText);
                    // Each pair of positions (0/1, 2/3, 4/5, 6/7, 10/11) differs only in the
                    // centre text: getCenterText(true) for the even position and false for the odd
                    // one. Positions 8 and 9 set no centre text.
                    centerText.setText(StampStyles.getCenterText(true));
                    break;
                case 11:
                    if (!TextUtils.isEmpty(bean.mainText))
                        bottomText.setText(bean.mainText);
                    centerText.setText(StampStyles.getCenterText(false));
                    break;
                case 2:
                    if (!TextUtils.isEmpty(bean.headerText))
                        topText.setText(bean.headerText);
                    if (!TextUtils.isEmpty(bean.mainText))
                        bottomText.setText(bean.mainText);
                    centerText.setText(StampStyles.getCenterText(true));
                    break;
                case 3:
                    if (!TextUtils.isEmpty(bean.headerText))
                        topText.setText(bean.headerText);
                    if (!TextUtils.isEmpty(bean.mainText))
                        bottomText.setText(bean.mainText);
                    centerText.setText(StampStyles.getCenterText(false));
                    break;
                // Positions 0, 1 and 8 show mainText on top and subText at the bottom. Positions 2
                // and 3 show headerText and mainText, and positions 10 and 11 show only mainText
                // at the bottom.
                case 0:
                    if (!TextUtils.isEmpty(bean.mainText))
                        topText.setText(bean.mainText);
                    if (!TextUtils.isEmpty(bean.subText))
                        bottomText.setText(bean.subText);
                    centerText.setText(StampStyles.getCenterText(true));
                    break;
                case 1:
                    if (!TextUtils.isEmpty(bean.mainText))
                        topText.setText(bean.mainText);
                    if (!TextUtils.isEmpty(bean.subText))
                        bottomText.setText(bean.subText);
                    centerText.setText(StampStyles.getCenterText(false));
                    break;
                case 8:
                    if (!TextUtils.isEmpty(bean.mainText))
                        topText.setText(bean.mainText);
                    if (!TextUtils.isEmpty(bean.subText))
                        bottomText.setText(bean.subText);
                    break;
                // Positions 4 and 5 always set the bottom text. It is mainText followed by the
                // first character of subText in parentheses, so "Approved" and "Finance" give
                // "Approved(F)", and two empty fields give an empty string.
                case 4:
                    if (!TextUtils.isEmpty(bean.headerText))
                        topText.setText(bean.headerText);
                    topbuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(bean.mainText)) {
                        topbuilder.append(bean.mainText);
                    }
                    if (!TextUtils.isEmpty(bean.subText)) {
                        topbuilder.append("(").append(bean.subText.substring(0, 1)).append(")");
                    }
                    bottomText.setText(topbuilder.toString());
                    centerText.setText(StampStyles.getCenterText(true));
                    break;
                case 5:
                    if (!TextUtils.isEmpty(bean.headerText))
                        topText.setText(bean.headerText);
                    topbuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(bean.mainText)) {
                        topbuilder.append(bean.mainText);
                    }
                    if (!TextUtils.isEmpty(bean.subText)) {
                        topbuilder.append("(").append(bean.subText.substring(0, 1)).append(")");
                    }
                    bottomText.setText(topbuilder.toString());
                    centerText.setText(StampStyles.getCenterText(false));
                    break;
                // Positions 6, 7 and 9 show titleText on top and headerText at the bottom.
                case 6:
                    if (!TextUtils.isEmpty(bean.titleText))
                        topText.setText(bean.titleText);
                    if (!TextUtils.isEmpty(bean.headerText))
                        bottomText.setText(bean.headerText);
                    centerText.setText(StampStyles.getCenterText(true));
                    break;
                case 7:
                    if (!TextUtils.isEmpty(bean.titleText))
                        topText.setText(bean.titleText);
                    if (!TextUtils.isEmpty(bean.headerText))
                        bottomText.setText(bean.headerText);
                    centerText.setText(StampStyles.getCenterText(false));
                    break;
                case 9:
                    if (!TextUtils.isEmpty(bean.titleText))
                        topText.setText(bean.titleText);
                    if (!TextUtils.isEmpty(bean.headerText))
                        bottomText.setText(bean.headerText);
                    break;
                // Position 13 stacks mainText vertically, one char value per line, so "ABC"
                // becomes "A\nB\nC". The visible bottomText2 then shows the first char of subText.
                case 13: {
                    bottomText2.setVisibility(View.VISIBLE);
                    bottombuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(bean.mainText)) {
                        for (int i = 0; i < bean.mainText.length(); i++) {
                            // The last character gets no newline after it, so the stacked text has
                            // no blank line at the end.
                            if (i == bean.mainText.length() - 1) {
                                bottombuilder.append(bean.mainText.substring(i, i + 1));
                            } else {
                                bottombuilder.append(bean.mainText.substring(i, i + 1));
                                bottombuilder.append("\n");
                            }
                        }
                        topText2.setText(bottombuilder.toString());
                    }
                    if (!TextUtils.isEmpty(bean.subText)) {
                        bottomText2.setText(bean.subText.substring(0, 1));
                    }
                    break;
                }
                // Position 12 stacks mainText the same way but hides bottomText2, which a recycled
                // position 13 holder would have left visible.
                case 12: {
                    bottomText2.setVisibility(View.GONE);
                    bottombuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(bean.mainText)) {
                        for (int i = 0; i < bean.mainText.length(); i++) {
                            if (i == bean.mainText.length() - 1) {
                                bottombuilder.append(bean.mainText.substring(i, i + 1));
                            } else {
                                bottombuilder.append(bean.mainText.substring(i, i + 1));
                                bottombuilder.append("\n");
                            }
                        }
                        topText2.setText(bottombuilder.toString());
                    }
                    break;
                }
            }

            // A selected row gets the same rounded outline, coloured from the theme, as in
            // CommonStampAdapter.
            if (bean.selected) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(AppResource.getDimensionPixelSize(ElectronicAdapter.this.getContext(), R.dimen.ux_margin_4dp));
                drawable.setColor(ThemeConfig.getInstance().getB2());
                drawable.setStroke(AppResource.getDimensionPixelSize(ElectronicAdapter.this.getContext(), R.dimen.ux_list_divider_height), ThemeConfig.getInstance().getPrimaryColor());
                itemLayout.setBackground(drawable);
            } else {
                // Reset for recycled holders, so an outline from an earlier selected row does not
                // stay on this view.
                itemLayout.setBackground(null);
            }

            // The description uses stampType, from 22 to 35, not the row position.
            itemView.setContentDescription(StampStyles.getStampDescription(bean.stampType));
            UIAcrRoleUtil.setButtonRole(itemView);
        }

        @Override
        public void onClick(View v) {
            // An unbound holder has no position, so the click is ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && v.getId() == R.id.stamp_item_view) {
                ElectronicStamp stamp = stamps.get(position);
                // A tap on the stamp that is already selected only reports it to the listener
                // again, without any redraw.
                if (selectedStamp == stamp) {
                    if (listener != null) {
                        listener.onSelected(false, position, stamp);
                    }
                    return;
                }
                if (selectedStamp != null) {
                    selectedStamp.selected = false;
                    // Only the stamp object is kept, so its row is found with indexOf before it is
                    // redrawn.
                    int last_index = ElectronicAdapter.this.stamps.indexOf(selectedStamp);
                    ElectronicAdapter.this.notifyItemChanged(last_index);
                }
                stamp.selected = true;
                ElectronicAdapter.this.notifyItemChanged(position);
                selectedStamp = stamp;
                if (listener != null) {
                    // The first argument is always false from this adapter.
                    listener.onSelected(false, position, stamp);
                }
            }
        }
    }
}
