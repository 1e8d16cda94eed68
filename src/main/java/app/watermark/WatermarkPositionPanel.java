/*
 * Lets the user choose one of nine watermark positions, stored as a single index whose remainder
 * by 3 is the vertical choice (top, center, bottom) and whose quotient by 3 is the horizontal
 * choice (left, center, right). The panel has a main mode showing the two current labels and two
 * list modes, one per axis, switched by showPanel through panelMode. Tapping a row on the main
 * view opens that axis's list, which populateOptions fills with the current choice checked.
 * Picking an entry changes only that axis, tells the listener the new index and redraws the list,
 * and going back refreshes the labels.
 */
package app.watermark;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.module.AppController;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.util.res.FmResource;
import theme.ThemeUtil2;

import java.util.ArrayList;

public class WatermarkPositionPanel {

    /**
     * 0 shows the main view with both labels, 1 the vertical list, 2 the horizontal list; list
     * clicks are ignored in mode 0.
     */
    private int panelMode;

    private View view;   // the top level View

    private ArrayList options;

    private View titleView;
    private TextView verticalText;

    private TextView horizontalText;

    RelativeLayout vertRow, horzRow;


    private View specificTitle, specificTitleBack;

    private LinearLayout mainSelectLayout;
    private ListView specificList;
    private PositionAdapter adapter;

    /**
     * Position index from 0 to 8; the default branches in updateLabels show top and left for
     * values outside that range.
     */
    private int selectedIndex;
    IUIBaseBarItem barItem;

    private OnValueChangedListener listener;

    /**
     * barItem is assigned after bindClicks, which works because only the click handlers read it
     * and they run later. showPanel(0) shows the main view and fills both labels from the starting
     * index.
     */
    public WatermarkPositionPanel(Context context, int index, IUIBaseBarItem barItem) {
        inflateViews(context);
        initAdapter();

        this.selectedIndex = index;

        showPanel(0);
        bindClicks();
        this.barItem = barItem;
    }

