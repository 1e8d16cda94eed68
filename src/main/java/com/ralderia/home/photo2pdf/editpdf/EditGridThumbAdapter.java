/*
 * Adapter for the page grid on the PDF edit screen, where each cell shows a page thumbnail, a
 * one-based page number and a check mark that a tap toggles. Selection is not kept in the adapter:
 * it is read from and written to the static EditPDFFragment.mSelectedPageList, keyed by grid
 * position, and the static selectAll flag overrides that list when drawing. Moving and removing
 * pages forward to a DocumentSession before or instead of changing the adapter, so grid order and
 * document order stay aligned. After every tap the registered item-click listener is called so the
 * owner can refresh its selection state.
 */
package com.ralderia.home.photo2pdf.editpdf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.home.photo2pdf.fragment.EditPDFFragment;

import java.util.ArrayList;
import java.util.List;

public class EditGridThumbAdapter extends BaseDynamicGridAdapterForCount
{
    private ArrayList<Integer> newRemovePage = new ArrayList<Integer>();
    
    /**
     * Shared by every instance: when true, each cell is drawn checked no matter what
     * mSelectedPageList holds.
     */
    public static boolean selectAll = false;
    
    /**
     * Called after each check-mark toggle, always with null views and zero position and id, so it
     * only signals that the selection changed.
     */
    AdapterView.OnItemClickListener mItemClickListener;
    
    public EditGridThumbAdapter(Context context, List<?> items, int columnCount)
    {
        super(context, items, columnCount);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        PageCountsViewHolder holder;
        // Views are recycled, so a holder is built once per inflated cell and found again through
        // the view tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout._60000_scanner_edit_grid_item, null);
            holder = new PageCountsViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (PageCountsViewHolder) convertView.getTag();
        }
        holder.build((PDFPage) getItem(position), position);
        return convertView;
    }

    /**
     * For draggable rearrange
     * 
     * @param oldPosition
     * @param newPosition
     */
    public void movePDFPage(int oldPosition, int newPosition)
    {
        ((PDFPage) getItem(oldPosition)).getSession().movePage(oldPosition,
                newPosition);
    }

    /**
     * Removes a page from the document session and from the adapter.
     * 
     * @param position
     * @param srcPosition
     * @param pdfTotalCounts
     */
    public void removePDFPage(int position, int srcPosition, int pdfTotalCounts)
    {
        PDFPage page = (PDFPage) getItem(position, srcPosition);
        // The session index is shifted by pdfTotalCounts; for example position 5 with
        // pdfTotalCounts 3 removes session page 3.
        EditPDFFragment.mDocSession.removePage(position - pdfTotalCounts + 1);
        // The page is removed from the adapter only after the session removal, so a failing
        // session call leaves the grid unchanged.
        super.remove(page, position);
    }

    @Override
    public boolean canReorder(int position)
    {
        // PDFPage.canReorder always returns true, so every cell can be dragged.
        return ((PDFPage) getItems().get(position)).canReorder(position);
    }

    private class PageCountsViewHolder
    {
        private TextView titleText;

        private ImageView image;

        private ImageView chooseImage;

        private PageCountsViewHolder(View view)
        {
            titleText = (TextView) view
                    .findViewById(R.id.scanner_edit_grid_page_number);
            chooseImage = (ImageView) view
                    .findViewById(R.id.scanner_edit_grid_item_chose);
            image = (ImageView) view.findViewById(R.id.scanner_edit_grid_thumb);
        }

        /**
         * Resets every view in the recycled cell, so state from a previous position cannot leak
         * into this one.
         */
        void build(PDFPage pdfPage, final int position)
        {
            // Positions are zero-based; the label shows position 0 as "1".
            titleText.setText("" + (position + 1));
            image.setImageBitmap(pdfPage.getBitmap());
            chooseImage
                    .setImageResource(R.drawable._future_photo2pdf_editcount_select);
            // Hidden by default; when selectAll is off and the list is empty, nothing below
            // changes this, so the cell draws unchecked.
            chooseImage.setVisibility(View.INVISIBLE);
            if (selectAll)
            {
                chooseImage.setVisibility(View.VISIBLE);
            }
            else
            {
                if (EditPDFFragment.mSelectedPageList.size() != 0)
                {
                    if (!EditPDFFragment.mSelectedPageList.contains(position))
                    {
                        chooseImage.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        chooseImage.setVisibility(View.VISIBLE);
                    }
                }
            }
            image.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The check mark's visibility doubles as the selection state for this cell;
                    // the contains check keeps a position from being added twice.
                    if (chooseImage.getVisibility() == View.INVISIBLE)// unselect
                                                                      // to
                                                                      // select
                    {
                        chooseImage.setVisibility(View.VISIBLE);
                        if (!EditPDFFragment.mSelectedPageList.contains(position))
                        {
                            EditPDFFragment.mSelectedPageList.add(position);
                        }
                    }
                    else
                    {
                        // select to unselect
                        chooseImage.setVisibility(View.INVISIBLE);
                        // remove from mSelectedPageList
                        for (int i = 0; i < EditPDFFragment.mSelectedPageList.size(); i++)
                        {
                            // Entries are Integers, so remove(i) drops the entry at list index i,
                            // not the value equal to the position.
                            int positiona = EditPDFFragment.mSelectedPageList
                                    .get(i);
                            if (position == positiona)
                            {
                                EditPDFFragment.mSelectedPageList.remove(i);
                            }
                        }
                    }
                    if (mItemClickListener != null)
                    {
                        // Runs for both select and unselect, after mSelectedPageList has already
                        // been updated.
                        mItemClickListener.onItemClick(null, null, 0, 0);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener)
    {
        this.mItemClickListener = itemClickListener;
    }
}
