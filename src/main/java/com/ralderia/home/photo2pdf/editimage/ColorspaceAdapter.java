/*
 * Spinner adapter whose drop-down rows show a colorspace icon taken from each ColorspaceItem's
 * resource id. Entry 0 is drawn as a zero-size view, so it acts as a placeholder that never
 * appears in the open list. The closed spinner keeps ArrayAdapter's default text view.
 */
package com.ralderia.home.photo2pdf.editimage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.zaltero.mobile.pdf.lite.R;

import java.util.ArrayList;

public class ColorspaceAdapter extends ArrayAdapter<ColorspaceItem> {
	private Activity activity;
	private ArrayList<ColorspaceItem> colorspaces;

	public ColorspaceAdapter(Activity activity, int textViewResourceId,
			ArrayList<ColorspaceItem> colorspaces) {
		super(activity, textViewResourceId, colorspaces);
		this.activity = activity;
		this.colorspaces = colorspaces;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			convertView = new NothingSelectedView();
		} else {
			// A recycled placeholder has no colorspace image view, so it must be replaced by a
			// freshly inflated row rather than reused.
			if (convertView == null || convertView instanceof NothingSelectedView) {
				LayoutInflater inflater = activity.getLayoutInflater();
				convertView = inflater
						.inflate(
								R.layout._60000_photo2pdf_fragment_editimage_colorspaces_spinner_row,
								parent, false);
			}
			ColorspaceItem colorspace = colorspaces.get(position);
			ImageView iv = (ImageView) convertView.findViewById(R.id.colorspace);
			
			// Items built with a title instead of a resource id return 0 here, which clears the
			// background.
			iv.setBackgroundResource(colorspace.getResourceId());
		}
		return convertView;
	}

	public class NothingSelectedView extends View {
		public NothingSelectedView() {
			super(activity);
			setLayoutParams(new AbsListView.LayoutParams(0, 0));
		}
	}
}
