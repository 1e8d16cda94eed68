/*
 * Shows a shared review's document details and its reviewers in a dialog. Callers fill docInfoList
 * through setDocInfo and the reviewer list through setReviewers, then call
 * setStatusAndDeadlineFlag, which builds the view. If docInfoList is still empty at that point,
 * initView copies the static lists last stored by CollabSyncManager.cacheResults. docInfoList is
 * read by position (0 name, 1 path, 2 sent date, 3 deadline, 4 status), the order the manager's
 * lookups produce. ReviewerListAdapter draws one row per ReviewerInfo, and the list view is sized
 * to show every row.
 */
package com.fx.module.sharedreview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.module.AppController;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;
import dialog.BaseDialog;
import dialog.DialogListener;
import ui.DisplayUtil;

import java.util.ArrayList;

public class ShareReviewDocInfoDialog extends BaseDialog {
    View docInfoView;
    ListView reviewerListView;
    int listHeight;
    /**
     * The adapter reads reviewers directly, so every change to that list must be followed by
     * notifyDataSetChanged, as setReviewers does.
     */
    ReviewerListAdapter reviewerAdapter = new ReviewerListAdapter();
    ArrayList reviewers = new ArrayList();
    /**
     * Must hold at least five entries when initView runs, because it reads indexes 0 to 4 without
     * checking the size.
     */
    private ArrayList docInfoList = new ArrayList();
    private int statusCode;
    /**
     * Read when initView builds the header and again each time getView creates a new row.
     */
    private boolean hideDeadline;

    /**
     * Holds a row's text views; it is stored as the row's tag so that recycled rows skip the
     * findViewById lookups.
     */
    class ReviewerViewHolder {
        public TextView emailView;
        public TextView nameView;
        public TextView dutyView;
        public TextView identityView;
        public TextView historyView;
    }

    class ReviewerListAdapter extends BaseAdapter {
        View itemView;

        public ReviewerListAdapter() {
        }

