/*
 * Shows an array of strings as rows, each with a check mark that is visible only on the row at
 * selectedIndex. Each bound row stores its position as its view id, and the click handler reads
 * that id back to learn which row was tapped. A tap on an unselected row is reported to the
 * listener, while a tap on the selected row does nothing. The adapter never moves the check mark
 * on its own: the listener must call setSelectedIndex, and rows change only when they are rebound.
 */
package com.fx.module.convertcreatepdf.createPDF.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.module.AppController;

import com.zaltero.mobile.pdf.lite.R;

public class CRE_CollectAdapter extends RecyclerView.Adapter
{
    private static class ItemHolder extends RecyclerView.ViewHolder
    {
        private TextView titleView;
        private ImageView checkView;

        public ItemHolder( View itemView )
        {
            super( itemView );
            titleView = itemView.findViewById( R.id.setting_cpdf_collect_item_type );
            checkView = itemView.findViewById( R.id.setting_cpdf_collect_item_select );
        }
    }

    /**
     * The array is kept by reference and must be non-null, since getItemCount reads its length.
     */
    private final String[] items;
    /**
     * Defaults to the first row; an index outside 0..length-1 leaves no row checked.
     */
    private int selectedIndex = 0;
    private ItemClickListener itemClickListener;

    public CRE_CollectAdapter( String[] items )
    {
        this.items = items;
    }

	@Override
	public int getItemCount()
	{
		return items.length;
	}

    /**
     * 列表子项被点击监听
     */
    interface ItemClickListener
    {
        public void onItemClick( int index );
    }

    public void setOnItemClickListener( ItemClickListener listener )
    {
        itemClickListener = listener;
    }

    /**
     * Only stores the index and triggers no refresh, so rows that are already bound keep their old
     * check mark until they are rebound.
     */
    public void setSelectedIndex( int index )
    {
    	selectedIndex = index;
    }
    
	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
	{
		ItemHolder itemHolder = (ItemHolder)holder;
        // Storing the position as the view id lets the shared click handler recover it; the first
        // row gets id 0.
        itemHolder.itemView.setId( position );
        itemHolder.titleView.setText( items[position] );
        itemHolder.itemView.setContentDescription( items[position] );
        if ( position == selectedIndex )
        {
            itemHolder.checkView.setVisibility( View.VISIBLE );
        }
        else
        {
            // INVISIBLE rather than GONE keeps the mark's layout space in every row.
            itemHolder.checkView.setVisibility( View.INVISIBLE );
        }
        itemHolder.itemView.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                int vid = v.getId();
                if ( vid != selectedIndex )
                {
                    if ( itemClickListener != null )
                    {
                        itemClickListener.onItemClick( vid );
                    }
                }
            }
        } );
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
	{
        View itemView = View.inflate( AppController.getInstance().getCompatContext(), R.layout.nui_setting_cpdf_collect_item, null);
        return new ItemHolder( itemView );
	}
}
