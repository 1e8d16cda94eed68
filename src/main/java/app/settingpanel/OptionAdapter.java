/*
 * Supplies the rows of a ListView of text options and marks one checked row with a tick, selected
 * and activated state, and a checked radio-button role for accessibility. Row clicks and releases
 * of Enter, D-pad centre or Space are passed back through the ListView's performItemClick, so the
 * list's own item-click listener decides what a choice does.
 */
package app.settingpanel;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;

public class OptionAdapter extends BaseAdapter {

    private String[] options;
    private Context context;
    /**
     * Row that shows the tick and is reported as checked; starts at row 0.
     */
    private int checkedPosition = 0;
    /**
     * Row followed by keyboard selection; -1 means none yet.
     */
    private int selectedPosition = -1;

    public OptionAdapter(Context context, String[] options) {
        this.context = context;
        this.options = options;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        // Only an unset (negative) selection is seeded, so the first check also places the
        // selection, while later checks leave a tracked selection alone.
        if (selectedPosition < 0)
            selectedPosition = checkedPosition;
    }

    @Override
    public int getCount() {
        return options.length;
    }

    @Override
    public Object getItem(int i) {
        return options[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        // Recycled rows carry their ViewHolder as tag, so view lookups happen only when a row is
        // first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.nui_setting_cpdf_collect_item, parent, false);
            holder.label = view.findViewById(R.id.setting_cpdf_collect_item_type);
            holder.selectIcon = view.findViewById(R.id.setting_cpdf_collect_item_select);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.label.setText(options[position]);
        view.setSelected(position == checkedPosition);
        view.setActivated(position == checkedPosition);
        // Listeners are reset on every bind because a recycled view may have served another
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (parent instanceof ListView) {
                    ((ListView) parent).performItemClick(view, position, getItemId(position));
                }
            }
        });
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on key release gives one item click per press.
                if (event.getAction() != KeyEvent.ACTION_UP)
                    return false;
                boolean isEnter = keyCode == KeyEvent.KEYCODE_ENTER ||
                        keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                        keyCode == KeyEvent.KEYCODE_SPACE;
                if (isEnter && parent instanceof ListView) {
                    ((ListView) parent).performItemClick(v, position, getItemId(position));
                    return true;
                }
                return false;
            }
        });

        // INVISIBLE rather than GONE keeps the icon's space on every row.
        if (position == checkedPosition) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else
            holder.selectIcon.setVisibility(View.INVISIBLE);

        view.setContentDescription(options[position]);
        // The getter reads checkedPosition when queried, so the reported state follows later
        // changes without a rebind.
        UIAcrRoleUtil.setRadioButtonRole(view, new UIAcrRoleUtil.IBoolValueGetter() {
            @Override
            public boolean getRoleValue() {
                return position == checkedPosition;
            }
        });
        return view;
    }

    private class ViewHolder {
        private TextView label;
        private ImageView selectIcon;
    }
}