        @Override
        public View getView(int position, View arg1, ViewGroup arg2) {
            ShareReviewDocInfoDialog.ReviewerViewHolder holder;
            View convertView = arg1;
            ReviewerInfo info = (ReviewerInfo) ShareReviewDocInfoDialog.this.reviewers.get(position);

            if (convertView != null) {
                holder = (ReviewerViewHolder) convertView.getTag();
            }
            else {
                LinearLayout item = new LinearLayout(AppController.getInstance().getContext());
                convertView = item;
                holder = new ReviewerViewHolder();
                itemView = View.inflate(AppController.getInstance().getCompatContext(),
                                        FmResource.getResId(FmResource.R2.layout, "rv_sharereview_docinfo_listitem",
                                                R.layout.old_30500_rv_sharereview_docinfo_listitem), null);
                holder.emailView = (TextView) itemView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rv_sharereview_doclist_email", R.id.rv_sharereview_doclist_email));
                holder.nameView = (TextView) itemView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rv_sharereview_doclist_name_value", R.id.rv_sharereview_doclist_name_value));
                holder.dutyView = (TextView) itemView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rv_sharereview_doclist_duty_value", R.id.rv_sharereview_doclist_duty_value));
                holder.identityView = (TextView) itemView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rv_sharereview_doclist_identity_value", R.id.rv_sharereview_doclist_identity_value));
                holder.historyView = (TextView) itemView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rv_sharereview_doclist_history_value", R.id.rv_sharereview_doclist_history_value));

                // The four line layouts each get the same fixed height and side margins.
                // DisplayUtil.isPad picks between the pad and phone margin dimensions.
                LinearLayout ly1 = (LinearLayout) itemView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rv_sharereview_doclist_emailline_ly", R.id.rv_sharereview_doclist_emailline_ly));
                LinearLayout ly2 = (LinearLayout) itemView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rv_sharereview_doclist_nameline_ly", R.id.rv_sharereview_doclist_nameline_ly));
                LinearLayout ly3 = (LinearLayout) itemView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rv_sharereview_doclist_jobline_ly", R.id.rv_sharereview_doclist_jobline_ly));
                LinearLayout ly4 = (LinearLayout) itemView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rv_sharereview_doclist_history_ly", R.id.rv_sharereview_doclist_history_ly));
                int listItemHeight = FmResource.getDimensionPixelSize("fx_trackerdocinfo_item_2L_height",
                        FmResource.getResId(FmResource.R2.dimen, "fx_trackerdocinfo_item_2L_height",
                                R.dimen.fx_trackerdocinfo_item_2L_height));
                int horizontalMarginLeft;
                int horizontalMarginRight;
                if (DisplayUtil.isPad()) {
                    horizontalMarginLeft = FmResource.getDimensionPixelSize("ux_horz_left_margin_pad",
                            FmResource.getResId(FmResource.R2.dimen, "ux_horz_left_margin_pad",
                                    R.dimen.ux_left_margin_pad));
                    horizontalMarginRight = FmResource.getDimensionPixelSize("ux_horz_right_margin_pad",
                            FmResource.getResId(FmResource.R2.dimen, "ux_horz_right_margin_pad",
                                    R.dimen.ux_right_margin_pad));
                } else {
                    horizontalMarginLeft = FmResource.getDimensionPixelSize("ux_horz_left_margin_phone",
                            FmResource.getResId(FmResource.R2.dimen, "ux_horz_left_margin_phone",
                                    R.dimen.ux_left_margin_phone));
                    horizontalMarginRight = FmResource.getDimensionPixelSize("ux_horz_right_margin_phone",
                            FmResource.getResId(FmResource.R2.dimen, "ux_horz_right_margin_phone",
                                    R.dimen.ux_right_margin_phone));
                }
                LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) ly1.getLayoutParams();
                Params.height = listItemHeight;
                Params.setMargins(horizontalMarginLeft, 0, horizontalMarginRight, 0);
                LinearLayout.LayoutParams Params2 = (LinearLayout.LayoutParams) ly2.getLayoutParams();
                Params2.height = listItemHeight;
                Params2.setMargins(horizontalMarginLeft, 0, horizontalMarginRight, 0);
                LinearLayout.LayoutParams Params3 = (LinearLayout.LayoutParams) ly3.getLayoutParams();
                Params3.height = listItemHeight;
                Params3.setMargins(horizontalMarginLeft, 0, horizontalMarginRight, 0);
                LinearLayout.LayoutParams Params4 = (LinearLayout.LayoutParams) ly4.getLayoutParams();
                Params4.height = listItemHeight;
                Params4.setMargins(horizontalMarginLeft, 0, horizontalMarginRight, 0);

                // The email text is capped at two thirds of the screen width, e.g. 720 px on a
                // 1080 px wide screen.
                holder.emailView.setMaxWidth(2 * DisplayUtil.getScreenWidth() / 3);
                // Checked only when a row is created, so a recycled row keeps the visibility it
                // got then.
                if (ShareReviewDocInfoDialog.this.hideDeadline) {
                    // Hides the deadline line of the row.
                    ly4.setVisibility(View.GONE);
                }

                // The tag goes on the wrapper, because that is the view returned here and later
                // passed back as convertView.
                convertView.setTag(holder);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                item.addView(itemView, layoutParams);
            }

            holder.emailView.setText(info.email);
            holder.nameView.setText(info.name);
            holder.dutyView.setText(info.jobTitle);
            // The label ends in ':' and names the row as publisher or reviewer from the publisher
            // flag.
            if (info.publisher)
                holder.identityView.setText(AppController.getInstance().getContext()
                                                   .getString(R.string.rv_sharereview_docinfo_list_publisher)
                                            + ":");
            else
                holder.identityView.setText(AppController.getInstance().getContext()
                                                   .getString(R.string.rv_sharereview_docinfo_reviewers)
                                            + ":");
            // Reviewers built by loadSyncDataByReviewId have no name, job title or count, so those
            // three texts are null here.
            holder.historyView.setText(info.count);

            return convertView;
        }

        @Override
        public int getCount() {
            // The row count follows reviewers, which setReviewers replaces.
            return reviewers.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

    }

