/*
 * Builds a dialog from a fixed layout with OK and Cancel buttons, sized to 80 percent of the
 * display width. The Builder collects a listener for each button. Its create method inflates the
 * layout, sizes the window, and attaches click handlers only to the buttons whose listener was
 * given.
 */
package com.ralderia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltero.mobile.pdf.lite.R;

public class AdVipDialog extends Dialog{
	public AdVipDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 * Setters return the builder itself so calls can be chained before create.
	 */
	public static class Builder {
		private Context context;
		DialogInterface.OnClickListener positiveListener, negativeListener;
		private String positiveText;
		private String negativeText;
		/**
		 * Constructor using a context for this builder and the {@link AdVipDialog} it creates.
		 */
		public Builder(Context context) {
			this.context = context;
		}
		public Builder setPositiveButton(String positiveButtonText,
										 DialogInterface.OnClickListener listener) {
			positiveText = positiveButtonText;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
										 DialogInterface.OnClickListener listener) {
			negativeText = negativeButtonText;
			negativeListener = listener;
			return this;
		}
		/**
		 * Creates an {@link AdVipDialog} with the arguments supplied to this builder.
		 * It does not {@link Dialog#show()} the dialog.
		 */
		public AdVipDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final AdVipDialog dialog = new AdVipDialog(context, R.style.adVipDialog);
			View layout = inflater.inflate(R.layout.dialog_advip, null);
			dialog.addContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			//設置 dialog 寬度
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams p = window.getAttributes();
			// The width is 80 percent of the display width in pixels, truncated; a 1080-pixel
			// display gives 864.
			p.width = (int) (size.x * 0.8); //調整dialog的寬
			window.setAttributes(p);

			Button okView = (Button) layout.findViewById(R.id.bt_ok);
			Button cancelView = (Button) layout.findViewById(R.id.bt_cancel);

			// A button whose listener was never set gets no click handler here; each handler
			// object receives both the builder and the dialog.
			if (positiveListener != null) {
				AdVipOkListener listener = new AdVipOkListener(this, dialog);
				okView.setOnClickListener(listener);
			}
			if (negativeListener != null) {
				AdVipCancelListener listener = new AdVipCancelListener(this, dialog);
				cancelView.setOnClickListener(listener);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
