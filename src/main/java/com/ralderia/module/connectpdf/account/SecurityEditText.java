/*
 * Wraps an EditText's input connection so that a soft-keyboard delete reaches the app as a DEL key
 * event. A deleteSurroundingText of one character before the cursor becomes a DEL down and up
 * pair, and sendKeyEvent hands a DEL down to deleteListener when one is set.
 */
package com.ralderia.module.connectpdf.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class SecurityEditText extends EditText {

	public SecurityEditText(Context context) {
		super(context);
	}

	public SecurityEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SecurityEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return new DeleteAwareInputConnection(super.onCreateInputConnection(outAttrs), true);
	}

	private class DeleteAwareInputConnection extends InputConnectionWrapper {
		public DeleteAwareInputConnection(InputConnection target, boolean mutable) {
			super(target, mutable);
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			// With deleteListener null the event goes on to the wrapped connection unchanged.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				if (deleteListener != null) {
					deleteListener.onDelete();
					return true;
				}
			}
			return super.sendKeyEvent(event);
		}

		@Override
		public boolean deleteSurroundingText(int beforeLength, int afterLength) {
			// Other spans, such as text after the cursor, go to the wrapped connection as they
			// are; the result is true only when both key events are accepted.
			if (beforeLength == 1 && afterLength == 0) {
				return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			}
			return super.deleteSurroundingText(beforeLength, afterLength);
		}
	}

	private OnDeleteKeyListener deleteListener;

	public interface OnDeleteKeyListener {
		void onDelete();
	}
}