    public ShareReviewDocInfoDialog(Context context) {
        super(context);

    }

    /**
     * Set the status of the dialog box and whether to hide the end time, then build the view
     * 
     * @param status
     *            Status of the dialog box
     * @param flag
     *            Whether to hide the end time
     */
    public void setStatusAndDeadlineFlag(int status, boolean flag) {
        // statusCode is only stored; the status text in the view comes from docInfoList entry 4.
        statusCode = status;
        hideDeadline = flag;
        // initView reads docInfoList at once and falls back to the cache only if it is empty. Any
        // setDocInfo call must therefore come before this one.
        initView();
    }

    /**
     * Set document information
     * 
     * @param list
     *            Document information list
     */
    public void setDocInfo(ArrayList list) {
        // Copies the entries, so later changes to the caller's list do not reach the dialog.
        docInfoList.clear();
        docInfoList.addAll(list);
    }

    /**
     * Set reviewers
     * 
     * @param list
     *            reviewers
     */
    public void setReviewers(ArrayList list) {

        reviewers.clear();
        reviewers.addAll(list);
        // Makes the list view redraw with the new rows.
        reviewerAdapter.notifyDataSetChanged();
    }

    public void initView() {
        docInfoView = View.inflate(AppController.getInstance().getCompatContext(),
                                   FmResource.getResId(FmResource.R2.layout, "rv_sharereview_docinfo",
                                           R.layout.old_30500_rv_sharereview_docinfo), null);

        TextView statusValue = (TextView) docInfoView.findViewById(FmResource.getResId(FmResource.R2.id,
            "rv_sharereview_docinfo_status_value", R.id.rv_sharereview_docinfo_status_value));
        TextView docNameValue = (TextView) docInfoView.findViewById(FmResource.getResId(FmResource.R2.id,
            "rv_sharereview_docinfo_docname_tv", R.id.rv_sharereview_docinfo_docname_tv));
        TextView docName = (TextView) docInfoView.findViewById(FmResource.getResId(FmResource.R2.id,
            "rv_sharereview_docinfo_docname_value", R.id.rv_sharereview_docinfo_docname_value));

        TextView docSendTime = (TextView) docInfoView.findViewById(FmResource.getResId(FmResource.R2.id,
            "rv_sharereview_docinfo_received_value", R.id.rv_sharereview_docinfo_received_value));
        TextView endTime = (TextView) docInfoView.findViewById(FmResource.getResId(FmResource.R2.id,
            "rv_sharereview_docinfo_deaddate_value", R.id.rv_sharereview_docinfo_deaddate_value));
        TextView fileTag = (TextView) docInfoView.findViewById(FmResource.getResId(FmResource.R2.id,
            "rv_sharereview_docinfo_filetag_tv", R.id.rv_sharereview_docinfo_filetag_tv));
        TextView reviewers = (TextView) docInfoView.findViewById(FmResource.getResId(FmResource.R2.id,
            "rv_sharereview_docinfo_reviewers_tv", R.id.rv_sharereview_docinfo_reviewers_tv));
        LinearLayout endTimeLayout = (LinearLayout) docInfoView.findViewById(FmResource.getResId(FmResource.R2.id,
            "rv_sharereview_docinfo_deadline_ly", R.id.rv_sharereview_docinfo_deadline_ly));
        LinearLayout filetagLayout = (LinearLayout) docInfoView.findViewById(FmResource.getResId(FmResource.R2.id,
            "rv_sharereview_docinfo_line4_ly", R.id.rv_sharereview_docinfo_line4_ly));
        // This is the per-row height used to size the list: four tab heights, e.g. 48 px tabs give
        // 192 px.
        listHeight = FmResource.getDimensionPixelSize(R.dimen.ux_tab_height) * 4;
        if (hideDeadline) {
            endTimeLayout.setVisibility(View.GONE);
        }

        reviewerListView = (ListView) docInfoView.findViewById(FmResource.getResId(FmResource.R2.id,
            "rv_sharereview_docinfo_lv", R.id.rv_sharereview_docinfo_lv));
        reviewerListView.setFocusable(false);
        reviewerListView.setAdapter(reviewerAdapter);

        // With no doc info set, both lists come from the static cache of the last
        // CollabSyncManager lookup, and only in that case are the reviewers replaced here.
        if (docInfoList.size() == 0) {
            setDocInfo(CollabSyncManager.getCachedDocInfo());
            setReviewers(CollabSyncManager.getCachedReviewers());
        }
        // The list gets a fixed height of row height times reviewer count, so the whole list shows
        // without its own scrolling. This uses the count at this moment, after any cached
        // reviewers are loaded.
        reviewerListView.getLayoutParams().height = listHeight * reviewerAdapter.getCount();
        fileTag.setFocusable(true);
        // Entry 0, the name without extension, is shown as the file tag.
        fileTag.setText((String) docInfoList.get(0));

        docName.setText(AppController.getInstance().getPreferences()
            .getString2("ShareReviewModule", "DocInfo_docName", ""));
        // Entry 1, the full path, is the text of the underlined link and the path the click opens.
        docName.setText((String) docInfoList.get(1));
        docName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        docName.setTextColor(Color.BLUE);
        docName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With a document already open the dialog is just closed
                if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
                    ShareReviewDocInfoDialog.this.dismiss();
                    return;
                } else {
                    // Opens the path from entry 1; the dialog stays open in this branch.
                    AppController.getInstance().getReader().openDocument((String) docInfoList.get(1), null);
                }

            }
        });
        String date = (String) docInfoList.get(2);
        // Dates are stored as yyyyMMddHHmmss
        if (date.length() > 0) {
            // Splits the value at fixed positions, so "YYYYMMDDhhmmss" becomes "YYYY-MM-DD
            // hh:mm:ss".
            date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
                    + date.substring(6, 8) + " " + date.substring(8, 10) + ":"
                    + date.substring(10, 12) + ":" + date.substring(12);
        }
        else {
            // An empty sent date shows the same no-deadline text as an empty deadline.
            date = FmResource.getString(AppController.getInstance().getContext(), 
                    "rv_sharereview_docinfo_nodeadline", 
                    R.string.rv_sharereview_docinfo_nodeadline);
        }
        docSendTime.setText(date);

        // Entry 3 is the deadline, which is always empty for data from loadSyncDataByReviewId.
        date = (String) docInfoList.get(3);
        if (date.length() > 0) {
            date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
                    + date.substring(6, 8) + " " + date.substring(8, 10) + ":"
                    + date.substring(10, 12) + ":" + date.substring(12);
        } else {
            date = FmResource.getString(AppController.getInstance().getContext(), 
                    "rv_sharereview_docinfo_nodeadline", 
                    R.string.rv_sharereview_docinfo_nodeadline);
        }
        
        endTime.setText(date);

        // Entry 4 must be a numeric string, or parseInt throws.
        int status = Integer.parseInt((String) docInfoList.get(4));

        // 2 shows the over text, 0 and 1 both show the active text, and any other value leaves the
        // status view as inflated.
        switch (status) {
            case 2:
                statusValue.setText(AppController.getInstance().getContext().getString(
                        R.string.rv_sharereview_docinfo_status_over));
                break;
            case 1:
                statusValue.setText(AppController.getInstance().getContext().getString(
                        R.string.rv_sharereview_docinfo_status_active));
                break;
            case 0:
                statusValue.setText(AppController.getInstance().getContext().getString(
                        R.string.rv_sharereview_docinfo_status_active));
                break;
        }

        // The content view is set only after every field has been filled.
        setContentView(docInfoView);
        String strTitle = FmResource.getString(AppController
                .getInstance().getContext(), "setting_tracker_joined",
                R.string.setting_tracker_joined);
        setTitle(strTitle);
        setBackButtonVisible(View.VISIBLE);
        // A button result and a back click both just dismiss the dialog.
        setDialogListener(new DialogListener() {
            @Override
            public void onResult(long btID) {
                dismiss();
            }

            @Override
            public void onBackClick() {
                dismiss();
            }
        });

        // Touches outside the dialog do not close it.
        this.setCanceledOnTouchOutside(false);
    }

}
