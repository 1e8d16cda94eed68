/*
 * A WebView that lays a thin horizontal progress bar over its top edge and keeps it in view while
 * the page scrolls. An inner chrome client passes page-load progress to the bar. The constructor
 * installs that client, so setting another WebChromeClient later stops the bar from updating.
 */
package com.ralderia.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.zaltero.mobile.pdf.lite.R;

public class HM_ProgressWebView extends WebView{
	private ProgressBar progressbar;
	public HM_ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, attrs,android.R.attr.progressBarStyleHorizontal);
		// The bar is 3 px high, full width and placed at 0,0. WebView extends AbsoluteLayout,
		// which is why these params are used, and onScrollChanged casts back to them.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 3, 0, 0));
		progressbar.setProgressDrawable(getResources().getDrawable(R.drawable._30500_cloud_progressbar_drawable));
		addView(progressbar);
		setWebChromeClient(new WebChromeClient()); 
	}
	
	public ProgressBar getProgressbar() {
		return progressbar;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Moves the bar to the current scroll offset so it stays at the visible top. For example,
		// scrolling down by 500 px puts it at y = 500.
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)progressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	 public class WebChromeClient extends android.webkit.WebChromeClient {  
         @Override  
         public void onProgressChanged(WebView view, int newProgress) {  
             // The bar is hidden at 100. Any lower value shows it again, so a new load after
             // completion brings it back.
             if(newProgress==100){  
                 progressbar.setVisibility(GONE);  
             }else{  
                 if(progressbar.getVisibility()==GONE) 
                	 progressbar.setVisibility(VISIBLE);  
                 progressbar.setProgress(newProgress);  
             }  
             super.onProgressChanged(view, newProgress);  
         }  
	   }  
}
