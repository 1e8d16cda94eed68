/*
 * Draggable sheet that stacks a background, a margin container and a slider image; callers place
 * their view inside contentLayout through setContentView. When dragging is allowed,
 * contentLayout's GestureDetector flags a drag once a scroll step is more vertical than
 * horizontal. Moves then shift the stack through layoutAt, clamped between 0 and the parent
 * height. A release animates back to 0, or nearly off the bottom with a call to
 * touchOutsideListener. The outer dispatchTouchEvent reports downs outside the content area. There
 * is no header rest position here.
 */
package com.fx.uicontrol.dragable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

import app.module.AppController;

import theme.ThemeUtil2;

import ui.DisplayUtil;

public class UIDraggableView extends MAMRelativeLayout {

	public static interface OnTouchOutsideListener {

		void onTouchOutside();
	}

	ImageView sliderImage;
	/**
	 * Slider height in dp, held per instance. It is cleared to 0 when the slider is hidden, so the
	 * content padding and getSliderHeight drop to 0.
	 */
	int sliderSize = 12;
	boolean hasShadow;
	int shadowLength;
	boolean showSlider;
	RelativeLayout backgroundLayout;
	RelativeLayout contentContainer;
	RelativeLayout contentLayout;
	OnTouchOutsideListener touchOutsideListener;
	boolean dragging;
	boolean animating;
	boolean draggable;

	int dragOffset = 0;

	public UIDraggableView(Context context) {
		this(context, null, false, false, false);
	}

	public UIDraggableView(Context context, AttributeSet attrs) {
		this(context, attrs, false, false, false);
	}

