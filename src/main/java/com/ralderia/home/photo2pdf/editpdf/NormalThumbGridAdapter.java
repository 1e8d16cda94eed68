/*
 * Adapter for a plain, draggable page grid that shows each page's bitmap with a one-based page
 * number and no selection state. A drag or delete is applied to the page's own DocumentSession
 * first; removal then drops the page from the adapter, and both are written to the debug log.
 */
package com.ralderia.home.photo2pdf.editpdf;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;

import java.util.List;

public class NormalThumbGridAdapter extends BaseDynamicGridAdapter
{

    /**
     * Log tag taken from the class name.
     */
    private static final String TAG = NormalThumbGridAdapter.class
            .getSimpleName();

    public NormalThumbGridAdapter(Context context, List<PDFPage> items,
            int columnCount)
    {
        super(context, items, columnCount);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        PDFPageViewHolder holder;
        // Reuses a recycled cell when possible; the holder is stored in the view tag so
        // findViewById runs once per inflated view.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout._60000_scanner_normal_grid_view_item, null);
            holder = new PDFPageViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (PDFPageViewHolder) convertView.getTag();
        }
        holder.build((PDFPage) getItem(position), position);
        return convertView;
    }

    /**
     * ** For draggable rearrange
     * 
     * @param oldPosition
     * @param newPosition
     */
    public void movePDFPage(int oldPosition, int newPosition)
    {
        ((PDFPage) getItem(oldPosition)).getSession().movePage(oldPosition,
                newPosition);
        // Only logs the move; the adapter list itself is not reordered here.
        Log.d(TAG, String.format(
                "drag item position changed from %d to %d", oldPosition,
                newPosition));
    }

    /**
     * Removes the page at the given position from its session and from the
     * adapter.
     * 
     * @param position
     */
    public void removePDFPage(int position)
    {
        PDFPage pdfPage = (PDFPage) getItem(position);
        // The session and the adapter are changed at the same index, so both must list pages in
        // the same order for the right page to go.
        pdfPage.getSession().removePage(position);
        super.remove(pdfPage);
        // The title is read from the removed object, which is still held locally, so the log works
        // after removal.
        Log.d(TAG, "Delete item: " + pdfPage.getTitle());
    }

    @Override
    public boolean canReorder(int position)
    {
        // Delegates to PDFPage, which returns true for any position.
        return ((PDFPage) getItems().get(position)).canReorder(position);
    }

    private class PDFPageViewHolder
    {
        private TextView titleText;

        private ImageView image;

        private PDFPageViewHolder(View view)
        {
            titleText = (TextView) view.findViewById(R.id.item_title);
            image = (ImageView) view.findViewById(R.id.item_img);
        }

        /**
         * Labels are one-based: position 0 shows "1".
         */
        void build(PDFPage pdfPage, int position)
        {
            titleText.setText("" + (position + 1));
            image.setImageBitmap(pdfPage.getBitmap());
        }
    }
}
