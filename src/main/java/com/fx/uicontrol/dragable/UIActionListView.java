/*
 * Builds a bottom-sheet panel from three stacked children: a themed background, a list inside a
 * margin container, and a slider or top-bar strip laid over the list. When draggable, touches on
 * the inner ListView first pass through a GestureDetector that decides when a drag starts. While
 * dragging, layoutAt moves all three children together, and on release settleList animates the
 * stack to 0, to the header height, or nearly off the bottom. The scroll listener keeps listAtTop
 * current, which decides whether a drag may start while the header is hidden. The flags dragging,
 * animating, showingHeader and dragOffset are shared by these paths, and onLayout reapplies the
 * header offset after normal layout passes.
 */
package com.fx.uicontrol.dragable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.theme.UIThemeRelativeLayout;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

import app.module.AppController;

import theme.ThemeUtil2;

import ui.DisplayUtil;

public class UIActionListView extends MAMRelativeLayout {

	public interface OnTouchOutsideListener {

		void onTouchOutside();
	}

	/**
	 * Slider strip height in dp. It is static and shared by all instances, and initViews sets it
	 * to 0 when the slider is hidden, which also changes getSliderHeight and the list padding of
	 * instances built afterwards.
	 */
	static float sliderSize = 12;
	/**
	 * Resting header offset in pixels. It is static, so setHeaderHeight on one instance moves the
	 * rest position for all of them; 0 means there is no header state (see setShowingHeader).
	 */
	static int headerHeight = 200;

	UIThemeRelativeLayout themeLayout;

	RelativeLayout listContainer;
	ViewGroup sliderContainer;
	ViewGroup topbarLayout;
	ImageView sliderImage;
	boolean hasShadow;
	int shadowLength;
	boolean showSlider;
	OnTouchOutsideListener touchOutsideListener;

	AbsListView.OnScrollListener scrollListener;

	boolean showingHeader;
	/**
	 * Set while animateListTo runs; the list consumes every touch until a frame lands on the
	 * target.
	 */
	boolean animating;
	boolean draggable;
	/**
	 * Set by the gesture listener once a scroll counts as a sheet drag, and cleared on release.
	 */
	boolean dragging;
	/**
	 * True when the list is empty or its first row sits at or below the top padding; when the
	 * header is hidden, a drag can start only while this is true.
	 */
	boolean listAtTop;

	/**
	 * Current top of the dragged stack in pixels, taken from the list top on ACTION_DOWN and then
	 * updated by moves and by animation frames.
	 */
	int dragOffset = 0;

	public UIActionListView(Context context) {
		this(context, null, false, false, false);
	}

	public UIActionListView(Context context, AttributeSet attrs) {
		this(context, attrs, false, false, false);
	}

