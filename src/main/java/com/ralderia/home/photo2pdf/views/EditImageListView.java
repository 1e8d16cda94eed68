/*
 * Presents three collapsible groups: a color-mode group with four text choices, and brightness and
 * contrast groups that each hold one seek bar. The inner adapter builds every row from
 * mEditImageGroupItem, mColorList and the outer progress fields. Taps on color rows and seek-bar
 * moves go to the EditImageListener given by setEditImageListener. The handlers call that listener
 * without a null check, so it has to be set before the user can tap a row or move a bar. The
 * constructors must build the lists before creating the adapter.
 */
package com.ralderia.home.photo2pdf.views;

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

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.home.photo2pdf.editimage.ColorspaceItem;
import com.ralderia.home.photo2pdf.editimage.EditImageListener;
import com.pellenia.android.appframework.ImageProcessor;

import java.util.ArrayList;

public class EditImageListView extends ExpandableListView implements AdapterView.OnItemSelectedListener
{
	/**
	 * Created in initExpandableListView; it also remembers which color row is marked as selected.
	 */
	private EditImageListAdapter mAdapter;
	/**
	 * Holds the three groups in the order color, brightness, contrast; getChildView tells them
	 * apart by their index 0, 1 or 2.
	 */
	private ArrayList<EditImageGroupItem> mEditImageGroupItem;
	/**
	 * Labels in the order none, colours, black and white, gray, so child position i of group 0
	 * shows entry i.
	 */
	private ArrayList<String> mColorList;
	private EditImageListener editImageListener;

	public EditImageListView(Context context)
	{
		super(context);

		// initList has to come first: the collapse loop in initExpandableListView asks the adapter
		// for getGroupCount, which reads the group list built here.
		initList();
		initExpandableListView();

	}

	public EditImageListView(Context context, AttributeSet attr)
	{
		super(context, attr);

		initList();
		initExpandableListView();
	}

	/**
	 * The last progress reported by each bar. They start at 10 but are only pushed back into a bar
	 * once colorChanged is true.
	 */
	private int brightnessProgress = 10;
	private int contrastProgress = 10;

	/**
	 * Turns true on the first progress change of either bar. Until then, rebuilt child rows keep
	 * the seek bar's progress from the layout.
	 */
	private boolean colorChanged = false;

	private void initList()
	{
		colorChanged = false;
		mEditImageGroupItem = new ArrayList<EditImageGroupItem>();
		mColorList = new ArrayList<String>();
		// getChildView compares against these same resource strings to choose a colorspace, so a
		// key changed here must also change there.
		mColorList.add(com.ralderia.app.util.AppResource.getString("photo2pdf_editimage_color_none", R.string.photo2pdf_editimage_color_none));
		mColorList.add(com.ralderia.app.util.AppResource.getString("photo2pdf_editimage_color_colours", R.string.photo2pdf_editimage_color_colours));
		mColorList.add(com.ralderia.app.util.AppResource.getString("photo2pdf_editimage_color_blackandwhite", R.string.photo2pdf_editimage_color_blackandwhite));
		mColorList.add(com.ralderia.app.util.AppResource.getString("photo2pdf_editimage_color_Gray", R.string.photo2pdf_editimage_color_Gray));
		// All three groups share the same list instance; only group 0 reads its entries.
		mEditImageGroupItem.add(new EditImageGroupItem(com.ralderia.app.util.AppResource.getString("photo2pdf_editimage_color", R.string.photo2pdf_editimage_color), mColorList));
		mEditImageGroupItem.add(new EditImageGroupItem(com.ralderia.app.util.AppResource.getString("photo2pdf_editimage_brightness", R.string.photo2pdf_editimage_brightness), mColorList));
		mEditImageGroupItem.add(new EditImageGroupItem(com.ralderia.app.util.AppResource.getString("photo2pdf_editimage_contrast", R.string.photo2pdf_editimage_contrast), mColorList));
	}

