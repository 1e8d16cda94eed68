/*
 * Builds the transfer-list screen for cloud upload and download tasks. For each entry in
 * FCS_CloudMain.cloudTasks it inflates one row and fills in the name, site, URL, start time, size
 * and type icon. It also wires each row's checkbox and state icon to listeners that receive this
 * activity. The activity keeps no task state of its own: it writes its views into FCS_CloudMain's
 * static fields (contentView, parentView, progressBars, progressTexts, checkBoxes). Code outside
 * this activity reaches the rows through those fields, and index i of progressBars and
 * progressTexts matches cloudTasks index i.
 */
package com.zaltero.cloud.disk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltero.filemanager.view.FM_MarqueeTextView;

import java.net.URLDecoder;
import com.zaltero.mobile.pdf.lite.R;

// 云盘传输列表UI，含上传或下载任务的信息：传输进度，状态等
public class FCS_TaskList extends Activity {
	/**
	 * Footer remove button; it starts disabled, and nothing in onCreate enables it.
	 */
	ImageView			actionButton;	

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cleared before the loop so that afterwards these two lists hold exactly one entry per
		// task, in cloudTasks order. Without this, a second onCreate would append to old entries
		// and shift every index.
		FCS_CloudMain.progressBars.clear();
		FCS_CloudMain.progressTexts.clear();

		// Inflated with no parent and stored on FCS_CloudMain so code outside this activity can
		// reach the same view tree.
		FCS_CloudMain.contentView = View.inflate(this,
				R.layout.fcs_activity_cloud_progresslist_layout, null);

		actionButton = (ImageView) FCS_CloudMain.contentView
				.findViewById(R.id.fcs_cloud_taskprogress_footbar_removebutton);
		actionButton.setTag(19999);
		actionButton.setEnabled(false);
		actionButton.setOnClickListener(new TaskListRemoveClickListener(this));

		FCS_CloudMain.parentView = (ViewGroup) FCS_CloudMain.contentView
				.findViewById(R.id.fcs_cloud_taskprogress_urlviews);

		ViewGroup parentView = FCS_CloudMain.parentView;

