package annot.propbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/** The rows of the property bar's font page: one font name a row, the selected one checked. */
class FontNameAdapter extends BaseAdapter {
    final Context context;
    final String[] names;
    /** The checked row; -1 checks none. */
    int selectedIndex;

    FontNameAdapter(Context context, String[] names, int selectedIndex) {
        this.context = context;
        this.names = names;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        row.setText(names[position]);
        row.setChecked(position == selectedIndex);
        return row;
    }
}