    private void bindClicks() {
        vertRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After switching content, the panel host is given the bar item's current
                // on-screen bounds; each of the three navigation clicks repeats this step.
                showPanel(1);
                populateOptions(1, selectedIndex);
                Rect rect = new Rect();
                barItem.getContentView().getGlobalVisibleRect(rect);
                AppController.getInstance().getFontCache().getPanelHost().updateRect(new RectF(rect));
            }
        });
        horzRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPanel(2);
                populateOptions(2, selectedIndex);
                Rect rect = new Rect();
                barItem.getContentView().getGlobalVisibleRect(rect);
                AppController.getInstance().getFontCache().getPanelHost().updateRect(new RectF(rect));
            }
        });

        specificTitleBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPanel(0);
                Rect rect = new Rect();
                barItem.getContentView().getGlobalVisibleRect(rect);
                AppController.getInstance().getFontCache().getPanelHost().updateRect(new RectF(rect));
            }
        });

        specificList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the index holds the horizontal position * 3 + the vertical position
                int newIndex = selectedIndex;
                if (panelMode == 1) {
                    // Keeps the horizontal part and replaces the vertical part. With selectedIndex
                    // 5 (center, bottom), choosing top (position 0) gives 5 / 3 * 3 + 0 = 3, which
                    // is center and top. In mode 2, choosing right (position 2) from 5 gives 5 % 3
                    // + 2 * 3 = 8, which is right and bottom.
                    newIndex = (selectedIndex / 3 * 3) + position;
                } else if (panelMode == 2) {
                    newIndex = selectedIndex % 3 + (position * 3);
                } else {
                    return;
                }
                // Picking the already checked entry neither notifies the listener nor redraws.
                if (selectedIndex == newIndex) {
                    return;
                }
                selectedIndex = newIndex;
                if (listener != null) {
                    listener.onValueChanged(selectedIndex);
                }

                // The list stays open with the check mark moved; the main labels are refreshed
                // only when showPanel(0) runs on going back.
                populateOptions(panelMode, selectedIndex);
            }
        });
    }

    private void initAdapter() {
        options = new ArrayList();
        adapter = new PositionAdapter();
        specificList.setAdapter(adapter);
    }

    private void inflateViews(Context context) {
        view = View.inflate(context, FmResource.getResId(FmResource.R2.layout, "", R.layout.old_50000_rms_watermark_location_panel), null);

        titleView = view.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_watermark_position_title));

        specificTitle = view.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_watermark_position_specific_title));

        specificTitleBack = view.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_watermark_position_specific_title_back_item));

        mainSelectLayout = (LinearLayout) view.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_watermark_position_main_select_layout));
        vertRow = (RelativeLayout) view.findViewById(R.id.nui_rms_wt_position_vert_rl);
        verticalText = (TextView) view.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_watermark_position_vertical));
        horzRow = (RelativeLayout) view.findViewById(R.id.nui_rms_wt_position_horz_rl);
        horizontalText = (TextView) view.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_watermark_position_horizontal));
        specificList = (ListView) view.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_watermark_position_specific_select_layout));
    }

    /**
     * The local selectedIndex shadows the field and holds the checked row for the chosen axis:
     * index % 3 for mode 1 and index / 3 for mode 2. Each option's value equals its row position.
     * The range check leaves nothing checked when that row number falls outside 0 to 2, such as
     * index 10 in mode 2, which gives 3.
     */
    private void populateOptions(int mode, int index) {
        options.clear();

        int selectedIndex = 0;
        if (mode == 1) {
            selectedIndex = index % 3;

            options.add(new PositionOption(FmResource.getString("rms_watermark_position_top", R.string.rms_watermark_position_top), 0, false));

            options.add(new PositionOption(FmResource.getString("rms_watermark_position_center", R.string.rms_watermark_position_center), 1, false));

            options.add(new PositionOption(FmResource.getString("rms_watermark_position_bottom", R.string.rms_watermark_position_bottom), 2, false));
        } else if (mode == 2) {
            selectedIndex = index / 3;

            options.add(new PositionOption(FmResource.getString("rms_watermark_position_left", R.string.rms_watermark_position_left), 0, false));

            options.add(new PositionOption(FmResource.getString("rms_watermark_position_center", R.string.rms_watermark_position_center), 1, false));

            options.add(new PositionOption(FmResource.getString("rms_watermark_position_right", R.string.rms_watermark_position_right), 2, false));
        }
        if (0 <= selectedIndex && selectedIndex <= 2) {
            ((PositionOption) options.get(selectedIndex)).selected = true;
        }

        adapter.notifyDataSetChanged();
    }

    private void updateLabels() {
        // Negative indexes give a negative remainder in Java and fall to the default, so -1 shows
        // top here and, since -1 / 3 is 0, left below.
        switch (selectedIndex % 3) {
            case 0:
                verticalText.setText(R.string.rms_watermark_position_top);
                break;
            case 1:
                verticalText.setText(R.string.rms_watermark_position_center);
                break;
            case 2:
                verticalText.setText(R.string.rms_watermark_position_bottom);
                break;
            default:
                verticalText.setText(R.string.rms_watermark_position_top);
                break;
        }

        switch (selectedIndex / 3) {
            case 0:
                horizontalText.setText(R.string.rms_watermark_position_left);
                break;
            case 1:
                horizontalText.setText(R.string.rms_watermark_position_center);
                break;
            case 2:
                horizontalText.setText(R.string.rms_watermark_position_right);
                break;
            default:
                horizontalText.setText(R.string.rms_watermark_position_left);
                break;
        }
    }

    /**
     * Only mode 0 refreshes the labels; a mode other than 0, 1 or 2 stores panelMode but changes
     * no visibility.
     */
    private void showPanel(int mode) {
        this.panelMode = mode;

        if (mode == 0) {
            titleView.setVisibility(View.VISIBLE);
            specificTitle.setVisibility(View.GONE);

            mainSelectLayout.setVisibility(View.VISIBLE);
            specificList.setVisibility(View.GONE);

            updateLabels();
        } else if (mode == 2 || mode == 1) {
            titleView.setVisibility(View.GONE);
            specificTitle.setVisibility(View.VISIBLE);

            mainSelectLayout.setVisibility(View.GONE);
            specificList.setVisibility(View.VISIBLE);
        }
    }

    public View getView3() {
        return view;
    }

    public void setListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    class PositionAdapter extends BaseAdapter {

        @Override
        public PositionOption getItem(int arg0) {
            return (PositionOption) options.get(arg0);
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            View scConvertView = convertView;
            PositionItemHolder holder;
            // Rows are reused through the holder stored in the view's tag, so findViewById runs
            // only when a row is first inflated.
            if (scConvertView == null) {
                holder = new PositionItemHolder();
                scConvertView = (View) View.inflate(
                        AppController.getInstance().getCompatContext(),
                        FmResource.getResId(FmResource.R2.layout, "", R.layout.old_50000_rms_watermark_position_item),
                        null);
                holder.label = (TextView) scConvertView.findViewById(R.id.rms_watermark_position_textview);
                holder.checkIcon = scConvertView.findViewById(R.id.rms_watermark_position_selected_img);
                scConvertView.setTag(holder);
            } else {
                holder = (PositionItemHolder) scConvertView.getTag();
            }

            holder.label.setText(getItem(index).text);
            if (getItem(index).selected) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.label.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary_text));
            } else {
                // INVISIBLE keeps the check icon's space, so the labels line up whether or not a
                // row is checked.
                holder.checkIcon.setVisibility(View.INVISIBLE);
                holder.label.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t4_text));
            }

            return scConvertView;
        }
    }

    /** One position choice: its label, its value and whether it is the chosen one. */
    static class PositionOption {
        String text;
        int value;
        boolean selected;

        PositionOption(String text, int value, boolean selected) {
            this.text = text;
            this.value = value;
            this.selected = selected;
        }
    }

    static class PositionItemHolder {
        TextView label;
        View checkIcon;
    }
}
