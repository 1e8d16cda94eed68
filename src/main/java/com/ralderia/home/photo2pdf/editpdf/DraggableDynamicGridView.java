/*
 * Couples a DynamicGridView's long-press, drag and drop events. A long press enters edit mode and
 * shows two trash icons, each position change during a drag is forwarded to the adapter's
 * movePDFPage, and a drop ends edit mode and hides the icons. setTrashBin must be called before
 * the first long press or drop, since both use the icons.
 */
package com.ralderia.home.photo2pdf.editpdf;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

public class DraggableDynamicGridView implements
		AdapterView.OnItemLongClickListener, DynamicGridView.OnDragListener, DynamicGridView.OnDropListener {
	
	private static final String TAG = DraggableDynamicGridView.class.getSimpleName();
	
	private DynamicGridView gridView;
	
	private ImageView trashBin;
	private ImageView circleTrash;

	public DraggableDynamicGridView(DynamicGridView gridView) {
		this.gridView = gridView;
		gridView.setOnDragListener(this);
		gridView.setOnItemLongClickListener(this);
		gridView.setOnDropListener(this);
	}

	@Override
	public void onDragStarted(int position) {
		Log.d(TAG, "drag started at position " + position);
	}

	@Override
	public void onDragPositionsChanged(int oldPosition, int newPosition) {
		// The grid's adapter must be a NormalThumbGridAdapter, or this cast throws.
		NormalThumbGridAdapter thumbGridAdapter = (NormalThumbGridAdapter) gridView
				.getAdapter();
		thumbGridAdapter.movePDFPage(oldPosition, newPosition);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		// A press reported at the adapter count is consumed without entering edit mode.
		if(position==adapterView.getAdapter().getCount()) return true;
		gridView.startEditMode(position);
		trashBin.setVisibility(View.VISIBLE);
		circleTrash.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public void onActionDrop() {
		gridView.stopEditMode();
		trashBin.setVisibility(View.INVISIBLE);
		circleTrash.setVisibility(View.INVISIBLE);
	}

	public void setTrashBin(ImageView trashBin,ImageView circleTrash) {
		this.trashBin = trashBin;
		this.circleTrash=circleTrash;
	}
}
