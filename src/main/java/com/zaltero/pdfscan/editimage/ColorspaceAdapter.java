/*
 * Spinner adapter over ColorspaceItem entries whose drop-down rows show each item's image as a
 * background, with position 0 drawn as an invisible zero-sized view. getDropDownView reuses a
 * recycled row unless it is that placeholder, and inflates a fresh row otherwise.
 */
package com.zaltero.pdfscan.editimage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.zaltero.pdfscan.R;

import java.util.ArrayList;

public class ColorspaceAdapter extends ArrayAdapter {

    private Activity activity;
    private ArrayList items;

    public ColorspaceAdapter(Activity activity, int textViewResourceId, ArrayList objects) {
        super(activity, textViewResourceId, objects);

        this.activity = activity;
        this.items = objects;
    }

    @Override
    public View getDropDownView(int position, View v, ViewGroup parent) {
        View row;
        // Position 0 never reads items, so whatever object sits there is never cast to
        // ColorspaceItem.
        if (position == 0) {
            row = new NothingSelectedView();
        } else {
            // A recycled placeholder has no colorspace ImageView, so findViewById below would
            // return null on it; it is replaced by a newly inflated row.
            if (v == null || v instanceof NothingSelectedView) {
                row = activity.getLayoutInflater().inflate(R.layout.fx_photo2pdf_colorspaces_spinner_row, parent, false);
            } else {
                row = v;
            }
            ColorspaceItem item = (ColorspaceItem) items.get(position);
            ImageView img = (ImageView) row.findViewById(R.id.colorspace);
            img.setBackgroundResource(item.getResId());
        }
        return row;
    }

    /**
     * Zero-sized placeholder row used for position 0 of the drop-down list.
     */
    public class NothingSelectedView extends View {
        public NothingSelectedView() {
            super(activity);
            setLayoutParams(new AbsListView.LayoutParams(0, 0));
        }
    }
}
