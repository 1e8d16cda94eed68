package com.zaltero.uiextensions.annots.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zaltero.uiextensions.R;

/**
 * A round (or shaped) swatch: a fill drawable tinted with a colour, a border drawable over it,
 * and an optional icon or text on top. Used for colour buttons and the page layout icons.
 * The srcType attribute picks what is on top: 0 an image, 1 a text.
 */
public class UIFillView extends View {
    private Drawable fillDrawable;
    private Drawable borderDrawable;
    private Drawable srcDrawable;
    private int borderWidth;
    private Integer fillColor;
    private Integer borderColor;
    private ColorStateList fillTint;
    private ColorStateList srcTint;
    private int srcType;
    private String srcText;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UIFillView(Context context) {
        this(context, null);
    }

    public UIFillView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIFillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UIFillView);
            borderDrawable = a.getDrawable(R.styleable.UIFillView_borderDrawable);
            borderWidth = a.getDimensionPixelSize(R.styleable.UIFillView_borderWidth, 0);
            fillDrawable = a.getDrawable(R.styleable.UIFillView_fillDrawble);
            srcType = a.getInt(R.styleable.UIFillView_srcType, 0);
            srcDrawable = a.getDrawable(R.styleable.UIFillView_src_image);
            srcText = a.getString(R.styleable.UIFillView_src_text);
            textPaint.setColor(a.getColor(R.styleable.UIFillView_src_textColor, 0xFF000000));
            textPaint.setTextSize(a.getDimension(R.styleable.UIFillView_src_textSize, 14 * getResources().getDisplayMetrics().scaledDensity));
            a.recycle();
        }
    }

    public void setFillResource(int res) {
        fillDrawable = res != 0 ? ContextCompat.getDrawable(getContext(), res).mutate() : null;
        invalidate();
    }

    public void setBorderResource(int res) {
        borderDrawable = res != 0 ? ContextCompat.getDrawable(getContext(), res).mutate() : null;
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    /** Tints the fill with one colour. */
    public void setFillColorFilter(int color) {
        fillColor = color;
        invalidate();
    }

    /** Tints the fill and the icon by the view's state (selected, enabled ...). */
    public void setTintColors(ColorStateList fillTint, ColorStateList srcTint) {
        this.fillTint = fillTint;
        this.srcTint = srcTint;
        invalidate();
    }

    /** Unless its parent sets its size, a swatch is an icon's size (24dp). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        int l = getPaddingLeft();
        int t = getPaddingTop();
        int[] state = getDrawableState();
        if (fillDrawable != null) {
            fillDrawable.setBounds(l + borderWidth, t + borderWidth, l + w - borderWidth, t + h - borderWidth);
            if (fillColor != null) {
                fillDrawable.setColorFilter(fillColor, PorterDuff.Mode.SRC_IN);
            } else if (fillTint != null) {
                fillDrawable.setColorFilter(fillTint.getColorForState(state, fillTint.getDefaultColor()), PorterDuff.Mode.SRC_IN);
            }
            fillDrawable.draw(canvas);
        }
        if (borderDrawable != null && borderWidth > 0) {
            borderDrawable.setBounds(l, t, l + w, t + h);
            if (borderColor != null) {
                borderDrawable.setColorFilter(borderColor, PorterDuff.Mode.SRC_IN);
            }
            borderDrawable.draw(canvas);
        }
        if (srcType == 1) {
            if (srcText != null) {
                float y = t + h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
                canvas.drawText(srcText, l + w / 2f, y, textPaint);
            }
        } else if (srcDrawable != null) {
            int iw = Math.min(w, srcDrawable.getIntrinsicWidth() > 0 ? srcDrawable.getIntrinsicWidth() : w);
            int ih = Math.min(h, srcDrawable.getIntrinsicHeight() > 0 ? srcDrawable.getIntrinsicHeight() : h);
            int il = l + (w - iw) / 2;
            int it = t + (h - ih) / 2;
            srcDrawable.setBounds(il, it, il + iw, it + ih);
            if (srcTint != null) {
                srcDrawable.setColorFilter(srcTint.getColorForState(state, srcTint.getDefaultColor()), PorterDuff.Mode.SRC_IN);
            }
            srcDrawable.draw(canvas);
        }
    }
}