	public UIDraggableView(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, false, false, false);
	}

	public UIDraggableView(Context context, AttributeSet attrs, boolean hasShadow, boolean showSlider, boolean draggable) {
		super(context, attrs);
		initViews(context, hasShadow, showSlider, draggable);
	}

	/**
	 * @return default height of the slider view.
	 */
	public static int getDefSliderHeight() {
		// Always 12 dp, whether or not this instance hides its slider.
		return DisplayUtil.dp2px(12f);
	}

	void initViews(Context context, boolean hasShadow, boolean showSlider, boolean draggable) {
		this.draggable = draggable;
		this.hasShadow = hasShadow;
		if (hasShadow) {
			// Stays 0 without a shadow, which makes the container margins 0.
			shadowLength = FmResource.getDimensionPixelSize("", R.dimen.ui_popup_window_shadow_length);
		}
		this.showSlider = showSlider;
		setBackgroundColor(FmResource.getColor("", R.color.ui_color_translucent));

		// add bottom part first
		backgroundLayout = new MAMRelativeLayout(context);
		if (hasShadow) {
			backgroundLayout.setBackgroundResource(R.drawable._9_nui_popup_dialog_shadow);
		} else {
			backgroundLayout.setBackgroundColor(FmResource.getColor("", R.color.ui_color_theme_background));
		}

		LayoutParams backgroundParams;
		backgroundParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		backgroundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		backgroundLayout.setLayoutParams(backgroundParams);

		sliderImage = new ImageView(context);
		if (!ThemeUtil2.isDarkMode())
			sliderImage.setImageResource(R.drawable.nui_action_menu_slider);
		else
			sliderImage.setImageResource(R.drawable.nui_action_menu_slider_night);
		sliderImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(sliderSize));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		sliderImage.setLayoutParams(layoutParams);
		if (!this.showSlider) {
			// INVISIBLE keeps the image in the layout, while the cleared sliderSize removes the
			// padding reserved for it.
			sliderImage.setVisibility(View.INVISIBLE);
			sliderSize = 0;
		}

		contentContainer = new MAMRelativeLayout(context);
		contentContainer.setBackgroundColor(FmResource.getColor("", R.color.ui_color_translucent));
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		int margin = shadowLength;
		layoutParams.setMargins(margin, margin, margin, margin);
		contentContainer.setLayoutParams(layoutParams);

		contentLayout = new MAMRelativeLayout(context) {
			int lastY = 0;
			boolean scrollingDown;

			public boolean dispatchTouchEvent(MotionEvent newEvent) {
				// Read on every event, so setDraggable takes effect on the next touch.
				if (!UIDraggableView.this.draggable) {
					return super.dispatchTouchEvent(newEvent);
				}
				if (animating) {
					return true;
				}
				final RelativeLayout contentParent = (RelativeLayout) contentLayout.getParent();
				final int y = (int) newEvent.getRawY();
				gesture.onTouchEvent(newEvent);
				switch (newEvent.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					// A release with the content below its top settles it even when no drag was
					// flagged.
					if (contentLayout.getTop() > 0) {
						settleContent(contentParent);
					}
					if (dragging) {
						dragging = false;
						// The cancel ends the children's own gesture so nothing clicks or stays
						// pressed after a drag.
						MotionEvent e = MotionEvent.obtain(newEvent);
						e.setAction(MotionEvent.ACTION_CANCEL);
						newEvent.setLocation(-1, -1);
						super.dispatchTouchEvent(e);
						setPressed(false);
						this.invalidate();
						return true;
					}
					// continue with the default handling
					break;
				}
				case MotionEvent.ACTION_DOWN: {
					lastY = (int) newEvent.getRawY();
					dragOffset = getTop();
					// continue with the default handling
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					int dy = y - lastY;
					lastY = y;
					// Direction of the last move, which settleContent reads on release; a zero
					// move counts as upward.
					scrollingDown = dy > 0;
					if (dragging) {
						dragOffset += dy;
						// Clamps to the range 0 to the parent height: from 100, dy -150 gives 0.
						if (dragOffset < 0) {
							dragOffset = 0;
						}
						if (dragOffset > contentParent.getHeight()) {
							dragOffset = contentParent.getHeight();
						}
						layoutAt(dragOffset);
						return true;
					}
					// continue with the default handling
					break;
				}
				}
				if (!dragging)
					return super.dispatchTouchEvent(newEvent);
				return true;
			}

			void settleContent(View contentParent) {
				// Only the last move direction decides: downward slides to 10 px short of the
				// parent height and notifies the listener, otherwise the content returns to 0.
				if (scrollingDown) {
					animateTo(contentParent.getHeight() - 10);
					touchOutsideListener.onTouchOutside();
				} else {
					animateTo(0);
				}
			}

			GestureDetector gesture = new GestureDetector(AppController.getInstance().getContext(), new GestureDetector.OnGestureListener() {
				float totalX;
				float totalY;

				public boolean onDown(MotionEvent e) {
					totalX = totalY = 0;
					return true;
				}

				public void onShowPress(MotionEvent e) {
				}

				public boolean onSingleTapUp(MotionEvent e) {
					return true;
				}

				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
					totalX += distanceX;
					totalY += distanceY;
					// Starts a drag in either direction once a step is more vertical than
					// horizontal; distanceX 3 with distanceY -8 starts one.
					if (Math.abs(distanceY) > Math.abs(distanceX)) {
						dragging = true;
					}
					return true;
				}

				public void onLongPress(MotionEvent e) {
				}

				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					return false;
				}

			});
		};
		contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// The top padding keeps the content below the slider image drawn over it.
		contentLayout.setPadding(0, DisplayUtil.dp2px(sliderSize), 0, 0);

		contentContainer.addView(contentLayout);

		// The order of addView sets z-order, with the slider image on top.
		addView(backgroundLayout);
		addView(contentContainer);
		addView(sliderImage);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		// Content bounds are relative to its container; only an ACTION_DOWN outside them notifies
		// the listener, and the event still dispatches.
		if (x < contentLayout.getLeft() || x > contentLayout.getRight() || y < contentLayout.getTop() || y > contentLayout.getBottom()) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				if (touchOutsideListener != null)
					touchOutsideListener.onTouchOutside();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	void animateTo(int to) {
		// Runs for 200 ms from the current content top, moving the stack each frame; animating
		// clears on the frame equal to the target.
		ValueAnimator va = ValueAnimator.ofInt(contentLayout.getTop(), to);
		final int target = to;
		va.setDuration(200);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				dragOffset = value;
				layoutAt(value);
				if (value == target) {
					animating = false;
				}
			}
		});
		animating = true;
		va.start();
	}

	void layoutAt(int offsetY) {
		backgroundLayout.layout(0, offsetY, getWidth(), getHeight());
		sliderImage.layout(sliderImage.getLeft(), offsetY, sliderImage.getRight(), offsetY + sliderImage.getMeasuredHeight());
		// The content keeps the full measured height, so it extends below the bottom by offsetY.
		contentLayout.layout(contentLayout.getLeft(), offsetY, contentLayout.getRight(), offsetY + getMeasuredHeight());
	}

	public void resetPosition() {
		// Jumps to the top without animation. dragOffset is left as it was and is reset on the
		// next ACTION_DOWN.
		layoutAt(0);
	}

	/**
	 * get the length of the shadow
	 *
	 * @return the shadow size of this view
	 */
	public int getShadowLength() {
		return shadowLength;
	}

	/**
	 * @return height of the slider view.
	 */
	public int getSliderHeight() {
		return DisplayUtil.dp2px(sliderSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	public void setContentView(View view) {
		// Any earlier content is removed, so only one child view is held at a time.
		contentLayout.removeAllViews();
		contentLayout.addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setDraggable(boolean canDrag) {
		draggable = canDrag;
	}

	public void setOnTouchOutsideListener(OnTouchOutsideListener l) {
		touchOutsideListener = l;
	}

	public void setSliderBackgroundResource(int drawableId) {
		sliderImage.setBackgroundResource(drawableId);
	}

}