	private void initExpandableListView()
	{
		// The default indicator is removed because getGroupView draws its own arrow image.
		setGroupIndicator(null);
		mAdapter = new EditImageListAdapter();
		setAdapter(mAdapter);
		// Collapses every group so the list first shows only the three headers.
		for (int i = 0; i < mAdapter.getGroupCount(); i++)
		{
			collapseGroup(i);
		}
	}

	public void setEditImageListener(EditImageListener listener)
	{
		editImageListener = listener;
	}

	class EditImageListAdapter extends BaseExpandableListAdapter
	{

		@Override
		public int getGroupCount()
		{
			return mEditImageGroupItem.size();
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			// Group 0 reports four children to match the four entries in mColorList. Every other
			// group reports one child, the seek-bar row. This count must change if entries are
			// added to mColorList.
			return ((groupPosition == 0) ? 4 : 1);
		}

		@Override
		public Object getGroup(int groupPosition)
		{

			return mEditImageGroupItem.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{

			// For groups 1 and 2 this returns the first color label, which getChildView does not
			// use for those rows.
			return mEditImageGroupItem.get(groupPosition).mChildList.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return mEditImageGroupItem.get(groupPosition).mId;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{

			// Child ids are just positions, which is consistent with hasStableIds returning false.
			return childPosition;
		}

		@Override
		public boolean hasStableIds()
		{
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			GroupViewHolder holder = null;

			holder = new GroupViewHolder();
			// A new row is inflated on every call and convertView is ignored, so rows are never
			// reused and the holder is never attached to the view.
			convertView = View.inflate(AppContext.getInstance().getContextProvider().getContext(), com.ralderia.app.util.AppResource.getResourceId(AppResource.R2.layout, "_future_hm_zaltero_photo2pdf_editimage_listview_item", R.layout._60000_photo2pdf_editimage_listview_item), null);
			holder.name = (TextView) convertView.findViewById(R.id.photo2pdf_editimage_listview_item_tv);
			holder.arror = (ImageView) convertView.findViewById(R.id.photo2pdf_editimage_listview_item_iv);
			EditImageGroupItem item = (EditImageGroupItem) getGroup(groupPosition);
			holder.name.setText(item.mName);

			// An expanded group shows the down arrow and a collapsed group shows the up arrow.
			if(isExpanded){
				holder.arror.setImageResource(R.drawable._future_photo2pdf_editimage_listview_downarror);	
			}else{
				holder.arror.setImageResource(R.drawable._future_photo2pdf_editimage_listview_uparror);	

			}
			
			return convertView;

		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			final EditImageGroupItem item = (EditImageGroupItem) getGroup(groupPosition);
			convertView = View.inflate(AppContext.getInstance().getContextProvider().getContext(), com.ralderia.app.util.AppResource.getResourceId(AppResource.R2.layout, "_future_hm_zaltero_photo2pdf_editimage_listview_childitem", R.layout._60000_photo2pdf_editimage_listview_childitem), null);
			ChildViewHolder holder = new ChildViewHolder();
			holder.colorStyle = (TextView) convertView.findViewById(R.id.photo2pdf_editimage_listview_childitem_tv);
			holder.seekBar = (SeekBar) convertView.findViewById(R.id.photo2pdf_editimage_listview_childitem_sb);

			// Group 0 rows show a text label and selection marker with the seek bar hidden; other
			// rows show only the seek bar.
			if (groupPosition == 0)
			{
				holder.seekBar.setVisibility(View.INVISIBLE);
				holder.colorStyle.setVisibility(View.VISIBLE);
				holder.colorStyle.setText((CharSequence) item.mChildList.get(childPosition));
				holder.colorStyle.setTextSize(15);
				final String colorSpace = item.mChildList.get(childPosition);
				// Maps the displayed label back to a colorspace by string comparison; a label that
				// matches nothing stays UNDEFINED. For example, child 2 shows the black-and-white
				// label and maps to BITONAL with "black_white".
				ColorspaceItem temp = new ColorspaceItem(ImageProcessor.Colorspace.UNDEFINED, "undefined");
				if (colorSpace.equals(com.ralderia.app.util.AppResource.getString("photo2pdf_editimage_color_none", R.string.photo2pdf_editimage_color_none)))
				{
					temp = new ColorspaceItem(ImageProcessor.Colorspace.UNDEFINED, "undefined");
				}
				else if (colorSpace.equals(com.ralderia.app.util.AppResource.getString("photo2pdf_editimage_color_colours", R.string.photo2pdf_editimage_color_colours)))
				{
					temp = new ColorspaceItem(ImageProcessor.Colorspace.RGBA_WB, "white_balance");
				}
				else if (colorSpace.equals(com.ralderia.app.util.AppResource.getString("photo2pdf_editimage_color_blackandwhite", R.string.photo2pdf_editimage_color_blackandwhite)))
				{
					temp = new ColorspaceItem(ImageProcessor.Colorspace.BITONAL, "black_white");
				}
				else if (colorSpace.equals(com.ralderia.app.util.AppResource.getString("photo2pdf_editimage_color_Gray", R.string.photo2pdf_editimage_color_Gray)))
				{
					temp = new ColorspaceItem(ImageProcessor.Colorspace.GRAYSCALE, "grayscale");
				}
				// The whole row handles the click, not just the label.
				holder.colorStyle.setClickable(false);
				final ColorspaceItem mColorspaceItem = temp;
				convertView.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// Repeated taps are dropped when ClickUtil.isFastClick reports one.
						// Otherwise the listener is told first, then the selection is stored, then
						// notifyDataSetChanged rebuilds the rows so the marker moves.
						if (!ClickUtil.isFastClick())
						{
							editImageListener.onItemSelected(colorSpace, mColorspaceItem);
							EditImageListAdapter.this.setSelectedItem(childPosition);
							EditImageListAdapter.this.notifyDataSetChanged();
						}
					}
				});

				// mSeletedItem starts at 0, so the "none" row is marked until another row is
				// tapped.
				if (childPosition == mSeletedItem)
				{
					convertView.findViewById(R.id.photo2pdf_editimage_listview_childitem_select).setVisibility(View.VISIBLE);
				}
				else
				{
					convertView.findViewById(R.id.photo2pdf_editimage_listview_childitem_select).setVisibility(View.INVISIBLE);

				}

			}
			else
			{

				holder.colorStyle.setVisibility(View.INVISIBLE);
				holder.seekBar.setVisibility(View.VISIBLE);

				// Every row is freshly inflated, so after any bar has moved, the stored value is
				// written back here to keep the bar's position.
				if (colorChanged)
				{
					if (groupPosition == 1)
					{
						holder.seekBar.setProgress(brightnessProgress);
					}
					else if (groupPosition == 2)
					{
						holder.seekBar.setProgress(contrastProgress);
					}
				}


				// The listener is attached after setProgress, so restoring the stored value does
				// not send a callback.
				holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{

					@Override
					public void onStopTrackingTouch(SeekBar seekBar)
					{

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar)
					{

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
					{

						// Shared by both bars; the first change from either one turns on restoring
						// for both.
						colorChanged = true;

						if (groupPosition == 1)
						{
							brightnessProgress = progress;
						}
						else if (groupPosition == 2)
						{
							contrastProgress = progress;
						}

						// The type string is "brightness" for group 1 and "contrast" otherwise,
						// and fromUser is passed through unchanged.
						editImageListener.seekBarChanged(seekBar, progress, fromUser, (groupPosition == 1) ? "brightness" : "contrast");
					}
				});

			}

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{

			return true;
		}

		/**
		 * Index of the marked row in group 0, shared by all the rows the adapter builds.
		 */
		int mSeletedItem = 0;

		void setSelectedItem(int position)
		{
			mSeletedItem = position;
		}

		private boolean itemOpen = false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Only logs the position.
		AppLogger.log("EditImageListView", "onItemSelected_______________" + position);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		AppLogger.log("EditImageListView", "onNothingSelected_______________");

	}

	static class GroupViewHolder
	{
		TextView name;
		ImageView arror;
	}

	static class ChildViewHolder
	{
		TextView colorStyle;
		SeekBar seekBar;
	}

}
