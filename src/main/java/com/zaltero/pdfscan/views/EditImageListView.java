/*
 * Shows an expandable list with three groups in a fixed order: colour at position 0, brightness at
 * 1 and contrast at 2. Each group is a ColorspaceGroup built over one shared list of four
 * localized option strings. The colour group lists those four options as text rows, marks the one
 * at selectedColorIndex and maps each title to an ImageProcessor colour space. The brightness and
 * contrast groups each show one seek bar, and their progress is kept in this view's fields so it
 * survives the rows being rebuilt. The constructors run initData before setupAdapter because the
 * adapter reads groups from its first call.
 */
package com.zaltero.pdfscan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.editimage.ColorspaceCallback;
import com.zaltero.pdfscan.editimage.ColorspaceGroup;
import com.zaltero.pdfscan.editimage.ColorspaceItem;
import com.zaltero.uiextensions.utils.AppResource;
import com.pellenia.android.appframework.ImageProcessor;

import java.util.ArrayList;

public class EditImageListView extends ExpandableListView implements AdapterView.OnItemSelectedListener {
    /**
     * Raw lists: groups holds ColorspaceGroup objects, and colorOptions holds Strings that all
     * three groups share as their items.
     */
    private ArrayList groups;
    private ArrayList colorOptions;
    private ColorGroupAdapter adapter;

    //status
    private boolean userAdjusted;
    /**
     * Applied only after userAdjusted is set. If the user first moves brightness, a contrast bar
     * built afterwards is set to this default of 10.
     */
    private int brightnessProgress = 10;
    private int contrastProgress = 10;

    public EditImageListView(Context context) {
        super(context);
        initData();
        setupAdapter();
    }

