/*
 * Builds a dialog that shows a shared-review document's details above a list of its reviewers. A
 * caller may fill docInfoValues and reviewers through the two setters, then calls showDocInfo,
 * which stores hideDeadline and runs init. When no document values were set, init loads them from
 * ShareReviewDataSource. It then inflates the layout, applies pad or phone margins and row
 * heights, fills the text fields and the reviewer ListView, and installs the content on the
 * dialog. The inner adapter draws each ReviewerInfo from the shared reviewers list, and
 * hideDeadline, read by both init and the adapter, hides the deadline row and each reviewer's
 * history line.
 */
package com.ralderia.module.sharedreview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.common.UIMarqueeTextView;
import com.ralderia.view.dialog.match.UIMatchDialog;

import java.util.ArrayList;

public class SR_DocInfoFragment extends UIMatchDialog {
	View contentView;
	/**
	 * Height of one reviewer entry in the list: four line heights, or three when hideDeadline is
	 * set.
	 */
	int rowHeight;
	ListView reviewerListView;
	/**
	 * Backing list the adapter reads by position; setReviewers replaces its contents in place, so
	 * the adapter always sees this same list object.
	 */
	ArrayList<ReviewerInfo> reviewers = new ArrayList<ReviewerInfo>();
	/**
	 * Positional values: 0 file tag, 1 document name, 2 received time, 3 deadline, 4 numeric
	 * status. init reads all five, so a list with fewer entries throws IndexOutOfBoundsException.
	 */
	ArrayList<String> docInfoValues = new ArrayList<String>();
	ReviewerAdapter adapter = new ReviewerAdapter();
	private int mode;
	private boolean hideDeadline;//标记是否隐藏“截止时间”
	
	public SR_DocInfoFragment(Context context) {
		super(context);
	}

