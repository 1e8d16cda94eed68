/*
 * ViewPager that tells taps from swipes by the horizontal distance between touch down and up. On a
 * tap it searches the whole window hierarchy from the root view for the view under the raw screen
 * point, then calls the click listener held by the pager found inside that view.
 * setOnClickListener only stores the listener for that lookup and does not register it with the
 * base view.
 */
package com.zaltero.pdfscan.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.f;
import com.zaltero.pdfscan.R;

public class BrowserViewPager extends ViewPager {

	private float touchDownX, touchUpX;
	private OnClickListener onClickListener;

	public BrowserViewPager(Context context) {
		super(context);
	}

	public BrowserViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private View findViewAt(View view, int x, int y, int skipId) {
		// Views with the skip id are hit-tested as a whole, so a tap anywhere inside an item
		// returns the item itself, not one of its children.
		if (!(view instanceof ViewGroup) || view.getId() == skipId) { // Found a leaf or a view whose children are not searched
			Rect hitRect = new Rect();
			view.getGlobalVisibleRect(hitRect);
			
			if (hitRect.contains(x, y)) {
				return view;
			}
		} else {
			ViewGroup viewGroup = (ViewGroup) view;

			// Depth-first in child index order, so the first matching descendant wins; a group
			// whose children all miss returns null even if the group covers the point.
			for (int index = 0 ; index < viewGroup.getChildCount() ; index++) { // Check all child
				View child = findViewAt(viewGroup.getChildAt(index), x, y, skipId);
				if (child != null) {
					return child;
				}
			}
		}

		return null; // View not found
	}

	private void handleTap(MotionEvent event) {
		View parentView = getRootView();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		
		View clickedView = findViewAt(parentView, x, y, R.id.item);
		if (clickedView != null) {
			Object tag = clickedView.getTag();
			f.a(tag);
			// The listener is taken from the pager found inside the hit view, not from this
			// instance.
			BrowserViewPager viewPager = clickedView.findViewById(R.id.viewpager);
			viewPager.getOnClickListener().onClick(clickedView);
		}
	}

	public OnClickListener getOnClickListener() {
		return onClickListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			touchUpX = event.getX();

			// If user clicked on item
			if (Math.abs(touchUpX - touchDownX) < 10) {
				handleTap(event);

				return true;
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		onClickListener = listener;
	}
}
