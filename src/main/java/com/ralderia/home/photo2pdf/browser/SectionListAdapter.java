/*
 * Adapts a SectionList to a ListView. Rows run section by section: one title row, then that
 * section's documents. Index helpers convert a flat row number into a section and a document
 * index. Each document row is a BrowserViewPager whose adapter offers delete and rename. One
 * shared RenameDocument handles inline renaming, and subclasses supply openDocument for taps.
 */
package com.ralderia.home.photo2pdf.browser;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.home.photo2pdf.views.BrowserItemView;
import com.ralderia.home.photo2pdf.views.BrowserViewPager;
import com.pellenia.android.appframework.Document;
import com.pellenia.android.appframework.DocumentManager;

public abstract class SectionListAdapter extends BaseAdapter
{
	protected static final String TAG = SectionListAdapter.class.getSimpleName();
	private Context mContext;
	private SectionList mSections;
	/**
	 * One instance is shared by every row, so only one row can be in rename mode at a time.
	 */
	private RenameDocument renameDocument;

	/**
	 * The two view types match getViewTypeCount.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_TITLE = 1;

	/**
	 * Stored as the row view's tag, and refreshed each time the row is bound.
	 */
	public static class ViewHolder
	{
		public int row;
		public View view;
		public String documentName;
	}

	public SectionListAdapter(Context context, SectionList sectionList)
	{
		mContext = context;
		mSections = sectionList;
		renameDocument = new RenameDocument();
	}

	void setSectionList(SectionList sections)
	{
		// Does not notify observers, so the list is redrawn only after notifyDataSetChanged.
		mSections = sections;
	}

	@Override
	public int getCount()
	{
		// Each section adds one title row. For sections holding 2, 0 and 3 documents this gives 5
		// + 3 = 8 rows.
		return mSections.documentCount() + mSections.sectionCount();
	}

	@Override
	public Document getItem(int row)
	{
		Document document = null;
		// Title rows have no document and return null.
		if (getItemViewType(row) == TYPE_ITEM)
		{
			document = mSections.getDocument(sectionIndex(row), documentIndex(row));
			Log.d(TAG, "document: " + document.getDocumentName());
		}
		else
		{
			Log.d(TAG, "No document for position=" + row);
		}
		return document;
	}

	@Override
	public long getItemId(int row)
	{
		// The id is the row position, so ids shift when rows are added or removed.
		return row;
	}

	@Override
	public View getView(int row, View view, ViewGroup parent)
	{
		if (getItemViewType(row) == TYPE_ITEM)
		{
			return getItemView(row, view, parent);
		}
		else
		{
			return getSectionTitleView(row, view, parent);
		}
	}

