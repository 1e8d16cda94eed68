/*
 * Restyles the platform number picker: it removes the selection divider, sets the value text color
 * and size, and draws a 2dp border while focus is in the picker or its children. On API 29 and
 * above this uses public setters; below that, reflection clears the private divider drawable.
 * Every addView overload passes EditText children through tintEditText, so the built-in input
 * field is restyled as it is added. Focus changes on the picker or a child call invalidate, so
 * dispatchDraw redraws the border or leaves it out.
 */
package com.fx.module.ocr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.utils.AppResource;

import java.lang.reflect.Field;

import ui.DisplayUtil;

public class CustomNumberPicker extends NumberPicker {
    private Context context;
    /**
     * Paint and rect are reused on every draw, so dispatchDraw allocates nothing.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF borderRect = new RectF();
    public CustomNumberPicker(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    // Clears the selection divider through reflection.
    private void hideDivider() {
        try {
            // The field is internal to the platform class; if it is missing, the exception is
            // caught and logged and the divider stays.
            Field selectionDividerField = NumberPicker.class.getDeclaredField("mSelectionDivider");
            selectionDividerField.setAccessible(true);
            selectionDividerField.set(this, null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        setWillNotDraw(false);
        int currentApiVersion = Build.VERSION.SDK_INT;
        setDefaultFocusHighlightEnabled(false);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DisplayUtil.dp2px(2.0F));

        // API 29 is the first level with setTextColor, setTextSize and setSelectionDividerHeight
        // on NumberPicker.
        if (currentApiVersion >= 29) {
            setTextColor(AppResource.getColor(context, R.color.t4));
            // NumberPicker.setTextSize takes pixels, hence dp2px, while tintEditText's
            // EditText.setTextSize(15) is in scaled pixels.
            setTextSize(DisplayUtil.dp2px(15.0F));
            setSelectionDividerHeight(0);
        } else {
            hideDivider();
        }
    }

    /**
     * Can run while the superclass constructor inflates its children, before the context field is
     * set, so colors are read through getResources().
     */
    private void tintEditText(View view) {
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setTextColor(getResources().getColor(R.color.t4));
            editText.setTextSize(15);
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        tintEditText(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        tintEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        tintEditText(child);
    }

    @Override
    public void clearChildFocus(View child) {
        super.clearChildFocus(child);
        // Repaints so the border reflects whether focus is still inside the picker.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // hasFocus is true when the picker or any descendant holds focus, so focus on the inner
        // field also shows the border.
        if (!hasFocus()) {
            return;
        }
        borderPaint.setColor(AppResource.getColor(context, R.color.t4));
        // The stroke is centered on the rect edge, so insetting by its full width keeps it inside
        // bounds: at 3x density, 6px stroke on a rect inset 6px covers pixels 3 to 9.
        float half = DisplayUtil.dp2px(2.0F);
        borderRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRect(borderRect, borderPaint);
    }

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        // Repaints so the border appears or disappears when the picker itself gains or loses
        // focus.
        invalidate();
    }

    @Override
    public void requestChildFocus(android.view.View child, android.view.View focused) {
        super.requestChildFocus(child, focused);
        invalidate();
    }

}
