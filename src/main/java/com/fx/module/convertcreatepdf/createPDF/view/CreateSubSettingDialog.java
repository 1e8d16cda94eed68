/*
 * Builds a picker dialog for one page setting of a new PDF: type 2 shows a colour panel, and any
 * other type shows a list of the given items. Results reach a SelectionCallback as (true, type,
 * widget, value), with widget 0 for a list choice, 1 for a swatch colour and 2 for a custom picker
 * colour. A list pick dismisses the dialog and then reports, while colour picks report without
 * closing it. The content view is built once in the constructor; show() wraps it in a new dialog
 * on each call, and dismiss and isShowing act on the latest one.
 */
package com.fx.module.convertcreatepdf.createPDF.view;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.module.AppController;

import dialog.BaseDialog;
import dialog.DialogListener;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.uicontrol.view.ColorPickerPanel;
import com.fx.util.res.FmResource;

public class CreateSubSettingDialog
{
    private View contentView;
    private BaseDialog dialog;
    /**
     * Set only for type 2 and null otherwise, which release and the show listener depend on.
     */
    ColorPickerPanel  colorPanel;
    /**
     * For the list, the index of the chosen row; it is updated on each pick before being reported.
     */
    private int selectedValue;
    private int type;
    private SelectionCallback callback;
    private CRE_CollectAdapter adapter;

    /**
     * For the list, selectedValue seeds the checked row; for type 2 it is passed with
     * selectedIndex to setColors. items is used only by the list.
     */
    public CreateSubSettingDialog( int type, int selectedValue, int selectedIndex, String[] items, SelectionCallback listener )
    {
        this.type = type;
        callback = listener;
    	this.selectedValue = selectedValue;

        contentView = View.inflate( AppController.getInstance().getCompatContext(), R.layout.old_60000_createpdf_sub_setting, null );
        RecyclerView subList = (RecyclerView) contentView.findViewById(R.id.create_sub_list);
        subList.setLayoutManager(new FmLinearLayoutManager(AppController.getInstance().getCompatContext()));

        ViewGroup colorPanelLayout = contentView.findViewById( R.id.create_sub_color );
        if(type == 2){
            subList.setVisibility(View.GONE);
            colorPanelLayout.setVisibility(View.VISIBLE);
            colorPanel = new ColorPickerPanel(new ColorPickerPanel.ColorSelectListener() {
                @Override
                public void onSwatchSelected() {
                    if ( callback != null ) {
                        // Widget code 1 marks a preset swatch; the custom picker below reports
                        // code 2 with the custom colour instead.
                        callback.onSelected( true, CreateSubSettingDialog.this.type, 1, colorPanel.getSelectedColor() );
                    }
                }

                @Override
                public void onPickerColorChanged() {
                    if ( callback != null ) {
                        callback.onSelected( true, CreateSubSettingDialog.this.type, 2, colorPanel.getCustomColor() );
                    }
                }
            });
            colorPanel.setColors(selectedValue, selectedIndex);
            colorPanelLayout.addView(colorPanel.getView());
        }else{
            adapter = new CRE_CollectAdapter( items );
            adapter.setOnItemClickListener( new CRE_CollectAdapter.ItemClickListener()
            {
                @Override
                public void onItemClick( int index )
                {
                    // The new index is stored and pushed to the adapter, but the list is not
                    // refreshed, because notifySelected closes the dialog right away.
                    CreateSubSettingDialog.this.selectedValue = index;
                    adapter.setSelectedIndex( CreateSubSettingDialog.this.selectedValue );
                    notifySelected();
                }
            } );
            subList.setAdapter( adapter );
            // Needed because the adapter otherwise checks row 0 regardless of the starting value.
            adapter.setSelectedIndex( selectedValue );
        }
    }

    public void dismiss()
    {
        if ( dialog != null )
        {
            dialog.dismiss();
        }
    }

    /**
     * Dismisses before reporting, so the callback runs with the dialog already closed; only the
     * list path calls this, and it always reports widget 0.
     */
    void notifySelected()
    {
        dismiss();
        if ( callback != null )
        {
            callback.onSelected( true, type,0, selectedValue );
        }
    }

    /**
     * Returns false before the first show(), since no dialog exists yet.
     */
    public boolean isShowing()
    {
        if ( dialog != null )
        {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * Each call creates a new BaseDialog and replaces the stored one, so dismiss and isShowing
     * refer only to the latest.
     */
    public void show()
    {
        dialog = new BaseDialog( AppController.getInstance().getActivity() );

        // Types other than 1, 2 and 3 get no title.
        if(type == 1){
        	dialog.setTitle( FmResource.getString( "createpdf_new_pagesize", R.string.createpdf_new_pagesize ) );
        }else if(type == 2){
        	dialog.setTitle( FmResource.getString( "createpdf_new_pagecolor", R.string.createpdf_new_pagecolor ) );
        }else if(type == 3){
        	dialog.setTitle( FmResource.getString( "createpdf_new_pageorientation", R.string.createpdf_new_pageorientation ) );
        }
        dialog.setButton( 0L );
        dialog.setContentView( contentView );
        dialog.setCanceledOnTouchOutside(false);
        dialog.setDialogListener( new DialogListener()
        {
            @Override
            public void onBackClick()
            {
                dialog.dismiss();
            }

            @Override
            public void onResult( long res )
            {

            }
        } );
        // Once the dialog is on screen, focus moves to the white swatch for colours (if the panel
        // provides one) or to the list otherwise.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if(type == 2){
                    View white = colorPanel.getWhiteSwatch();
                    if (white != null) {
                        white.requestFocus();
                    }
                }else{
                    contentView.findViewById(R.id.create_sub_list).requestFocus();
                }
            }
        });
        dialog.show();
    }

    /**
     * Only the colour variant has work to do here; the list variant leaves this empty.
     */
    public void release()
    {
        if(colorPanel != null){
            colorPanel.applyIconTheme();
        }
    }

    /**
     * Every call made from this class passes true as result.
     */
    public interface SelectionCallback
    {
        public void onSelected( Boolean result, int type,int widget ,int value );
    }
}