		// One row per task. An empty cloudTasks list leaves the container empty, but the footer is
		// still shown.
		for (int i = 0; i < FCS_CloudMain.cloudTasks.size(); i++) {
			View convertView = View.inflate(this,
					R.layout.fcs_cloud_task_progress_activity_urlview_layout,
					null);
			// The row tag is 20000 plus the task id; for example, task 7 gives 20007.
			convertView.setTag(20000
					+ FCS_CloudMain.cloudTasks.get(i).taskId);
			ProgressBar progressBar = (ProgressBar) convertView
					.findViewById(R.id.fcs_cloud_task_progress_progressbar);
			TextView percentage = (TextView) convertView
					.findViewById(R.id.fcs_cloud_task_progress_percentage);

			// Text starts as 0 over the formatted total size. The TextView goes into progressTexts
			// at the same index as its task.
			percentage.setText("0/"
					+ android.support.v4.a.CloudFileUtil.formatFileSize(String
							.valueOf(FCS_CloudMain.cloudTasks.get(i).fileSize)));
			FCS_CloudMain.progressTexts.add(percentage);

			FM_MarqueeTextView serverName = (FM_MarqueeTextView) convertView
					.findViewById(R.id.fcs_cloud_task_progress_sitedesp);
			// For either task type, the label is the site name followed by the URL-decoded remote
			// path.
			if (FCS_CloudMain.cloudTasks.get(i).taskType == 1) {
 				serverName.setText(FCS_CloudMain.cloudTasks.get(i).siteName
						+ URLDecoder.decode(FCS_CloudMain.cloudTasks.get(i).remotePath));
			} else {
				serverName.setText(FCS_CloudMain.cloudTasks.get(i).siteName
						+ URLDecoder.decode(FCS_CloudMain.cloudTasks.get(i).remotePath));
			}

			TextView statusView = (TextView) convertView
					.findViewById(R.id.fcs_cloud_task_progress_siteurl);
			statusView.setText(FCS_CloudMain.cloudTasks.get(i).siteUrl);

			FCS_CloudMain.progressBars.add(progressBar);

			TextView textName = (TextView) convertView
					.findViewById(R.id.fcs_cloud_task_progress_urlname);
			// The name is the text after the last '/'. With no slash, lastIndexOf gives -1 and +1
			// gives 0, so "a.pdf" stays "a.pdf" while "/sdcard/x/a.pdf" becomes "a.pdf".
			String name = FCS_CloudMain.cloudTasks.get(i).filePath
					.substring(FCS_CloudMain.cloudTasks.get(i).filePath
							.lastIndexOf("/") + 1);
			textName.setText(name);

			ImageView image = (ImageView) convertView
					.findViewById(R.id.fcs_cloud_task_progress_urlicon);
			// Extension matching ignores case; any extension not listed here gets the unknown-file
			// icon.
			if (android.support.v4.a.CloudFileUtil.getExtension(name).equalsIgnoreCase("xls")
					|| android.support.v4.a.CloudFileUtil.getExtension(name).equalsIgnoreCase("xlsx")) {
				image.setBackgroundResource(R.drawable.fcs_cloud_filetype_excel_icon);
			} else if (android.support.v4.a.CloudFileUtil.getExtension(name).equalsIgnoreCase("png")) {
				image.setBackgroundResource(R.drawable.fcs_cloud_filetype_image_icon);
			} else if (android.support.v4.a.CloudFileUtil.getExtension(name).equalsIgnoreCase("jpg")) {
				image.setBackgroundResource(R.drawable.fcs_cloud_filetype_jpg_icon);
			} else if (android.support.v4.a.CloudFileUtil.getExtension(name).equalsIgnoreCase("ppt")
					|| android.support.v4.a.CloudFileUtil.getExtension(name).equalsIgnoreCase("pptx")) {
				image.setBackgroundResource(R.drawable.fcs_cloud_filetype_ppt_icon);
			} else if (android.support.v4.a.CloudFileUtil.getExtension(name).equalsIgnoreCase("txt")) {
				image.setBackgroundResource(R.drawable.fcs_cloud_filetype_txt_icon);
			} else if (android.support.v4.a.CloudFileUtil.getExtension(name).equalsIgnoreCase("doc")
					|| android.support.v4.a.CloudFileUtil.getExtension(name).equalsIgnoreCase("docx")) {
				image.setBackgroundResource(R.drawable.fcs_cloud_filetype_word_icon);
			} else if (android.support.v4.a.CloudFileUtil.getExtension(name).equalsIgnoreCase("xml")) {
				image.setBackgroundResource(R.drawable.fcs_cloud_filetype_xml_icon);
			} else if (android.support.v4.a.CloudFileUtil.getExtension(name).equalsIgnoreCase("pdf")) {
				image.setBackgroundResource(R.drawable.fcs_cloud_filetype_pdf_icon);
			} else {
				image.setBackgroundResource(R.drawable.fcs_cloud_filetype_unknown_icon);
			}

			TextView textTime = (TextView) convertView
					.findViewById(R.id.fcs_cloud_task_progress_starttime);
			textTime.setText(FCS_CloudMain.cloudTasks.get(i).startTime);
			
			CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.fcs_cloud_task_progress_select_check);
			checkBox.setButtonDrawable(R.drawable.fcs_cloud_file_item_check_btn_bg);
			// The checkbox tag is 25000 plus the task id; for example, task 7 gives 25007.
			checkBox.setTag(25000+FCS_CloudMain.cloudTasks.get(i).taskId);
			FCS_CloudMain.checkBoxes.add(checkBox);
			checkBox.setOnCheckedChangeListener(new TaskCheckedChangeListener(this));
			
			ImageView taskIcon = (ImageView) convertView
					.findViewById(R.id.fcs_cloud_task_progress_state_icon);			
			// The state icon is tagged with the bare task id, with no offset.
			taskIcon.setTag(FCS_CloudMain.cloudTasks.get(i).taskId);
			// A paused task shows the upload or download icon for its direction (type 1 is upload,
			// anything else download). A running task shows the matching pause icon.
			if (FCS_CloudMain.cloudTasks.get(i).paused) {
				if (FCS_CloudMain.cloudTasks.get(i).taskType == 1) {					
					taskIcon.setBackgroundResource(R.drawable.fcs_cloud_file_upload_btn_bg);	
				} else {
					taskIcon.setBackgroundResource(R.drawable.fcs_cloud_file_download_btn_bg);	
				}						
			} else {
				if (FCS_CloudMain.cloudTasks.get(i).taskType == 1) {					
					taskIcon.setBackgroundResource(R.drawable.fcs_cloud_file_pause_upload_btn_bg);
				} else {
					taskIcon.setBackgroundResource(R.drawable.fcs_cloud_file_pause_download_btn_bg);
				}
			}
			taskIcon.setOnClickListener(new TaskStateClickListener(this));

			parentView.addView(convertView);
		}

		// The content view is set only after every row has been added to the container.
		setContentView(FCS_CloudMain.contentView);
	}
}
