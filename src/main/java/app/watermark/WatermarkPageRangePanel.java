/*
 * Builds a four-row list for choosing which pages a watermark covers (all pages, a typed page
 * list, even pages or odd pages) and keeps that choice in step with a shared PageRangeInfo. The
 * constructor inflates the panel, builds the rows and adapter, then marks the row that matches the
 * incoming settings. A tap on a row's icon, its edit field or the row itself selects it.
 * applySettings then writes the matching range type and subtype into the settings and notifies the
 * listener, and updateItems rereads the settings to redraw the list. Typing in the page list row
 * goes through the same applySettings path.
 */
package app.watermark;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.module.AppController;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.util.res.FmResource;
import app.share2.KeyboardUtil;
import theme.ThemeUtil2;
import ui.DisplayUtil;
import android.text.TextUtils;

import java.util.ArrayList;

public class WatermarkPageRangePanel {

    private View view;   // the top level View

    /**
     * The settings object shown and edited by this panel. applySettings writes into it in place
     * and hands the same instance to the listener, and updateItems reads it back to decide which
     * row is marked.
     */
    private PageRangeInfo settings;

    /**
     * Raw list of PageRangeItem rows built by initItems, where each row's index equals its type (0
     * all, 1 page list, 2 even, 3 odd); code throughout relies on index 1 being the page list row.
     */
    private ArrayList items;
    private RecyclerView listView;
    private PageRangeAdapter adapter;

    private OnSettingsChangedListener listener;

    /**
     * Order matters: setupList needs listView from inflateView, and updateItems needs the items
     * and adapter from setupList. Settings are stored before updateItems so that row taps and the
     * text watcher have an object to write into.
     */
    public WatermarkPageRangePanel(Context context, PageRangeInfo settings) {
        inflateView(context);
        setupList();
        this.settings = settings;

        updateItems(settings);
    }

