/*
 * Shows blocking progress through one of two dialogs handed to the app's dialog manager, while the
 * inflated layout itself stays invisible. start chooses the dialog by its flag, creating each one
 * on first use and reusing it afterwards. progress updates the message only on the ProgressDialog,
 * and end dismisses whichever dialog is showing.
 */
package com.ralderia.home.photo2pdf.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.view.common.CircleProgressDialog;

public class ProgressBarView extends FrameLayout {
	
	/**
	 * Set only by the one-argument constructor; it stays null when the view is inflated from XML.
	 */
	Context mContext;
	ProgressDialog mProgressDlg;
	CircleProgressDialog mCircleProgressDlg;
		private ImageView mProgress;
		private TextView mProgressText;
		private Drawable bg;
	
	public ProgressBarView(Context context) {
		super(context);
		initComponent(context);
		mContext = context;
	}
	
	public ProgressBarView(Context context, AttributeSet attr) {
		super(context, attr);
		initComponent(context);
	}
	
	private void initComponent(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout._60000_photo2pdf_fragment_progress_bar, this, true);
		
		// The view starts hidden, and being clickable it takes the taps that land on it when it is
		// made visible.
		setClickable(true);
		setVisibility(INVISIBLE);
		
		mProgressText = (TextView) findViewById(R.id.progress_text);
		mProgress = (ImageView) findViewById(R.id.progress_bar);

		AnimationUtils.loadAnimation(getContext(), R.anim.photo2pdf_rotate_loading);

		bg = mProgressText.getBackground();
	}
	
	@TargetApi(16)
	public void start(Activity act, boolean isDeterminate) {
		if (isDeterminate)
		{

			// Built on the first call with that call's Activity and reused afterwards, even if a
			// later call passes a different Activity.
			if (mProgressDlg == null)
			{
				mProgressDlg = new ProgressDialog(act);
				mProgressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDlg.setCancelable(false);
				mProgressDlg.setIndeterminate(false);
			}

			// The message is cleared on each start so text from an earlier run does not show.
			mProgressDlg.setMessage("");
			AppContext.getInstance().getDialogManager().showDialog(mProgressDlg, null);
		}
		else
		{
			if (mCircleProgressDlg == null)
			{
				mCircleProgressDlg = new CircleProgressDialog(act);
				mCircleProgressDlg.setStyle(ProgressDialog.STYLE_SPINNER);
				mCircleProgressDlg.setCancelable(false);
				mCircleProgressDlg.setIndeterminateMode(false);
			}

			AppContext.getInstance().getDialogManager().showDialog(mCircleProgressDlg, null);
		}
	}

	@TargetApi(16)
	public void progress(String value) {
		// Has no effect in circle mode or before the first determinate start.
		if (mProgressDlg != null)
			mProgressDlg.setMessage(value);
	}
	
	public void end() {
		// The two dialogs are checked separately, so either or both get dismissed, and a call
		// before start does nothing.
		if (mProgressDlg != null && mProgressDlg.isShowing())
		{
			AppContext.getInstance().getDialogManager().dismissDialog(mProgressDlg);
		}
		if (mCircleProgressDlg != null && mCircleProgressDlg.isShowing())
		{
			AppContext.getInstance().getDialogManager().dismissDialog(mCircleProgressDlg);
		}
	}
}
