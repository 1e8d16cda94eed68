package com.zaltero.filemanager.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltero.filemanager.ItemHandler;
import com.zaltero.filemanager.LocalFilesHandler;

import java.util.ArrayList;

/**
 * The file manager's tabs in order, as ItemHandlers; each item's view is its tab's page. The
 * tabs: the device's local files.
 */
public class ItemHandlerAdapter extends BaseAdapter {
    private final ArrayList<ItemHandler> mHandlers = new ArrayList<ItemHandler>();

    public ItemHandlerAdapter(Context context) {
        mHandlers.add(new LocalFilesHandler(context));
    }

    @Override
    public int getCount() {
        return mHandlers.size();
    }

    @Override
    public Object getItem(int position) {
        return mHandlers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mHandlers.get(position).getView();
    }
}