    private TextWatcher rangeTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Acts only when the typed text differs from the pages already in settings.
            // onBindViewHolder sets the edit field to the stored pages on every bind, and this
            // check keeps that echo from re-applying the settings and calling the listener again.
            // When it passes, the text is saved on row 1, but applySettings writes it to the
            // settings only if row 1 is the selected row.
            if (s != null && s.toString() != null && null != settings && (null == settings.getPages() || !settings.getPages().equals
                    (s.toString()))) {
                ((PageRangeItem)items.get(1)).text = s.toString();
                applySettings(settings);
            }
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter closes the soft keyboard and is consumed; every other key returns false so the
            // edit field handles it.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                hideKeyboard(view);
                return true;
            }
            return false;
        }
    };

    /**
     * Writes the first selected row into newSettings, notifies the listener once, then returns; if
     * no row is selected nothing is written and the listener is not called. For example, a
     * selected even-pages row (type 2) becomes range type 0 with subtype 1, while the page list
     * row becomes range type 2 with its text as the pages, a null text being stored as an empty
     * string.
     */
    private void applySettings(PageRangeInfo newSettings) {
        // The keyboard only serves the page list row, so it is closed whenever another row is the
        // one being applied.
        if(!((PageRangeItem) items.get(1)).selected){
            hideKeyboard(view);
        }
        for (Object obj : items) {
            PageRangeItem item = (PageRangeItem) obj;

            if (!item.selected) {
                continue;
            }

            // range type 0 uses the subtype (0 all, 1 even, 2 odd pages); range type 2 is a custom page list
            switch (item.type) {
                case 0: {
                    newSettings.setRangeType(0);
                    newSettings.setRangeSubtype(0);
                    break;
                }
                case 1:
                    newSettings.setRangeType(2);
                    newSettings.setRangeSubtype(0);
                    if (null == item.text) {
                        item.text = "";
                    }
                    newSettings.setPages(item.text);
                    break;
                case 2:
                    newSettings.setRangeType(0);
                    newSettings.setRangeSubtype(1);
                    break;
                case 3:
                    newSettings.setRangeType(0);
                    newSettings.setRangeSubtype(2);
                    break;
            }

            if (null != listener) {
                listener.onSettingsChanged(newSettings);
            }
            return;
        }
    }

    /**
     * Closes the soft keyboard using the target view's window token; a null target is ignored.
     */
    private static void hideKeyboard(View target) {
        if(target == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    /**
     * Rows start unselected with empty text; updateItems marks the selection and fills the page
     * text from the settings afterwards.
     */
    private void initItems() {
        items = new ArrayList();

        items.add(new PageRangeItem(FmResource.getString("rms_watermark_all_pages", R.string.rms_watermark_all_pages), "", false, 0));
        items.add(new PageRangeItem(FmResource.getString("rms_watermark_pages", R.string.rms_watermark_pages), "", false, 1));
        items.add(new PageRangeItem(FmResource.getString("rms_watermark_even_pages", R.string.rms_watermark_even_pages), "", false, 2));
        items.add(new PageRangeItem(FmResource.getString("rms_watermark_odd_pages", R.string.rms_watermark_odd_pages), "", false, 3));
    }

    private void setupList() {
        initItems();

        adapter = new PageRangeAdapter();

        listView.setLayoutManager(new FmLinearLayoutManager(AppController.getInstance().getCompatContext()));
        listView.setAdapter(adapter);

        // Posted so it runs after the list has laid out its rows, giving the first row focus when
        // the panel appears.
        listView.post(new Runnable() {

            @Override
            public void run() {
                if (listView.getLayoutManager() != null) {
                    View child = listView.getLayoutManager().getChildAt(0);
                    if (child != null) {
                        child.requestFocus();
                    }
                }
            }
        });
    }

    private void inflateView(Context context) {
        view = View.inflate(context, FmResource.getResId(FmResource.R2.layout, "", R.layout.old_50000_rms_watermark_page_range_panel), null);

        listView = (RecyclerView) view.findViewById(R.id.rms_watermark_position_page_range_options_listview);

        // On phones, closing the soft keyboard resets the panel's padding to zero; the opened
        // callback does nothing here.
        if (!DisplayUtil.isPad()) {
            KeyboardUtil.registerKeyboardListener(AppController.getInstance().getContext(), new KeyboardUtil.KeyboardListener() {
                @Override
                public void onKeyboardClosed() {
                    view.setPadding(0, 0, 0, 0);
                }

                @Override
                public void onKeyboardOpened(int keyboardSize) {

                }
            });
        }
    }

    /**
     * Rebuilds the selection from the settings rather than from the tapped row. All rows are
     * cleared, then range type 0 picks row 0, 2 or 3 for subtype 0, 1 or 2, and range type 2 picks
     * row 1. Any other type or subtype leaves no row selected. The stored pages are always copied
     * into row 1, and the adapter redraws every row.
     */
    private void updateItems(PageRangeInfo settings) {
        for (int i = 0; i < items.size(); i++) {
            ((PageRangeItem) items.get(i)).selected = false;
        }

        switch (settings.getRangeType()) {
            case 0:
                switch (settings.getRangeSubtype()) {
                    case 0:
                        ((PageRangeItem) items.get(0)).selected = true;
                        break;
                    case 1:
                        ((PageRangeItem) items.get(2)).selected = true;
                        break;
                    case 2:
                        ((PageRangeItem) items.get(3)).selected = true;
                        break;
                }
                break;
            case 2:
                ((PageRangeItem) items.get(1)).selected = true;
                break;
        }
        ((PageRangeItem) items.get(1)).text = settings.getPages();

        adapter.notifyDataSetChanged();
    }

    public View getView() {
        return view;
    }

    public void setListener(OnSettingsChangedListener listener) {
        this.listener = listener;
    }

    class PageRangeAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final PageRangeItem item = (PageRangeItem) items.get(position);

            PageRangeViewHolder holder = (PageRangeViewHolder) viewHolder;

            holder.titleText.setText(item.title);
            // Only the page list row shows the edit field; it is refilled on each bind from row
            // 1's text, with null or empty text shown as an empty field.
            if (item.type == 1) {
                holder.rangeEdit.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(item.text)){
                    holder.rangeEdit.setText(item.text);
                }else{
                    holder.rangeEdit.setText("");
                }
                holder.rangeEdit.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View token, MotionEvent event) {
                        // When the row is already selected, false lets the touch reach the edit
                        // field so it can take focus and place the cursor; otherwise the touch
                        // selects the page list row and is consumed.
                        if (item.selected) return false;

                        for (Object obj : items) {
                            PageRangeItem pItem = (PageRangeItem) obj;
                            pItem.selected = false;
                        }

                        // Selection is set here only so applySettings knows which row to write;
                        // updateItems then re-derives the marks from the settings it just changed.
                        item.selected = true;
                        applySettings(settings);
                        updateItems(settings);
                        return true;
                    }
                });
                holder.rangeEdit.addTextChangedListener(rangeTextWatcher);
                holder.rangeEdit.setOnKeyListener(keyListener);//相应回车结束键盘显示
            } else {
                holder.rangeEdit.setVisibility(View.GONE);
            }

            holder.selectedIcon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View token, MotionEvent event) {
                    // Same selection path as the edit field: an already selected row lets the
                    // touch pass, while any other row becomes the only selected one, is applied,
                    // and the list is redrawn.
                    if (item.selected) return false;
                    for (Object obj : items) {
                        PageRangeItem pItem = (PageRangeItem) obj;
                        pItem.selected = false;
                    }
                    item.selected = true;
                    applySettings(settings);
                    updateItems(settings);

                    return true;
                }
            });

            // Selected rows get the primary text color and the check drawable; resource 0 clears
            // the icon from unselected rows.
            if (item.selected) {
                holder.titleText.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary_text));
                holder.selectedIcon.setImageResource(FmResource.getResId(FmResource.R2.drawable, "", R.drawable._30500_hm_select_normal));
            } else {
                holder.titleText.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t4_text));
                holder.selectedIcon.setImageResource(0);
            }

            // after the list refreshes, move focus to the clicked row, or to its edit field for the page range row
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read before updateItems refreshes the list. The focus step
                    // then waits 100 milliseconds on the toolbar's handler so that it runs after
                    // the click and the refresh it triggered.
                    final int adapterPosition = viewHolder.getAdapterPosition();
                    final boolean isEdit = (item.type == 1);
                    if (item.selected) return;
                    for (Object obj : items) {
                        PageRangeItem pItem = (PageRangeItem) obj;
                        pItem.selected = false;
                    }
                    item.selected = true;
                    applySettings(settings);
                    updateItems(settings);
                    AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listView.getLayoutManager() != null) {
                                View child = listView.getLayoutManager().getChildAt(adapterPosition);
                                if (child != null) {
                                    if (isEdit) {
                                        View view = child.findViewById(FmResource.getResId(FmResource.R2.id, "", com.zaltero.mobile.pdf.lite.R.id.rms_watermark_page_range_edittext));
                                        if (view != null) {
                                            view.requestFocus();
                                        }
                                    } else {
                                        child.requestFocus();
                                    }
                                }
                            }
                        }
                    }, 100);
                }
            });
            // The accessibility description adds the selected label after the title only for the
            // selected row.
            holder.itemView.setContentDescription(item.title + (item.selected ? FmResource.getString(R.string.atb_selected) : ""));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout; whether the edit field shows is decided on each
            // bind, not by view type.
            View scConvertView = (View) View.inflate(AppController.getInstance().getCompatContext(),
                    FmResource.getResId(FmResource.R2.layout, "", R.layout.old_50000_rms_watermark_page_range_item), null);
            PageRangeViewHolder viewHolder = new PageRangeViewHolder(scConvertView);
            return viewHolder;
        }
    }

    /** One row of the page range list: all, custom pages (with the typed text), even, odd. */
    static class PageRangeItem {
        String title;
        String text;
        boolean selected;
        int type;

        PageRangeItem(String title, String text, boolean selected, int type) {
            this.title = title;
            this.text = text;
            this.selected = selected;
            this.type = type;
        }
    }

    static class PageRangeViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        EditText rangeEdit;
        ImageView selectedIcon;
        public PageRangeViewHolder(View convertView) {
            super(convertView);
            titleText = (TextView) convertView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_watermark_page_range_textview));
            rangeEdit = (EditText) convertView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_watermark_page_range_edittext));
            // On tablets the edit field keeps the keyboard from taking the whole screen.
            if (DisplayUtil.isPad()) {
                rangeEdit.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
            }
            selectedIcon = (ImageView) convertView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_watermark_page_range_selected_img));

        }
    }
}
