/*
 * Lists one preview row per style id in StyleConstants.styleIds. Each row draws the same text in
 * its own font style, with a check on the selected style. updateStyles loads the text and the
 * selected style from one part of a signature. A row tap only reports its style id to the
 * StyleSelectListener; the checks change only when updateStyles runs again.
 */
package com.fx.module.esign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.browser.adapter.SuperAdapter;
import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;
import com.fx.module.esign.EsignBitmapUtil;
import com.fx.module.esign.StyleConstants;
import com.fx.util.res.FmResource;

import java.util.ArrayList;
import java.util.List;

import app.model.SignatureBean;

public class ESignTextStylesAdapter extends SuperAdapter<ESignTextStylesAdapter.StyleItem> {
    private StyleSelectListener listener;
    /**
     * Filled once in the constructor, in styleIds order and all unselected. Nothing here adds or
     * removes rows after that.
     */
    private final List styles = new ArrayList<>();

    public ESignTextStylesAdapter(Context context) {
        super(context);
        for (int styleId : StyleConstants.styleIds) {
            StyleItem item = new StyleItem();
            item.styleId = styleId;
            item.selected = false;
            styles.add(item);
        }
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.esign_create_type_styles_item, parent, false);
        return new StyleViewHolder(view);
    }

    @Override
    public StyleItem getDataItem(int position) {
        return (StyleItem) styles.get(position);
    }

    /**
     * Uses the primary part when bPrimary is set, otherwise the secondary. The part's sourcePath
     * becomes every row's preview text, and its pageNumber is the style id to check. With no such
     * part the text is empty and the id is -1, which checks no row unless a style uses that id. A
     * part with pageNumber 3 checks only the row whose styleId is 3.
     */
    public void updateStyles(boolean bPrimary, SignatureBean item) {
        int styleId = -1;
        String text = "";
        if (bPrimary) {
            if (item.primary != null) {
                text = item.primary.sourcePath;
                styleId = item.primary.pageNumber;
            }
        } else {
            if (item.secondary != null) {
                text = item.secondary.sourcePath;
                styleId = item.secondary.pageNumber;
            }
        }

        for (Object obj : styles) {
            StyleItem styleItem = (StyleItem) obj;
            styleItem.text = text;
            styleItem.selected = (styleItem.styleId == styleId);
        }
        // Redraws every row, since every row's text may have changed.
        notifyUpdateData();
    }

    public void setListener(StyleSelectListener styleSelectListener) {
        listener = styleSelectListener;
    }

    public void notifyUpdateData() {
        super.notifyDataSetChanged();
    }

    /**
     * Row model: styleId selects the font, text is the preview string, and selected shows the
     * check.
     */
    public static class StyleItem extends BaseBean {
        public int styleId;
        public String text;
        public boolean selected;
    }

    public interface StyleSelectListener {
        void onStyleClick(int styleId);
    }

    class StyleViewHolder extends SuperViewHolder {
        private final TextView previewText;
        private final ImageView checkIcon;

        public StyleViewHolder(View itemView) {
            super(itemView);
            previewText = (TextView) itemView.findViewById(R.id.esign_type_style_preview);
            checkIcon = (ImageView) itemView.findViewById(R.id.esign_type_change_style_check);
            itemView.findViewById(R.id.esign_type_item_view).setOnClickListener(this);
        }

        @Override
        public void bind(BaseBean bean, int position) {
            StyleItem styleItem = (StyleItem) bean;
            EsignBitmapUtil.applyFontStyle(previewText, styleItem.styleId);
            previewText.setText(styleItem.text);
            checkIcon.setVisibility(styleItem.selected ? View.VISIBLE : View.INVISIBLE);

            // The accessibility text is the style's name followed by its selected or unselected
            // state.
            itemView.setContentDescription(EsignBitmapUtil.getFontStyleName(styleItem.styleId)
                    + FmResource.getString(styleItem.selected ? R.string.atb_selected : R.string.atb_unselected));
        }

        @Override
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION)
                return;
            int viewId = view.getId();
            StyleItem styleItem = (StyleItem) styles.get(adapterPosition);

            // Only the row container is registered for clicks. Without a listener, a tap does
            // nothing except the announcement below.
            if (viewId == R.id.esign_type_item_view) {
                if (listener != null)
                    listener.onStyleClick(styleItem.styleId);
            }
            view.announceForAccessibility(FmResource.getString(R.string.atb_selected));
        }
    }
}
