/*
 * Backs the language list with one row per entry, a label and a check icon that marks selection.
 * Rows are drawn from each item's isSelector state in bind. A click flips that flag on the same
 * object in the shared list, tells the SelectionListener, then updates the icon directly instead
 * of rebinding the row. setLanguagesList and setSelectionListener must both be called before the
 * adapter is attached and clicked, since item count, data lookup and clicks read them directly.
 */
package com.fx.module.ocr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.browser.adapter.SuperAdapter;
import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;

import app.convert.SelectableItem;

import java.util.List;

public class CurrentLanguagesSupportedAdapter extends SuperAdapter<SelectableItem> {
    private UIExtensionsManager uiManager;
    private List languages;
    class LanguageViewHolder extends SuperViewHolder {
        private TextView label;
        private ImageView checkIcon;
        public LanguageViewHolder(final View itemView) {
            super(itemView);
            checkIcon = (ImageView) itemView.findViewById(R.id.current_languages_supported_item_selector);
            label = (TextView) itemView.findViewById(R.id.current_languages_supported_item_text);
        }

        @Override
        public void bind(BaseBean item, int position) {
            SelectableItem languageInfo = (SelectableItem) item;
            // Unselected rows hide the icon as INVISIBLE, not GONE, so its space stays and labels
            // line up across rows.
            if (languageInfo.isSelector()) {
                checkIcon.setVisibility(View.VISIBLE);
                checkIcon.setSelected(true);
            } else {
                checkIcon.setVisibility(View.INVISIBLE);
                checkIcon.setSelected(false);
            }
            // Tint is set on every bind so recycled rows pick up the current primary icon color.
            ThemeUtil.setTintList(checkIcon, ThemeUtil.getPrimaryIconColor(context));
            label.setText(languageInfo.getValue());

            itemView.setContentDescription(languageInfo.getValue());
            // The getter reads the item's state each time it is asked, so accessibility reports
            // the toggled value after a click without a rebind.
            UIAcrRoleUtil.setRadioButtonRole(itemView, new UIAcrRoleUtil.IBoolValueGetter() {
                @Override
                public boolean getRoleValue() {
                    return languageInfo.isSelector();
                }
            });
        }

        @Override
        public void onClick(View v) {
            // The adapter position indexes the same list that getDataItem reads, so the toggled
            // object is the one this row shows.
            int position = getAdapterPosition();
            SelectableItem languageInfo = (SelectableItem) languages.get(position);
            // Example: an unselected item becomes selected, the listener receives it with the new
            // state, and the icon turns visible and selected.
            languageInfo.setSelector(!languageInfo.isSelector());
            selectionListener.onItemSelected(position, languageInfo);
            checkIcon.setVisibility(languageInfo.isSelector() ? View.VISIBLE : View.INVISIBLE);
            checkIcon.setSelected(languageInfo.isSelector());

        }

    }
    private SelectionListener selectionListener;
    private Context context;
    public CurrentLanguagesSupportedAdapter(Context context, UIExtensionsManager uiExtensionsManager) {
        super(context);
        this.context = context;
        this.uiManager = uiExtensionsManager;
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so setLanguagesList must have run before the RecyclerView
        // queries the count.
        return languages.size();
    }

    @Override
    public SelectableItem getDataItem(int position) {
        return (SelectableItem) languages.get(position);
    }

    void setSelectionListener(SelectionListener listener){
        selectionListener = listener;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached; the RecyclerView
        // attaches the row itself.
        return new LanguageViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.nui_current_languages_supported_item, parent, false));
    }

    void setLanguagesList(List list){
        languages = list;
    }

    interface SelectionListener{
        void onItemSelected(int position, SelectableItem item);
    }
}