	public UIActionListView(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, false, false, false);
	}

	/**
	 * The shorter constructors pass false for shadow, slider and draggable.
	 */
	public UIActionListView(Context context, AttributeSet attrs, boolean hasShadow, boolean showSlider, boolean draggable) {
		super(context, attrs);
		initViews(context, hasShadow, showSlider, draggable);
	}

	/**
	 * get the height of drag icon
	 *
	 * @return height of drag icon.
	 */
	public static int getSliderHeight() {
		return DisplayUtil.dp2px(sliderSize);
	}

	void initViews(Context context, boolean hasShadow, boolean showSlider, boolean draggable) {
		this.draggable = draggable;
		this.hasShadow = hasShadow;
		if (hasShadow) {
			// Without a shadow shadowLength stays 0, so the list container margins below are 0.
			shadowLength = FmResource.getDimensionPixelSize("", R.dimen.ui_popup_window_shadow_length);
		}
		this.showSlider = showSlider;
		setBackgroundColor(FmResource.getColor("", R.color.ui_color_translucent));

		// add bottom part first
		themeLayout = new UIThemeRelativeLayout(context);
		LayoutParams backgroundParams;
		backgroundParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		backgroundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		themeLayout.setLayoutParams(backgroundParams);

		// setTopbar later replaces the child at index 1 of this inflated strip.
		sliderContainer = (ViewGroup) View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_drag_slider, null);
		topbarLayout = sliderContainer.findViewById(R.id.nui_drag_slider_topbar_rl);
		sliderImage = (ImageView) sliderContainer.findViewById(R.id.nui_drag_slider_iv);
		if (!ThemeUtil2.isDarkMode())
			sliderImage.setImageResource(R.drawable.nui_action_menu_slider);
		else
			sliderImage.setImageResource(R.drawable.nui_action_menu_slider_night);
		sliderImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		sliderImage.getLayoutParams().height = DisplayUtil.dp2px(sliderSize);
		LayoutParams sliderContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		sliderContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		sliderContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		sliderContainer.setLayoutParams(sliderContainerParams);
		if (!this.showSlider) {
			sliderImage.setVisibility(View.GONE);
			sliderSize = 0;
		}

		listContainer = new MAMRelativeLayout(context);
		listContainer.setBackgroundColor(FmResource.getColor("", R.color.ui_color_translucent));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		int margin = shadowLength;
		layoutParams.setMargins(margin, margin, margin, margin);
		listContainer.setLayoutParams(layoutParams);

		listView.setCacheColorHint(0);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnScrollListener(innerScrollListener);
		listView.setFadingEdgeLength(0);
		listView.setOverScrollMode(OVER_SCROLL_NEVER);
		LayoutParams listViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(listViewParams);
		// The top padding leaves room for the slider strip overlaid on the list; it is 0 when the
		// slider is hidden, because sliderSize was cleared above.
		listView.setPadding(0, DisplayUtil.dp2px(sliderSize), 0, 0);

		listContainer.addView(listView);

		// The order of addView sets z-order: the background at the bottom, the list in the middle
		// and the strip on top.
		addView(themeLayout);
		addView(listContainer);
		addView(sliderContainer);

		if (this.draggable) {
			// Before the first layout the sizes are 0, but because showingHeader is set, onLayout
			// repeats this once real sizes exist.
			layoutAt(headerHeight);
			setShowingHeader(true);
		}
		applyTheme();
	}

	public boolean hasShadow() {
		return hasShadow;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		// The list bounds are relative to its container. Only an ACTION_DOWN outside them notifies
		// the listener, and the event is still dispatched normally.
		if (x < listView.getLeft() || x > listView.getRight() || y < listView.getTop() || y > listView.getBottom()) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				if (touchOutsideListener != null)
					touchOutsideListener.onTouchOutside();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public boolean isSliderShown() {
		return this.showSlider;
	}

	/**
	 * Moves the three children so they start at offsetY, without a new layout pass. The list keeps
	 * the full measured height, so with offsetY 200 on an 800-px view it spans 200 to 1000.
	 */
	void layoutAt(int offsetY) {
		themeLayout.layout(0, offsetY, getWidth(), getHeight());
		sliderContainer.layout(sliderContainer.getLeft(), offsetY, sliderContainer.getRight(), offsetY + sliderContainer.getMeasuredHeight());
		listView.layout(listView.getLeft(), offsetY, listView.getRight(), offsetY + getMeasuredHeight());
	}

	public void applyTheme() {
		if (hasShadow) {
			// With a shadow, the nine-patch drawable supplies the background, so the theme color
			// attribute is cleared first.
			themeLayout.setThemeBackgroundColorAttr(0);
			themeLayout.setBackgroundResource(R.drawable._9_nui_popup_dialog_shadow);
		} else {
			themeLayout.setThemeBackgroundColorAttr(R.attr.theme_color_background_b1_white);
		}
	}

	public ListView getListView() {
		return listView;
	}

	public int getShadowLength() {
		return shadowLength;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (showingHeader) {
			// A normal layout pass can put the list back at its rule-based top, so the header
			// offset is reapplied whenever the two differ.
			if (listView.getTop() != headerHeight) {
				layoutAt(headerHeight);
			}
		}
	}

	public void setHeaderHeight(int height) {
		UIActionListView.headerHeight = height;
		layoutAt(headerHeight);
		setShowingHeader(true);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.scrollListener = listener;
	}

	public void setOnTouchOutsideListener(OnTouchOutsideListener listener) {
		this.touchOutsideListener = listener;
	}

	void setShowingHeader(boolean showing) {
		showingHeader = showing;
		// A header height of 0 can never be shown, so the flag is forced off.
		if (headerHeight == 0) {
			showingHeader = false;
		}
	}

	public void setSliderBackgroundColor(int color) {
		sliderImage.setBackgroundColor(color);
	}

	public void setTopbar(View topbarView) {
		// Swaps the bar at index 1, then measures with unspecified specs so the list padding
		// matches the new bar height.
		sliderContainer.removeViewAt(1);
		sliderContainer.addView(topbarView);
		sliderContainer.measure(0, 0);
		listView.setPadding(0, sliderContainer.getMeasuredHeight(), 0, 0);
	}

	AbsListView.OnScrollListener innerScrollListener = new AbsListView.OnScrollListener() {

		// 滑动监听
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (scrollListener != null) {
				scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			if (listView.getCount() > 0) {
				if (firstVisibleItem != 0) {
					listAtTop = false;
				} else {
					View firstRow = listView.getChildAt(0);
					if (firstRow != null) {
						// The list counts as at top only if the first row has not scrolled under
						// the padding; with no attached child, the previous value is kept.
						if (firstRow.getTop() >= listView.getPaddingTop()) {
							listAtTop = true;
						} else {
							listAtTop = false;
						}
					}
				}
			} else {
				listAtTop = true;
			}
		}

		// 状态变化监听
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollListener != null) {
				scrollListener.onScrollStateChanged(view, scrollState);
			}
		}
	};

	ListView listView = new ListView(getContext()) {

		// When not draggable, the list behaves normally, and during a settle animation every event
		// is swallowed. The detector sees each event before the switch, so dragging can turn on
		// during a MOVE before the switch reads it.
		public boolean dispatchTouchEvent(MotionEvent newEvent) {
			if (!draggable) {
				return super.dispatchTouchEvent(newEvent);
			}
			if (animating) {
				return true;
			}
			final RelativeLayout listParent = (RelativeLayout) listView.getParent();

			final int y = (int) newEvent.getRawY();
			gesture.onTouchEvent(newEvent);
			// While the header shows, every event is consumed here, and the list gets it only
			// through the explicit super calls.
			if (showingHeader) {
				switch (newEvent.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					if (!dragging) {
						super.dispatchTouchEvent(newEvent);
						return true;
					}
					// Sends a cancel to the list so that rows do not click or stay pressed after a
					// drag.
					MotionEvent cancelEvent = MotionEvent.obtain(newEvent);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
					newEvent.setLocation(-1, -1);
					super.dispatchTouchEvent(cancelEvent);
					setPressed(false);
					this.invalidate();
					dragging = false;
					settleList(listParent);
					return true;

				}
				case MotionEvent.ACTION_DOWN: {
					lastY = (int) newEvent.getRawY();
					// getTop is the list's own top, which the last layoutAt set.
					dragOffset = getTop();
					super.dispatchTouchEvent(newEvent);
					return true;
				}
				case MotionEvent.ACTION_MOVE: {
					if (!dragging) {
						super.dispatchTouchEvent(newEvent);
						return true;
					}

					int dy = y - lastY;
					lastY = y;
					// While the header shows, a zero-length move counts as downward; the branch
					// below counts it as upward.
					scrollingDown = dy >= 0;
					dragOffset += dy;
					// Clamps to the range 0 to the parent height: from top 200, dy +30 gives 230
					// and dy -250 gives 0.
					if (dragOffset < 0) {
						dragOffset = 0;
					}
					if (dragOffset > listParent.getHeight()) {
						dragOffset = listParent.getHeight();
					}
					layoutAt(dragOffset);
					return true;
				}
				}
				return true;
			} else {
				switch (newEvent.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					// A release with the list pulled below its top snaps it to a rest position
					// even if no drag was flagged.
					if (listView.getTop() > 0) {
						settleList(listParent);
					}
					if (dragging) {
						dragging = false;
						MotionEvent cancelEvent = MotionEvent.obtain(newEvent);
						cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
						newEvent.setLocation(-1, -1);
						super.dispatchTouchEvent(cancelEvent);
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
					scrollingDown = dy > 0;
					if (dragging) {
						dragOffset += dy;
						if (dragOffset < 0) {
							dragOffset = 0;
						}
						if (dragOffset > listParent.getHeight()) {
							dragOffset = listParent.getHeight();
						}
						layoutAt(dragOffset);
						return true;
					}
					// continue with the default handling
					break;
				}
				}
			}
			// Events that reach this point belong to the list unless a drag is active.
			if (!dragging)
				return super.dispatchTouchEvent(newEvent);
			return true;
		}

		// distanceY is the previous y minus the current y, so a negative totalY means the finger
		// has moved down since ACTION_DOWN.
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
				// With no header, or with the header hidden, only a downward pull on a list
				// already at its top starts a drag. While the header shows, any scroll drags the
				// sheet.
				if (headerHeight == 0) {
					if (listAtTop && totalY < 0) {
						dragging = true;
					}

				} else if (showingHeader) {
					dragging = true;
				} else if (listAtTop && totalY < 0) {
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

		// Picks a rest position from the current top and the direction of the last move. With
		// header 200: top 150 moving up animates to 0 and hides the header, top 150 moving down
		// returns to 200, and top 350 moving up also returns to 200.
		void settleList(View listParent) {
			if (listView.getTop() >= 0 && listView.getTop() <= headerHeight) {
				if (headerHeight != 0 && !scrollingDown) {
					animateListTo(0);
					setShowingHeader(false);
				} else {
					animateListTo(headerHeight);
					setShowingHeader(true);
				}
			} else if (headerHeight < listView.getTop() && listView.getTop() <= listParent.getHeight()) {
				if (scrollingDown) {
					// A downward release below the header slides nearly off screen, leaving 10 px,
					// and dismisses through touchOutsideListener when one is set.
					animateListTo(listParent.getHeight() - 10);
					setShowingHeader(false);
					if (touchOutsideListener != null)
						touchOutsideListener.onTouchOutside();
				} else {
					animateListTo(headerHeight);
					setShowingHeader(true);
				}
			}
		}

		int lastY = 0;
		boolean scrollingDown;
	};

	void animateListTo(int to) {
		// Animates from the current list top over 200 ms. Each frame moves the stack and records
		// dragOffset, and animating clears on the frame whose value equals the target.
		ValueAnimator animator = ValueAnimator.ofInt(listView.getTop(), to);
		final int target = to;
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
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
		animator.start();
	}
}
