package com.ralderia.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralderia.app.AppContext;

public class UIUnderlineTextView extends TextView {
    Paint paint = new Paint();

    public UIUnderlineTextView(Context context) {
        super(context);
    }

    public UIUnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIUnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIUnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The line lies on y equal to the canvas height, so the lower half of the stroke, which is
        // centred on the line, falls below the canvas edge.
        int startX = 0, endX = canvas.getWidth();
        int startY = canvas.getHeight(), endY = canvas.getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.WHITE);

        // The paint is set up again on every draw, and the 2 dp width is converted to pixels
        // through the app's display helper each time.
        paint.setStrokeWidth(AppContext.getInstance().getDisplay().dp2px(2f));

        canvas.drawLine(startX, startY, endX, endY, paint);
    }

}
