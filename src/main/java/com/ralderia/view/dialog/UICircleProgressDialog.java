/*
 * Shows a progress indicator in a styled, non-cancelable alert dialog and holds back every setting
 * made before the dialog is created. Until onCreate inflates the layout and finds the progress
 * bar, each setter stores its value in a pending field. onCreate then replays those fields through
 * the same setters, which now reach the bar. onStart and onStop track whether the dialog is
 * visible, which setProgress also checks.
 */
package com.ralderia.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;

import java.text.NumberFormat;

public class UICircleProgressDialog extends AlertDialog {
	/**
	 * The constructor sets 0, which is not ProgressDialog.STYLE_HORIZONTAL, so onCreate inflates
	 * its own layout.
	 */
	private int style = 0;
	private TextView messageView;
	private ProgressBar progressBar;
	private int progress;
	private int secondaryProgress;
	private int max;
	private Drawable progressDrawable;
	private Drawable indeterminateDrawable;
	private boolean indeterminate;
	private int pendingIncrement;
	private int pendingSecondaryIncrement;
	private CharSequence pendingMessage;
	private boolean started;
	Context context;

	public UICircleProgressDialog(Activity activity) {
		super(activity, R.style.fx_loading_dialog_style);
		context = activity;
		initFormats();
		setStyle(0);
		setCancelable(false);
		setIndeterminate(false);
	}

	/**
	 * percentFormat drops fraction digits, so 0.456 formats as 46%.
	 */
	private void initFormats() {
		format = "%1d/%2d";
		percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setMaximumFractionDigits(0);
	}

	protected void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The view must be handed to the AlertDialog before super.onCreate, which builds the
		// dialog content including it.
		if (style != ProgressDialog.STYLE_HORIZONTAL) {
			View view = inflater.inflate(R.layout._60000_progress_dialog, null);
			progressBar = (ProgressBar) view.findViewById(R.id.progress);
			setView(view);
		}

		// Values are replayed only when positive, so a zero or net negative sum of early
		// increments is dropped; increments of 5 and 3 made before creation replay as a single
		// increment of 8.
		if (max > 0) {
			setMax(max);
		}

		if (progress > 0) {
			setProgress(progress);
		}

		if (secondaryProgress > 0) {
			setSecondaryProgress(secondaryProgress);
		}

		if (pendingIncrement > 0) {
			incrementProgressBy(pendingIncrement);
		}

		if (pendingSecondaryIncrement > 0) {
			incrementSecondaryProgressBy(pendingSecondaryIncrement);
		}

		if (progressDrawable != null) {
			setProgressDrawable(progressDrawable);
		}

		if (indeterminateDrawable != null) {
			setIndeterminateDrawable(indeterminateDrawable);
		}

		if (pendingMessage != null) {
			setMessage(pendingMessage);
		}
		// Replayed unconditionally, so the false stored by the constructor is applied unless
		// changed.
		setIndeterminate(indeterminate);
		postUpdate();
		super.onCreate(savedInstanceState);
	}

	public void onStart() {
		super.onStart();
		this.started = true;
	}

	protected void onStop() {
		super.onStop();
		this.started = false;
	}

	public void setProgress(int progress) {
		// Unlike the other setters this also checks started; before onStart the value
		// is only stored, and between onStop and the next onStart it is stored but not replayed,
		// because onCreate runs once.
		if (started && progressBar != null) {
			progressBar.setProgress(progress);
			postUpdate();
		} else {
			this.progress = progress;
		}
	}

	public void setSecondaryProgress(int secondaryProgress) {
		if (progressBar != null) {
			progressBar.setSecondaryProgress(secondaryProgress);
			postUpdate();
		} else {
			this.secondaryProgress = secondaryProgress;
		}
	}

	public void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
			postUpdate();
		} else
			this.max = max;
	}

	/**
	 * Before creation increments add up in pendingIncrement rather than replacing each other.
	 */
	public void incrementProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementProgressBy(diff);
			postUpdate();
		} else
			pendingIncrement += diff;
	}

	/**
	 * The secondary progress increment will show on the
	 * secondary progress bar after the next update of the secondary
	 * progress bar.
	 *
	 * @param diff The amount to increment the secondary progress
	 *             bar by.
	 */
	public void incrementSecondaryProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementSecondaryProgressBy(diff);
			postUpdate();
		} else
			pendingSecondaryIncrement += diff;
	}

	public void setProgressDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setProgressDrawable(d);
		} else
			progressDrawable = d;
	}

	public void setIndeterminateDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setIndeterminateDrawable(d);
		} else
			indeterminateDrawable = d;
	}

	public void setIndeterminate(boolean indeterminate) {
		if (progressBar != null) {
			progressBar.setIndeterminate(indeterminate);
		} else
			this.indeterminate = indeterminate;
	}

	/**
	 * Before creation the message waits in pendingMessage; afterwards it reaches messageView only
	 * when that view is set.
	 */
	public void setMessage(CharSequence message) {
		if (progressBar != null) {
			if (style == ProgressDialog.STYLE_HORIZONTAL) {
				if (messageView != null) {
					messageView.setText(message);
				}
			} else {
				if (messageView != null) {
					messageView.setText(message);
				}
			}
		} else
			pendingMessage = message;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	private Handler handler;
	/**
	 * Only the horizontal style with a handler sends anything, and message 0 is sent only if none
	 * is queued, so a burst of changes yields one update.
	 */
	private void postUpdate() {
		if (style == ProgressDialog.STYLE_HORIZONTAL) {
			if (handler != null && !handler.hasMessages(0)) {
				handler.sendEmptyMessage(0);
			}
		}
	}

	private String format;
	private NumberFormat percentFormat;

}