	public void init() {
		contentView = View.inflate(AppContext.getInstance().getApplicationContext(), AppResource.getIdentifier(AppResource.R2.layout, "rv_sharereview_docinfo", R.layout._30500_rv_sharereview_docinfo), null);

		TextView statusValue = (TextView) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_status_value", R.id.rv_sharereview_docinfo_status_value));
		TextView docNameTag = (TextView) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_docname_tv", R.id.rv_sharereview_docinfo_docname_tv));

		TextView docNameValueTV = (TextView) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_docname_value", R.id.rv_sharereview_docinfo_docname_value));
		TextView receiveTimeValueTV = (TextView) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_received_value", R.id.rv_sharereview_docinfo_received_value));

		TextView deadTimeValueTV = (TextView) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_deaddate_value", R.id.rv_sharereview_docinfo_deaddate_value));
		UIMarqueeTextView docTagTV = (UIMarqueeTextView) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_filetag_tv", R.id.rv_sharereview_docinfo_filetag_tv));
		TextView revTag = (TextView) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_reviewers_tv", R.id.rv_sharereview_docinfo_reviewers_tv));
		LinearLayout lyy = (LinearLayout) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_line1_ly", R.id.rv_sharereview_docinfo_line1_ly));
		LinearLayout lym = (LinearLayout) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_line2_ly", R.id.rv_sharereview_docinfo_line2_ly));
		LinearLayout dead = (LinearLayout) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_deadline_ly", R.id.rv_sharereview_docinfo_deadline_ly));
		LinearLayout lyr = (LinearLayout) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_line4_ly", R.id.rv_sharereview_docinfo_line4_ly));

		// Height of one info line, used for the four main rows, for each line of a reviewer row,
		// and as the unit for rowHeight.
		int lyh = AppResource.getDimension("fx_trackerdocinfo_item_2L_height", AppResource.getIdentifier(AppResource.R2.dimen, "fx_trackerdocinfo_item_2L_height", R.dimen.fx_trackerdocinfo_item_2L_height));
		int marginLeft;
		int marginRight;
		// Pad and phone use different horizontal margins; the same pair is applied to every row
		// below and again to each reviewer row in the adapter.
		if (AppContext.getInstance().getDisplay().isPad()) {
			marginLeft = AppResource.getDimension("ux_horz_left_margin_pad", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_left_margin_pad));
			marginRight = AppResource.getDimension("ux_horz_right_margin_pad", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_right_margin_pad));
		} else {
			marginLeft = AppResource.getDimension("ux_horz_left_margin_phone", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_left_margin_phone));
			marginRight = AppResource.getDimension("ux_horz_right_margin_phone", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_right_margin_phone));
		}

		// Four matches the email, name, job and history lines that each reviewer row sets to lyh.
		rowHeight = lyh * 4;

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) docTagTV.getLayoutParams();
		params.setMargins(marginLeft, 0, marginRight, 0);

		params = (LinearLayout.LayoutParams) revTag.getLayoutParams();
		params.setMargins(marginLeft, 0, marginRight, 0);

		params = (LinearLayout.LayoutParams) lyy.getLayoutParams();
		params.height = lyh;
		params.setMargins(marginLeft, 0, marginRight, 0);

		params = (LinearLayout.LayoutParams) lym.getLayoutParams();
		params.height = lyh;
		params.setMargins(marginLeft, 0, marginRight, 0);

		params = (LinearLayout.LayoutParams) dead.getLayoutParams();
		params.height = lyh;
		params.setMargins(marginLeft, 0, marginRight, 0);

		params = (LinearLayout.LayoutParams) lyr.getLayoutParams();
		params.height = lyh;
		params.setMargins(marginLeft, 0, marginRight, 0);

		// showDocInfo sets hideDeadline before calling init. With the flag set, the adapter also
		// drops the history line from each reviewer row, leaving three lines, hence lyh * 3.
		if (hideDeadline) {
			rowHeight = lyh * 3;
			dead.setVisibility(View.GONE);
			LinearLayout deadLine = (LinearLayout) contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_deaddate_divider", R.id.rv_sharereview_docinfo_deaddate_divider));
			deadLine.setVisibility(View.GONE);
		}

		reviewerListView = (ListView)contentView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_docinfo_lv", R.id.rv_sharereview_docinfo_lv));
		reviewerListView.setAdapter(adapter);
		
		reviewerListView.setFocusable(false);
		ViewGroup.LayoutParams paramsDoc = reviewerListView.getLayoutParams();
		// The data source is only read when no values were supplied through setDocInfoValues; in
		// that case the reviewers already set by the caller are kept as they are, even if empty.
		if (docInfoValues.size() == 0) {
			setDocInfoValues(ShareReviewDataSource.getDocInfoValues());
			setReviewers(ShareReviewDataSource.getReviewers());
		}
		// Sized after any data is loaded above; the reviewer count at this point sets the height,
		// and later calls to setReviewers do not resize it. Example: lyh 40, rowHeight 160, 3
		// reviewers gives 520.
		paramsDoc.height = rowHeight * adapter.getCount() + lyh;
		docTagTV.setFocusable(true);
		docTagTV.setText(docInfoValues.get(0));
		
		docNameValueTV.setText(AppContext.getInstance().getPreferences().getString2("ShareReviewModule", "DocInfo_docName", ""));
		docNameValueTV.setText(docInfoValues.get(1));
		docNameValueTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		docNameValueTV.setTextColor(Color.BLUE);
		docNameValueTV.setOnClickListener(new DocNameClickListener(this));
		
		// A non-empty time must be a digit string of at least 12 characters in yyyyMMddHHmm order,
		// and substring(12) appends whatever follows as seconds. A 14-character value becomes
		// "yyyy-MM-dd HH:mm:ss", while a non-empty value shorter than 12 throws
		// StringIndexOutOfBoundsException. An empty value shows the no-deadline text.
		String receiveTime = docInfoValues.get(2);
		if(receiveTime.length() > 0){
			receiveTime = receiveTime.substring(0, 4)+"-"+receiveTime.substring(4, 6)+"-"+receiveTime.substring(6, 8)+" "+receiveTime.substring(8, 10)+":"+receiveTime.substring(10, 12)+":"+receiveTime.substring(12);
		}else{
			receiveTime = AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_sharereview_docinfo_nodeadline", R.string.rv_sharereview_docinfo_nodeadline);
		}
		receiveTimeValueTV.setText(receiveTime);
		
		// The deadline uses the same layout and length rules as the received time above.
		String dtvS = docInfoValues.get(3);
		if(dtvS.length() > 0){
			dtvS = dtvS.substring(0, 4)+"-"+dtvS.substring(4, 6)+"-"+dtvS.substring(6, 8)+" "+dtvS.substring(8, 10)+":"+dtvS.substring(10, 12)+":"+dtvS.substring(12);
		}else {
			dtvS = AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_sharereview_docinfo_nodeadline", R.string.rv_sharereview_docinfo_nodeadline);
		}
		deadTimeValueTV.setText(dtvS);
		
		// A non-numeric status throws NumberFormatException. Values 0 and 1 both show the active
		// text and 2 shows the over text; any other number leaves the status view's layout text
		// unchanged.
		int sta = Integer.parseInt(docInfoValues.get(4));
		switch (sta) {
		case 0:
			statusValue.setText(AppContext.getInstance().getApplicationContext().getString(R.string.rv_sharereview_docinfo_status_active));
			break;
		case 1:
			statusValue.setText(AppContext.getInstance().getApplicationContext().getString(R.string.rv_sharereview_docinfo_status_active));
			break;
		case 2:
			statusValue.setText(AppContext.getInstance().getApplicationContext().getString(R.string.rv_sharereview_docinfo_status_over));
			break;
		}

		// All views are filled before the content is installed on the dialog.
		setContentView(contentView);
		setTitle(AppResource.getString(AppContext.getInstance().getApplicationContext(), "setting_tracker_joined", R.string.setting_tracker_joined));//加入的跟踪内容
		setBackButtonVisibility(0);
		setDialogListener(new DismissListener(this));
		// Touching outside the dialog does not close it.
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * The fields are assigned before init because init and the adapter both read hideDeadline.
	 * Each call runs init again, which inflates a fresh layout.
	 */
	public void showDocInfo(int mode, boolean hideDeadline) {
		this.mode = mode;
		this.hideDeadline = hideDeadline;
		init();
	}

	/**
	 * Copies the elements, so later changes to the caller's list do not reach the adapter.
	 * notifyDataSetChanged then makes the ListView redraw its rows from the new contents.
	 */
	public void setReviewers(ArrayList<ReviewerInfo> reviewers) {
		this.reviewers.clear();
		this.reviewers.addAll(reviewers);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The adapter is not notified here; the values only appear the next time init runs.
	 */
	public void setDocInfoValues(ArrayList<String> docInfoValues)
	{
		this.docInfoValues.clear();
		this.docInfoValues.addAll(docInfoValues);
	}

	/**
	 * Serves rows straight from the outer reviewers list; getView looks entries up by position
	 * itself and does not go through getItem or getItemId.
	 */
	class ReviewerAdapter extends BaseAdapter {
		/**
		 * Holds the most recently inflated item layout; it is only used while a new row is being
		 * built in getView.
		 */
		View rowView;

		public int getCount() {
			return reviewers.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ReviewerInfo reviewerInfo = reviewers.get(position);
			ReviewerViewHolder holder;

			// A recycled row already carries its holder in the tag set below, so reuse skips
			// inflation and view lookups and only rebinds the text.
			if (convertView != null) {
				holder = (ReviewerViewHolder) convertView.getTag();
			} else {
				// Each row is a new LinearLayout wrapper whose tag holds the holder; the inflated
				// item is added as its child with match-parent width.
				convertView = new LinearLayout(AppContext.getInstance().getApplicationContext());
				LinearLayout rowLayout = (LinearLayout) convertView;
				holder = new ReviewerViewHolder();
				rowView = View.inflate(AppContext.getInstance().getApplicationContext(),AppResource.getIdentifier(AppResource.R2.layout, "rv_sharereview_docinfo_listitem", R.layout._30500_rv_sharereview_docinfo_listitem), null);
				holder.emailView = (TextView)rowView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_email", R.id.rv_sharereview_doclist_email));
				holder.nameView = (TextView)rowView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_name_value", R.id.rv_sharereview_doclist_name_value));
				holder.dutyView = (TextView)rowView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_duty_value", R.id.rv_sharereview_doclist_duty_value));
				holder.identityView = (TextView)rowView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_identity_value", R.id.rv_sharereview_doclist_identity_value));
				holder.historyView = (TextView)rowView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_history_value", R.id.rv_sharereview_doclist_history_value));
				
				LinearLayout emailLayout = (LinearLayout) rowView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_emailline_ly", R.id.rv_sharereview_doclist_emailline_ly));
				LinearLayout nameLayout = (LinearLayout) rowView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_nameline_ly", R.id.rv_sharereview_doclist_nameline_ly));
				LinearLayout juziLayout = (LinearLayout) rowView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_jobline_ly", R.id.rv_sharereview_doclist_jobline_ly));
				LinearLayout historyLayout = (LinearLayout) rowView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_history_ly", R.id.rv_sharereview_doclist_history_ly));
				
				int lyh = AppResource.getDimension("fx_trackerdocinfo_item_2L_height", AppResource.getIdentifier(AppResource.R2.dimen, "fx_trackerdocinfo_item_2L_height", R.dimen.fx_trackerdocinfo_item_2L_height));
				
				int marginLeft;
				int marginRight;
				if (AppContext.getInstance().getDisplay().isPad()) {
					marginLeft = AppResource.getDimension("ux_horz_left_margin_pad", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_left_margin_pad));
					marginRight = AppResource.getDimension("ux_horz_right_margin_pad", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_right_margin_pad));
				} else {
					marginLeft = AppResource.getDimension("ux_horz_left_margin_phone", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_left_margin_phone));
					marginRight = AppResource.getDimension("ux_horz_right_margin_phone", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_right_margin_phone));
				}
				ViewGroup.LayoutParams emailParams = emailLayout.getLayoutParams();
				emailParams.height = lyh;
				((LinearLayout.LayoutParams) emailParams).setMargins(marginLeft, 0, marginRight, 0);
				
				ViewGroup.LayoutParams nameParams = nameLayout.getLayoutParams();
				nameParams.height = lyh;
				((LinearLayout.LayoutParams) nameParams).setMargins(marginLeft, 0, marginRight, 0);
				
				ViewGroup.LayoutParams juziParams = juziLayout.getLayoutParams();
				juziParams.height = lyh;
				((LinearLayout.LayoutParams) juziParams).setMargins(marginLeft, 0, marginRight, 0);
				
				ViewGroup.LayoutParams historyParams = historyLayout.getLayoutParams();
				historyParams.height = lyh;
				((LinearLayout.LayoutParams) historyParams).setMargins(marginLeft, 0, marginRight, 0);
				
				// Caps the email at two thirds of the screen width; for example, a 1080-pixel-wide
				// screen gives 720.
				holder.emailView.setMaxWidth(AppContext.getInstance().getDisplay().getScreenWidth() * 2 / 3);
				
				// The flag is read only when a row is built, so a recycled row keeps the history
				// visibility it had when it was created.
				if (hideDeadline) {
					historyLayout.setVisibility(LinearLayout.GONE);
					LinearLayout history_f = (LinearLayout) rowView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_doclist_history_divider", R.id.rv_sharereview_doclist_history_divider));
					history_f.setVisibility(View.GONE);
				}
				
				rowLayout.setTag(holder);
				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rowLayout.addView(rowView, rowParams);
			}

			holder.emailView.setText(reviewerInfo.email);
			holder.nameView.setText(reviewerInfo.name);
			holder.dutyView.setText(reviewerInfo.duty);
			
			// Publishers get the publisher label and everyone else the reviewers label, each with
			// a colon appended.
			if (reviewerInfo.isPublisher) {
				holder.identityView.setText(AppContext.getInstance().getApplicationContext().getString(R.string.rv_sharereview_docinfo_list_publisher)
						+ ":");
			} else {
				holder.identityView.setText(AppContext.getInstance().getApplicationContext().getString(R.string.rv_sharereview_docinfo_reviewers)
						+ ":");
			}
			holder.historyView.setText(reviewerInfo.history);
			return convertView;
		}
	}

	/**
	 * Caches the five text views of one row so that recycled rows can be rebound without calling
	 * findViewById again.
	 */
	class ReviewerViewHolder {
		public TextView emailView;
		public TextView nameView;
		public TextView dutyView;
		public TextView identityView;
		public TextView historyView;
	}
}
