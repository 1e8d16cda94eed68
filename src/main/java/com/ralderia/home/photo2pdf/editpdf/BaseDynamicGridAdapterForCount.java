/*
 * List-backed grid adapter whose items are also registered through the superclass's stable-id
 * methods. Every mutator keeps mItems and those stable ids in step and then calls
 * notifyDataSetChanged. The column count it reports is stored here so the grid can change it at
 * run time.
 */
package com.ralderia.home.photo2pdf.editpdf;

import android.content.Context;
import android.content.res.Resources;

import com.ralderia.home.photo2pdf.browser.AddDocumentPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseDynamicGridAdapterForCount extends
		AbstractDynamicGridAdapter {
	/**
	 * Static, so every instance shares it. Only getItem(row, column) reads it.
	 */
	public static ArrayList<Object> mGetItems = new ArrayList<Object>();
	private ArrayList<Object> mItems = new ArrayList<Object>();
	private Context mContext;
	private int mColumnCount;

	protected BaseDynamicGridAdapterForCount(Context context, int columnCount) {
		mContext = context;
		mColumnCount = columnCount;
	}

	public BaseDynamicGridAdapterForCount(Context context, List<?> items,
			int columnCount) {
		mContext = context;
		mColumnCount = columnCount;
		init(items);
	}

	/**
	 * Used by the list constructor and by set. Ids are registered before the items are appended,
	 * in the same order.
	 */
	private void init(List<?> items) {
		addAllStableId(items);
		mItems.addAll(items);
	}

	private void addAddDocument() {
		Resources res = mContext.getResources();
		AddDocumentPage addDoc = new AddDocumentPage(res);
		addStableId(addDoc);
		mItems.add(addDoc);
	}

	public void set(List<?> items) {
		clear();
		init(items);
		notifyDataSetChanged();
	}

	public void clear() {
		clearStableIdMap();
		mItems.clear();
		notifyDataSetChanged();
	}

	public void add(Object item) {
		addStableId(item);
		int AddDocumentIndex = mItems.size();
		mItems.add(AddDocumentIndex, item);
		notifyDataSetChanged();
	}

	public void add(int index, Object item) {
		addStableId(item);
		// index must lie in 0..size, or ArrayList throws IndexOutOfBoundsException after the
		// stable id has already been added.
		mItems.add(index, item);
		notifyDataSetChanged();
	}

	public void add(List<?> items) {
		addAllStableId(items);
		int AddDocumentIndex = mItems.size();
		Iterator<?> iterator = items.iterator();
		while (iterator.hasNext()) {
			// Appends every item at the end, keeping their order.
			mItems.add(AddDocumentIndex++, iterator.next());
		}
		notifyDataSetChanged();
	}

	public void remove(Object item, int position) {
		// Removes the first element equal to item. position is not consulted.
		mItems.remove(item);
		removeStableID(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	public Object getItem(int row, int column) {
		// Indexes the static mGetItems by row alone, not mItems, and column is ignored.
		return mGetItems.get(row);
	}

	@Override
	public int getColumnCount() {
		return mColumnCount;
	}

	public void setColumnCount(int columnCount) {
		mColumnCount = columnCount;
		notifyDataSetChanged();
	}

	@Override
	public void reorderItems(int originalPosition, int newPosition) {
		// A move is ignored when its target is past the end. With 5 items, newPosition 5 does
		// nothing.
		if (newPosition < getCount()) {
			DynamicGridUtils.reorder(mItems, originalPosition, newPosition);
			notifyDataSetChanged();
		}
	}

	@Override
	public boolean canReorder(int position) {
		return true;
	}

	/**
	 * Get the adapter data item list
	 */
	public List<Object> getItems() {
		// Returns the live backing list, so edits made through it skip stable-id registration and
		// change notification.
		return mItems;
	}

	protected Context getContext() {
		return mContext;
	}
}