    public EditImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
        setupAdapter();
    }

    private void setupAdapter(){
        // Removes the built-in group indicator, because getGroupView draws its own arrow.
        setGroupIndicator(null);
        adapter = new ColorGroupAdapter();
        setAdapter(adapter);
        for(int i = 0; i < adapter.getGroupCount(); i++){
            collapseGroup(i);
        }
    }

    /**
     * The add order sets the group positions that getChildView and the seek bar listener switch
     * on. The option order puts "none" at index 0, which matches the initial selectedColorIndex.
     */
    private void initData(){
        userAdjusted = false;
        groups = new ArrayList();
        colorOptions = new ArrayList();
        colorOptions.add(AppResource.getString(getContext(),R.string.photo2pdf_editimage_color_none));
        colorOptions.add(AppResource.getString(getContext(),R.string.photo2pdf_editimage_color_colours));
        colorOptions.add(AppResource.getString(getContext(),R.string.photo2pdf_editimage_color_blackandwhite));
        colorOptions.add(AppResource.getString(getContext(),R.string.photo2pdf_editimage_color_Gray));

        groups.add(new ColorspaceGroup(AppResource.getString(getContext(),R.string.photo2pdf_editimage_color), colorOptions));
        groups.add(new ColorspaceGroup(AppResource.getString(getContext(),R.string.photo2pdf_editimage_brightness), colorOptions));
        groups.add(new ColorspaceGroup(AppResource.getString(getContext(),R.string.photo2pdf_editimage_contrast), colorOptions));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void setEditImageListener(ColorspaceCallback editImageListener){
    }

    static class GroupViewHolder {
        TextView titleView;
        ImageView arrowView;
    }

    static class ChildViewHolder {
        TextView textView;
        SeekBar seekBar;
    }

    /**
     * Inner class so that it can read and update the outer view's groups, userAdjusted and
     * progress fields.
     */
    class ColorGroupAdapter extends BaseExpandableListAdapter{
        private boolean adjusting = false;
        /**
         * Child row of the colour group that shows the selection marker; it starts at 0, the
         * "none" option.
         */
        int selectedColorIndex = 0;
        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            ColorspaceGroup thisGroup = (ColorspaceGroup) groups.get(groupPosition);
            return thisGroup.items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are just child positions and not unique across groups, which is consistent with
            // hasStableIds returning false.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ColorspaceGroup group = (ColorspaceGroup) getGroup(groupPosition);
            convertView = View.inflate(getContext(), R.layout.fx_photo2pdf_editimage_listview_childitem,null);
            final ChildViewHolder holder = new ChildViewHolder();
            holder.textView = convertView.findViewById(R.id.photo2pdf_editimage_listview_childitem_tv);
            holder.seekBar = convertView.findViewById(R.id.photo2pdf_editimage_listview_childitem_sb);
            if(groupPosition == 0){
                holder.seekBar.setVisibility(INVISIBLE);
                holder.textView.setVisibility(VISIBLE);
                // set Child Text
                holder.textView.setText((CharSequence) group.items.get(childPosition));
                holder.textView.setTextSize(15);
                // Maps the localized title back to a colour space by comparing strings. Any title
                // that matches none of the four stays UNDEFINED; for example the "colours" string
                // becomes RGBA_WB with the name "white_balance".
                String title = (String) group.items.get(childPosition);
                ColorspaceItem colorSpaceItem = new ColorspaceItem(ImageProcessor.Colorspace.UNDEFINED,"undefined");
                if(title.equals(AppResource.getString(getContext(),R.string.photo2pdf_editimage_color_none))){
                    colorSpaceItem = new ColorspaceItem(ImageProcessor.Colorspace.UNDEFINED,"undefined");
                }else if(title.equals(AppResource.getString(getContext(),R.string.photo2pdf_editimage_color_colours))){
                    colorSpaceItem = new ColorspaceItem(ImageProcessor.Colorspace.RGBA_WB,"white_balance");
                }else if(title.equals(AppResource.getString(getContext(),R.string.photo2pdf_editimage_color_blackandwhite))){
                    colorSpaceItem = new ColorspaceItem(ImageProcessor.Colorspace.BITONAL,"black_white");
                }else if(title.equals(AppResource.getString(getContext(),R.string.photo2pdf_editimage_color_Gray))){
                    colorSpaceItem = new ColorspaceItem(ImageProcessor.Colorspace.GRAYSCALE,"grayscale");
                }
                // With the text not clickable, taps reach the row's own click listener.
                holder.textView.setClickable(false);
                final ColorspaceItem selected = colorSpaceItem;
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the edit image listener is never set
                        throw new NullPointerException();
                    }
                });
                if(childPosition == selectedColorIndex){
                    convertView.findViewById(R.id.photo2pdf_editimage_listview_childitem_select).setVisibility(VISIBLE);

                }else{
                    convertView.findViewById(R.id.photo2pdf_editimage_listview_childitem_select).setVisibility(INVISIBLE);
                }
            }else{
                holder.textView.setVisibility(INVISIBLE);
                holder.seekBar.setVisibility(VISIBLE);
                // set UI status
                if(userAdjusted){
                    if(groupPosition == 1) {
                        holder.seekBar.setProgress(brightnessProgress);
                    }
                    else if(groupPosition == 2) {
                        holder.seekBar.setProgress(contrastProgress);
                    }
                }
                holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Each listener captures its row's groupPosition, so it can only update
                        // the field for its own group.
                        userAdjusted = true;
                        switch (groupPosition){
                            case 1:
                                brightnessProgress = progress;
                                break;
                            case 2:
                                contrastProgress = progress;
                                break;
                            default:
                                break;
                        }
                        // the edit image listener is never set
                        throw new NullPointerException();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
            }

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The count 4 is fixed and has to match the size of colorOptions. The slider groups
            // report one child, so only item 0 of their shared list is ever requested.
            if(groupPosition == 0)
                return 4;
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Uses the group's own position field as its id rather than the list index.
            ColorspaceGroup group = (ColorspaceGroup) groups.get(groupPosition);
            return group.position;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder = new GroupViewHolder();
            convertView = View.inflate(getContext(), R.layout.fx_photo2pdf_editimage_listview_item,null);
            groupViewHolder.titleView = convertView.findViewById(R.id.photo2pdf_editimage_listview_item_tv);
            groupViewHolder.arrowView = convertView.findViewById(R.id.photo2pdf_editimage_listview_item_iv);
            ColorspaceGroup group = (ColorspaceGroup) getGroup(groupPosition);
            groupViewHolder.titleView.setText(group.title);
            if(isExpanded){
                groupViewHolder.arrowView.setImageResource(R.mipmap.fx_photo2pdf_editimage_listview_downarror);
            }else{
                groupViewHolder.arrowView.setImageResource(R.mipmap.fx_photo2pdf_editimage_listview_uparror);
            }
            return convertView;
        }
    }
}
