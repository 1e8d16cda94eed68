package annot.propbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import panel.PanelHost;

/**
 * The rows of the property bar's note icon page: icon and title a row, in the order of
 * PanelHost.NOTE_TYPE_VALUES; the row of the selected note type is checked.
 */
class ListStyleAdapter extends BaseAdapter {
    final Context context;
    final int[] icons;
    final String[] titles;
    int selectedType;

    ListStyleAdapter(Context context, int[] icons, String[] titles) {
        this.context = context;
        this.icons = icons;
        this.titles = titles;
    }

    /** Checks the row of the note type (a NOTE_TYPE_VALUES value). */
    void select(int noteType) {
        selectedType = noteType;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        row.setText(titles[position]);
        int icon = icons != null && position < icons.length ? icons[position] : 0;
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
        row.setCompoundDrawablePadding((int) (12 * context.getResources().getDisplayMetrics().density));
        row.setChecked(position < PanelHost.NOTE_TYPE_VALUES.length && PanelHost.NOTE_TYPE_VALUES[position] == selectedType);
        return row;
    }
}
