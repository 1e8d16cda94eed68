/*
 * Shows a list of twelve localized labels and turns a tap on one into a placeholder token such as
 * "$DATE$". The token goes to the registered callback, and then the dialog closes. The constructor
 * inflates the layout, widens the margins on pads, fills the label list, and attaches the adapter
 * and click listener. It then caps the dialog at two thirds of the screen height. Label order in
 * fillItems must stay aligned with the position cases in onItemSelected, because only the row
 * index links a label to its token. Taps are ignored until setCallback supplies a receiver.
 */
package com.fx.security.rms.watermark;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;

import java.util.ArrayList;

import app.module.AppController;
import app.log.AppLog;
import dialog.BaseDialog;
import app.ui.support.CommonUtil;
import theme.ThemeUtil2;
import ui.DisplayUtil;

public class DynamicTextDialog extends BaseDialog
{

	private ListView				listView;

	/**
	 * Row labels in display order; position i here must match case i of onItemSelected.
	 */
	private ArrayList<String>		contentItems;

	/**
	 * Null until setCallback runs; while it is null, row clicks are ignored.
	 */
	private DynamicTextCallback	callback;

	/**
	 * Caches the row's TextView in the view tag, so a recycled row does not need another lookup.
	 */
	static class ViewHolder
	{
		TextView	textView;
	}

