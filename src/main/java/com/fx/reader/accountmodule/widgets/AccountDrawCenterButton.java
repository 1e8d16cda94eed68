/*
 * Draws a button whose left compound drawable and label are centred as one block. Before the
 * normal draw, the canvas is shifted right by half the space left after the icon width, the
 * drawable padding and the measured width of the fixed hint text.
 */
package com.fx.reader.accountmodule.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class AccountDrawCenterButton extends AppCompatButton {
    public AccountDrawCenterButton(Context context) {
        super(context);
    }

    public AccountDrawCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountDrawCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null){
            Drawable drawable = drawables[0];
//            使用画笔测量出按钮中文字的长度
            float textWidth = getPaint().measureText("手机或邮箱");
            float contentWidth = textWidth + drawable.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Example: a width of 300, text of 80, an icon of 24 and padding of 8 give a
            // contentWidth of 112, so the shift is (300 - 112) / 2 = 94 pixels.
            canvas.translate((getWidth() - contentWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
