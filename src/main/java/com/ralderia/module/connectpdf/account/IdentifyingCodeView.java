/*
 * Shows a verification-code entry as a row of fixed-size TextView slots fed by one hidden,
 * cursorless SecurityEditText. init inflates the layout and reads the styled attributes.
 * onFinishInflate then builds the slots, adds them to the container and binds the listeners, so
 * appendText, deleteLast and getCode depend on codeViews from that step. Each typed character
 * moves from the edit text into the first empty slot, and a DEL key press empties the last filled
 * slot; the focused background marks the slot that takes the next character.
 */
package com.ralderia.module.connectpdf.account;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;

public class IdentifyingCodeView extends RelativeLayout {

	private TextView[] codeViews;

	private LinearLayout container;

	private SecurityEditText editText;

	private int codeLength;// 验证码长度

	private int itemSize;// 每个item尺寸

	private Drawable dividerDrawable;

	private int textColor;

	private float textSize;

	private Drawable normalBackground;

	private Drawable focusedBackground;

	public IdentifyingCodeView(Context context) {
		this(context, null);
	}

	public IdentifyingCodeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IdentifyingCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr) {

		LayoutInflater.from(context).inflate(R.layout._72000_newlogin_verifycode_et, this);
		container = (LinearLayout) findViewById(R.id.container_et);
		editText = (SecurityEditText) findViewById(R.id.et);

		// Attributes are read by index: 0 slot count (default 1), 1 slot size in pixels (default
		// 42), 2 divider, 3 text colour (default white), 4 text size in pixels (default 16), 5
		// focused and 6 normal background.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.N, defStyleAttr, 0);

		codeLength = a.getInteger(0, 1);

		itemSize = a.getDimensionPixelSize(1, 42);

		dividerDrawable = a.getDrawable(2);

		textSize = a.getDimensionPixelSize(4, 16);

		textColor = a.getColor(3, Color.WHITE);

		focusedBackground = a.getDrawable(5);
		normalBackground = a.getDrawable(6);

		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		buildCodeViews(getContext(), codeLength, itemSize, dividerDrawable, textSize, textColor);
		addCodeViews(codeViews);
		bindListeners();
	}

	private void buildCodeViews(Context context, int codeLength, int itemSize, Drawable dividerDrawable, float textSize,
			int textColor) {

		editText.setCursorVisible(false);
		// Caps the hidden field at codeLength characters, so a longer paste is cut before
		// afterTextChanged sees it.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(codeLength) });
		if (dividerDrawable != null) {
			dividerDrawable.setBounds(0, 0, dividerDrawable.getMinimumWidth(), dividerDrawable.getMinimumHeight());
			container.setDividerDrawable(dividerDrawable);
		}

		codeViews = new TextView[codeLength];
		for (int i = 0; i < codeViews.length; i++) {
			TextView textView = new TextView(context);

			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			textView.setTextColor(textColor);
			textView.setWidth(itemSize);
			textView.setHeight(itemSize);
			if (i == 0) {
				textView.setBackgroundDrawable(focusedBackground);
			} else {
				textView.setBackgroundDrawable(normalBackground);
			}
			textView.setGravity(Gravity.CENTER);
			// Slots take no focus, so key input stays with the hidden edit text.
			textView.setFocusable(false);

			codeViews[i] = textView;
		}
	}

	private void addCodeViews(TextView[] codeViews) {
		for (int i = 0; i < codeViews.length; i++) {
			container.addView(codeViews[i]);
		}
	}

	private void bindListeners() {

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String code = s.toString();
				// Clearing the edit text below fires this callback again with an empty string;
				// returning here keeps that out of appendText.
				if (code == null || code.equals("")) {
					return;
				}
				// 将输入的内容添加到 container 中，并清空 editText 的值
				appendText(code);
				editText.setText("");
			}
		});

		// setOnKeyListener : Register a callback to be invoked when a hardware key is pressed in this view.
		editText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 删除时，回调自定义接口
				if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
					deleteLast();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Puts text into the first slot whose trimmed text is empty, then moves the focused background
	 * to the next slot. With four slots holding "1", "2", "", "", appending "3" fills slot 2 and
	 * highlights slot 3. When every slot is full nothing changes.
	 */
	public void appendText(String text) {

		for (int i = 0; i < codeViews.length; i++) {
			TextView textView = codeViews[i];
			if (!textView.getText().toString().trim().equals("")) {
				continue;
			}
			textView.setText(text);
			if (listener != null) {
				listener.onCodeAdded();
			}
			textView.setBackgroundDrawable(normalBackground);
			if (i < codeLength - 1) {
				codeViews[i+1].setBackgroundDrawable(focusedBackground);
			}
			break;
		}
	}

	/**
	 * Clears the last non-blank slot and highlights it again, returning its successor to normal.
	 * With "1", "2", "", "" the call clears slot 1 and un-highlights slot 2; when all are empty
	 * nothing fires.
	 */
	public void deleteLast() {
		for (int i = codeViews.length - 1; i >= 0; i--) {
			TextView textView = codeViews[i];
			if (textView.getText().toString().trim().equals("")) {
				continue;
			}
			textView.setText("");
			if (listener != null) {
				listener.onCodeRemoved();
			}
			textView.setBackgroundDrawable(focusedBackground);
			if (i < codeLength - 1) {
				codeViews[i + 1].setBackgroundDrawable(normalBackground);
			}
			break;
		}
	}

	/**
	 * 获取验证码控件中，串联起来的 codeViews 的值
	 */
	public String getCode() {
		// Empty slots add nothing, so a partly filled code yields a shorter string.
		StringBuffer text = new StringBuffer();
		for (TextView codeView : codeViews) {
			text.append(codeView.getText().toString().trim());
		}
		return text.toString();
	}

	public void setListener(OnCodeChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Null until setListener is called; both callers check for null first.
	 */
	private OnCodeChangedListener listener;

	public interface OnCodeChangedListener {
		void onCodeAdded();

		void onCodeRemoved();
	}

}