	private View getItemView(int row, View view, ViewGroup parent)
	{
	    // Requires the adapter's parent to be a ListView. The reference is refreshed on every
	    // bind.
	    renameDocument.setListView((ListView) parent);
	    final Document document = getItem(row);
		final ViewHolder viewHolder;
		if (view == null)
		{
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout._60000_photo2pdf_fragment_browser_viewpager, null);
			final BrowserViewPager viewPager = (BrowserViewPager) view.findViewById(R.id.viewpager);
	        // The callbacks look up the pager through viewHolder. The row may have been recycled
	        // for another document, so they reset to page 0 and read the document shown there
	        // rather than the one captured here.
	        viewPager.setAdapter(new ViewPagerAdapter(document) {
	            @Override
	            protected void delete()
	            {
	                BrowserViewPager viewPager = (BrowserViewPager) viewHolder.view.findViewById(R.id.viewpager);
	                viewPager.setCurrentItem(0);
	                BrowserItemView browserItemView = (BrowserItemView) viewPager.getChildAt(0);
	                Document doc = browserItemView.getDocument();
	                // Deletes through DocumentManager. The section list is not changed here.
	                DocumentManager.get().deleteDocument(doc);
	            }

	            @Override
	            protected void rename()
	            {
	                BrowserViewPager viewPager = (BrowserViewPager) viewHolder.view.findViewById(R.id.viewpager);
	                viewPager.setCurrentItem(0);
	                BrowserItemView browserItemView = (BrowserItemView) viewPager.getChildAt(0);
	                Document doc = browserItemView.getDocument();
	                renameDocument.setDocument(doc);
	                renameDocument.startEditing(viewPager);
	            }
	        });
	        viewPager.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v)
	            {
	                BrowserViewPager viewPager = (BrowserViewPager) viewHolder.view.findViewById(R.id.viewpager);
                    viewPager.setCurrentItem(0);
                    BrowserItemView browserItemView = (BrowserItemView) viewPager.getChildAt(0);
                    Document doc = browserItemView.getDocument();
	                // While any row is being renamed, a tap ends the rename instead of opening the
	                // document.
	                if (renameDocument.isEditingMode())
	                {
	                    renameDocument.stopEditing();
	                }
	                else
	                {
	                    openDocument(doc);
	                }
	            }
	        });
		}
		else
		{
			// Recycled row: the pager adapter and every page it has built take the new document.
			viewHolder = (ViewHolder) view.getTag();
			final BrowserViewPager viewPager = (BrowserViewPager) view.findViewById(R.id.viewpager);
            ((ViewPagerAdapter) viewPager.getAdapter()).setDocument(document);
            for (int i = 0; i < viewPager.getChildCount(); i++)
            {
                ((BrowserItemView) viewPager.getChildAt(i)).setItem(document);
            }
		}
		// Runs for both new and recycled rows, so the tag always describes the current row.
		viewHolder.row = row;
		viewHolder.view = view;
		viewHolder.documentName = document.getDocumentName();
		view.setTag(viewHolder);
		return view;
	}

	private View getSectionTitleView(int row, View view, ViewGroup parent)
	{
		int sectionIndex = sectionIndex(row);
		// A section with no documents gets a freshly inflated invisible placeholder instead of a
		// header.
		if (mSections.documentCountForSection(sectionIndex) == 0)
		{
			return LayoutInflater.from(parent.getContext()).inflate(
					R.layout._60000_photo2pdf_fragment_browser_invisible_category, null);
		}

		BrowserSectionHeaderView sectionView;
		// Only a recycled header view is reused. Placeholders and other views are replaced by a
		// new header.
		if (view instanceof BrowserSectionHeaderView)
		{
			sectionView = (BrowserSectionHeaderView) view;
		}
		else
		{
			sectionView = new BrowserSectionHeaderView(mContext);

		}
		sectionView.setTitle(mSections.sectionTitle(sectionIndex));
		return sectionView;
	}

	@Override
	public int getItemViewType(int row)
	{
		// a row is a title if it is the starting index of a section
		int lastRow = 0;
		// Title rows sit at 0 and then after each section's documents. With counts 2, 0 and 3, the
		// titles are at rows 0, 3 and 4.
		for (int i = 0; i < mSections.sectionCount(); ++i)
		{
			if (row == lastRow)
			{
				return TYPE_TITLE;
			}
			lastRow += mSections.documentCountForSection(i) + 1;
		}
		return TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}

	@Override
	public boolean isEnabled(int row)
	{
		// Title rows are disabled, so only document rows can be clicked.
		return getItemViewType(row) == TYPE_ITEM;
	}

	private int sectionIndex(int row)
	{
		// Returns the section whose cumulative row range passes row. With counts 2, 0 and 3, row 6
		// gives 3, 4, 8 and so section 2. A row at or past getCount gives -1.
		int lastRow = 0;
		for (int i = 0; i < mSections.sectionCount(); ++i)
		{
			lastRow += mSections.documentCountForSection(i) + 1;
			if (lastRow > row)
			{
				return i;
			}
		}
		return -1;
	}

	private int documentIndex(int row)
	{
		// get the index of the row within its section, skipping the title row
		int r = row;
		// Subtracts whole sections, each counting its title row. With counts 2, 0 and 3, row 6
		// becomes 3, then 2, and 2 - 4 < 0 returns 1, the second document of section 2.
		for (int i = 0; r >= 0; ++i)
		{
			int count = mSections.documentCountForSection(i) + 1;
			if (r - count < 0)
			{
				return r - 1;
			}
			r -= count;
		}
		return -1;
	}

	/**
	 * Both add and remove update the section list and then refresh the list view.
	 */
	public void add(Document document)
	{
		mSections.add(document);
		notifyDataSetChanged();
	}

	public void remove(Document document)
	{
		mSections.remove(document);
		notifyDataSetChanged();
	}

	/**
	 * Called when a row is tapped while no rename is in progress.
	 */
	protected abstract void openDocument(Document document);
}