	public DynamicTextDialog(Context activity)
	{
		super(activity, FmResource.getResId(FmResource.R2.layout, "_30700_screen_lock_dialog", R.layout.old_30700_screen_lock_dialog),
				ThemeUtil2.getDialogTheme(), DisplayUtil.getDialogMode());
		// On pads the content view gets 24 dp side margins; phones keep the layout's own margins.
		if (DisplayUtil.isPad())
		{
			adjustMargins();
		}

		// the root view exists only after the super constructor
		listView = (ListView) getRootView().findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rd_screen_lock_listview));

		setTitle(FmResource.getString("rms_watermark_dynamic_text_title", R.string.rms_watermark_dynamic_text_title));

		// fillItems runs before bindListeners attaches the adapter, because getCount reads
		// contentItems.
		fillItems();
		bindListeners();
		// Measuring with zero specs (unspecified) gives the natural height of all rows. If that
		// exceeds two thirds of the screen, the root height is clamped; for example, a 1800 px
		// screen caps it at 1200 px.
		getRootView().measure(0, 0);
		if (getRootView().getMeasuredHeight() > DisplayUtil.getScreenHeight() * 2 / (float) 3)
			getRootView().getLayoutParams().height = (int) (DisplayUtil.getScreenHeight() * 2 / (float) 3);
	}

	private void fillItems()
	{
		// Twelve entries are built, one for each of cases 0 to 11 in onItemSelected.
		contentItems = new ArrayList<>();

		contentItems.add(FmResource.getString("rms_watermark_dynamic_text_content_id", R.string.rms_watermark_dynamic_text_content_id));
		contentItems.add(FmResource.getString("rms_watermark_dynamic_text_document_title", R.string.rms_watermark_dynamic_text_document_title));
		contentItems.add(FmResource.getString("rms_watermark_dynamic_text_author", R.string.rms_watermark_dynamic_text_author));
		contentItems.add(FmResource.getString("rms_watermark_dynamic_text_current_user", R.string.rms_watermark_dynamic_text_current_user));
		contentItems.add(FmResource.getString("rms_create_template_more_options_permissions_date", R.string.rms_create_template_more_options_permissions_date));
		contentItems.add(FmResource.getString("rms_day", R.string.rms_day));
		contentItems.add(FmResource.getString("rms_month", R.string.rms_month));
		contentItems.add(FmResource.getString("rms_year", R.string.rms_year));

		// Entries 8 to 11 form the time group, in the same order as entries 4 to 7 of the date
		// group.
		contentItems.add(FmResource.getString("rms_create_template_more_options_permissions_time", R.string.rms_create_template_more_options_permissions_time));
		contentItems.add(FmResource.getString("rms_watermark_dynamic_text_hour", R.string.rms_watermark_dynamic_text_hour));
		contentItems.add(FmResource.getString("rms_watermark_dynamic_text_minute", R.string.rms_watermark_dynamic_text_minute));
		contentItems.add(FmResource.getString("rms_watermark_dynamic_text_second", R.string.rms_watermark_dynamic_text_second));
	}

	/**
	 * Created by a field initializer, so it exists before the constructor body calls
	 * bindListeners; it reads contentItems only when the list queries it.
	 */
	private BaseAdapter	adapter	= new BaseAdapter()
															{
																@Override
																public int getCount()
																{
																	return contentItems.size();
																}

																@Override
																public String getItem(int position)
																{
																	return (String) contentItems.get(position);
																}

																@Override
																public long getItemId(int position)
																{
																	return position;
																}

																@Override
																public View getView(int position, View convertView, ViewGroup parent)
																{
																	ViewHolder holder = null;
																	View view;
																	// With no recycled view, a row is inflated and its
																	// holder is stored in the tag; otherwise the view
																	// and its cached holder are reused.
																	if (convertView == null)
																	{
																		holder = new ViewHolder();
																		view = View.inflate(AppController.getInstance().getCompatContext(), FmResource
																				.getResId(FmResource.R2.layout, "_50000_rms_dynamic_text_item", R.layout.old_50000_rms_dynamic_text_item), null);
																		holder.textView = (TextView) view.findViewById(FmResource.getResId(FmResource.R2.id, "rms_dynamic_textview", R.id.rms_dynamic_textview));
																		view.setTag(holder);
																	}
																	else
																	{
																		holder = (ViewHolder) convertView.getTag();
																		view = convertView;
																	}
																	holder.textView.setText(getItem(position));

																	// Every row except the last gets the selector
																	// background; with twelve items, that is positions 0
																	// to 10.
																	if (position != contentItems.size() - 1)
																	{
																		view.setBackgroundResource(FmResource.getResId(FmResource.R2.drawable, "_30500_rd_menu_item_selector",
																				R.drawable._30500_list_item_selector));
																	}

																	// The accessibility description matches the visible
																	// label.
																	view.setContentDescription(holder.textView.getText());
																	return view;
																}

															};

	private void bindListeners()
	{
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// A click is dropped when no callback is set or when CommonUtil reports a rapid
				// repeat tap, so a double tap cannot deliver two tokens.
				if (callback == null || CommonUtil.isFastDoubleClick())
					return;
				onItemSelected(position);
			}

		});
	}

	private void onItemSelected(int position)
	{
		// Each case sends its fixed token and then dismisses; positions outside 0 to 11 do nothing
		// and leave the dialog open.
		switch (position)
		{
			case 0:
			{ // content id
				callback.onContentChosen("$CONTENTID$");
				dismiss();
				break;
			}
			case 1:
			{// document title
				callback.onContentChosen("$DOCUMENTTITLE$");
				dismiss();
				break;
			}
			case 2:
			{// author
				callback.onContentChosen("$AUTHOR$");
				dismiss();
				break;
			}
			case 3:
			{// current user
				callback.onContentChosen("$CURRENTUSER$");
				dismiss();
				break;
			}
			case 4:
			{// date
				callback.onContentChosen("$DATE$");
				dismiss();
				break;
			}
			case 5:
			{// day
				callback.onContentChosen("$DAY$");
				dismiss();
				break;
			}
			case 6:
			{// month
				callback.onContentChosen("$MONTH$");
				dismiss();
				break;
			}
			case 7:
			{// year
				callback.onContentChosen("$YEAR$");
				dismiss();
				break;
			}
			case 8:
			{// time
				callback.onContentChosen("$TIME$");
				dismiss();
				break;
			}
			case 9:
			{// hour
				callback.onContentChosen("$HOUR$");
				dismiss();
				break;
			}
			case 10:
			{// min
				callback.onContentChosen("$MINUTE$");
				dismiss();
				break;
			}
			case 11:
			{// sec
				callback.onContentChosen("$SECOND$");
				dismiss();
				break;
			}
			default:
				// do nothing
		}
	}

	private void adjustMargins()
	{
		// Assumes the content view uses LinearLayout.LayoutParams. Any exception, such as a
		// different params type, is logged instead of thrown, and the margins stay unchanged.
		try
		{
			((LinearLayout.LayoutParams) getContentView().getLayoutParams()).leftMargin = DisplayUtil.dp2px(24);
			((LinearLayout.LayoutParams) getContentView().getLayoutParams()).rightMargin = DisplayUtil.dp2px(24);
		}
		catch (Exception e)
		{
			// Falls back to a fixed text when the exception carries no message.
			if (e.getMessage() != null)
				AppLog.error("RMS_Template_Save_As_Dialog", e.getMessage());
			else
				AppLog.error("RMS_Template_Save_As_Dialog", "usePadDimes_has_an_error");
		}
	}

	public void setCallback(DynamicTextCallback callback)
	{
		// Must be set before a tap for that tap to produce a token.
		this.callback = callback;
	}

}
