/*
 * Wraps a ViewPager in a relative layout and draws a thin tab line above it that follows swipes.
 * The pager's top padding equals the line height, so pages start below the indicator, which is
 * added first at the top. Each onPageScrolled call forwards the event to the outside listener,
 * stores the page index and fraction, and redraws the indicator. The indicator's onDraw then asks
 * a ScrollLineAdapter for height, tab widths, offset and color. Turning scrolling off blocks
 * swipes, hides the line and drops the padding.
 */
package com.fx.uicontrol.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

import app.module.AppController;

import app.log.AppLog;

public class UIViewPager extends MAMRelativeLayout {
	
	ViewPager pager;
	
	public UIViewPager(Context context) {
		this(context, null);
	}
	
	public UIViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public UIViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initViews(context);
	}
	
	/**
	 * Runs from the constructor after the field initializers, so indicator and scrollLineAdapter
	 * already exist here; paint must be created before the indicator first draws.
	 */
	void initViews(Context context){
		paint=new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		
		pager=new ViewPager(context){
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				// With scrolling off, neither method intercepts or consumes touches, so swipes do
				// not change pages, while setCurrentItem still moves them.
				if (!scrollable){
					return false;
				}
				return super.onInterceptTouchEvent(ev);
			}
			
			@Override
			public boolean onTouchEvent(MotionEvent ev) {
				if (!scrollable){
					return false;
				}
				return super.onTouchEvent(ev);
			}
		};
		
		pager.setPadding(0, scrollLineAdapter.getHeight(), 0, 0);
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				if (pageChangeListener!=null){
					pageChangeListener.onPageScrollStateChanged(arg0);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (pageChangeListener!=null){
					pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
				// onDraw and getLineOffset read these two fields, and invalidating the indicator
				// makes it redraw with them.
				UIViewPager.this.position=position;
				UIViewPager.this.positionOffset=positionOffset;
				indicator.invalidate();
				
				AppLog.debug("123123",position+"  123123 "+positionOffsetPixels+"   "+positionOffset);
			}
			
			@Override
			public void onPageSelected(int arg0) {
				if (pageChangeListener!=null){
					pageChangeListener.onPageSelected(arg0);
				}
			}
		});
		indicator.setMinimumHeight(scrollLineAdapter.getHeight());
		indicator.setMaxHeight(scrollLineAdapter.getHeight());
		addView(indicator,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(pager,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	int getTabCount(){
		PagerAdapter adapter=pager.getAdapter();
		if (adapter!=null){
			return adapter.getCount();
		}
		return 0;
	}
	
	/**
	 * Supplies the indicator's geometry: bar height in pixels, the width of the tab at an index,
	 * the bar's background color, and the x where the focused segment starts.
	 */
	public interface ScrollLineAdapter{
		int getHeight();
		int getTabWidth(int position);
		int getLineColor();
		float getLineOffset(int position);
	}
	
	/**
	 * A null adapter is ignored, so the default stays. Pager padding and indicator height were
	 * taken from the adapter in initViews and setScrollable, not here.
	 */
	public void setScrollLineAdapter(ScrollLineAdapter scrollLineAdapter) {
		if (scrollLineAdapter==null)
			return;
		this.scrollLineAdapter = scrollLineAdapter;
	}
	
	Paint paint;
	int position;
	float positionOffset;
	ScrollLineAdapter scrollLineAdapter=new ScrollLineAdapter() {
		@Override
		public int getHeight() {
			return FmResource.getDimensionPixelSize("",R.dimen.ui_tab_scroll_line_height);
		}
		
		@Override
		public int getTabWidth(int position) {
			// Splits the view's width evenly across pages, for example width 300 with 3 pages
			// gives 100 per tab; returns 0 with no adapter or no pages.
			PagerAdapter adapter=pager.getAdapter();
			if (adapter!=null){
				int count=adapter.getCount();
				if (count>0){
					return getWidth()/count;
				}
			}
			return 0;
		}
		
		@Override
		public float getLineOffset(int position) {
			
			// Multiplies the tab width by the page index last stored from onPageScrolled, for
			// example 100 × 2 = 200.
			return getTabWidth(position)*UIViewPager.this.position;
		}
		
		@Override
		public int getLineColor() {
			return FmResource.getColor("",R.color.ui_color_tab_line_background);
		}
	};
	
	ImageView indicator=new UIThemeImageView(AppController.getInstance().getContext()){
		// Draws the full-width background bar, then the focus segment. Mid-swipe the segment
		// starts offset × tab width past the current tab and spans the rest of this tab plus the
		// same fraction of the next. With 3 tabs of 100 px, position 0 and offset 0.5, startX = 50
		// and the widths are 50 + 50, so it covers 50 to 150.
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			paint.setColor(scrollLineAdapter.getLineColor());
			canvas.drawRect(new RectF(0,0,getWidth(),scrollLineAdapter.getHeight()),paint);
			
			paint.setColor(FmResource.getColor("",R.color.ui_color_tab_line_focus));
			float positionOffset=UIViewPager.this.positionOffset;
			float startX=scrollLineAdapter.getLineOffset(position);
			if(positionOffset==0){
				canvas.drawRect(new RectF(startX,0,startX+scrollLineAdapter.getTabWidth(position),scrollLineAdapter.getHeight()),paint);
			}else {
				float nWidth=scrollLineAdapter.getTabWidth(position)*(1-positionOffset);
				
				float pWidth=scrollLineAdapter.getTabWidth(position+1)*(positionOffset);
				startX+=positionOffset*scrollLineAdapter.getTabWidth(position);
				canvas.drawRect(new RectF(startX,0,startX+nWidth+pWidth,scrollLineAdapter.getHeight()),paint);
			}
		};
	};
	
	public ViewPager getViewPager() {
		return pager;
	}
	
	/**
	 * Passes the redraw on to the indicator child as well.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		indicator.invalidate();
	}
	
	public void setAdapter(PagerAdapter adapter) {
		pager.setAdapter(adapter);
	}
	
	ViewPager.OnPageChangeListener pageChangeListener;
	
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener=listener;
	}
	
	public void setCurrentItem(int item) {
		pager.setCurrentItem(item);
	}
	
	boolean scrollable=true;
	
	/**
	 * Turning scrolling on restores the top padding from the adapter's current height so pages
	 * stay clear of the line. Turning it off removes the line and lets pages fill the view.
	 */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
		if (scrollable){
			indicator.setVisibility(VISIBLE);
			pager.setPadding(0, scrollLineAdapter.getHeight(), 0, 0);
		}else{
			indicator.setVisibility(GONE);
			pager.setPadding(0, 0, 0, 0);
		}
	}
}
