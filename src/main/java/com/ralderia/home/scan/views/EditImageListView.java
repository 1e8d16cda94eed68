/*
 * Sets up an expandable list with three groups, each holding the same four option strings read
 * through AppResource, and attaches an adapter built from this view. Both constructors fill the
 * data before creating the adapter, and every group starts collapsed. Item selection is only
 * logged.
 */
package com.ralderia.home.scan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.ralderia.app.util.AppResource;

import java.util.ArrayList;

public class EditImageListView extends ExpandableListView implements
        AdapterView.OnItemSelectedListener {
    private EditImageListAdapter adapter;
    ArrayList<EditItemGroup> groups;
    com.ralderia.home.scan.callback.ImageEditCallback listener;
    boolean initialized;
    int countLimit = 10;
    int countMax = 10;

    private ArrayList<String> colorOptions;

    public EditImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initData();

        setupAdapter();
    }

    public EditImageListView(Context context) {
        super(context);

        initData();

        setupAdapter();
    }

    private void initData() {
        // Resets the flag and rebuilds both lists from scratch, so every call yields exactly three
        // groups.
        initialized = false;

        groups = new ArrayList<EditItemGroup>();
        colorOptions = new ArrayList<String>();

        colorOptions.add(AppResource.getString("photo2pdf_editimage_color_none", 2131231770));
        colorOptions.add(AppResource.getString("photo2pdf_editimage_color_colours", 2131231769));
        colorOptions.add(AppResource.getString("photo2pdf_editimage_color_blackandwhite", 2131231768));
        colorOptions.add(AppResource.getString("photo2pdf_editimage_color_Gray", 2131231767));

        // All three groups get the same colorOptions instance, so any change to that list shows up
        // under every group.
        groups.add(new EditItemGroup(AppResource.getString("photo2pdf_editimage_color", 2131231766), colorOptions));
        groups.add(new EditItemGroup(AppResource.getString("photo2pdf_editimage_brightness",  2131231765), colorOptions));
        groups.add(new EditItemGroup(AppResource.getString("photo2pdf_editimage_contrast", 2131231771), colorOptions));
    }

    private void setupAdapter() {
        // A null indicator hides the default expand/collapse arrow drawn beside each group header.
        setGroupIndicator(null);

        adapter = new EditImageListAdapter(this);
        setAdapter( adapter);

        // Collapses every group the adapter reports, so the list opens with only the group headers
        // visible.
        for( int i = 0; i < adapter.getGroupCount(); i++ )
            collapseGroup(i);
    }

    public void setListener(com.ralderia.home.scan.callback.ImageEditCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Only logs the selected position.
        com.ralderia.app.logger.AppLogger.log("EditImageListView", "onItemSelected_______________" + pos);
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        com.ralderia.app.logger.AppLogger.log("EditImageListView", "onNothingSelected_______________");
    }
}
