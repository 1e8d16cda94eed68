package annot.propbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/** The rows of the property bar's font size page: one size a row, checked where selected is set. */
class FontSizeAdapter extends BaseAdapter {
    final Context context;
    final float[] sizes;
    final boolean[] selected;

    FontSizeAdapter(Context context, float[] sizes, boolean[] selected) {
        this.context = context;
        this.sizes = sizes;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return sizes == null ? 0 : sizes.length;
    }

    @Override
    public Object getItem(int position) {
        return sizes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        float size = sizes[position];
        row.setText(size == (int) size ? String.valueOf((int) size) : String.valueOf(size));
        row.setChecked(selected != null && position < selected.length && selected[position]);
        return row;
    }
}
