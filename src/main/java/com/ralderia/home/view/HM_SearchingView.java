/*
 * Wraps a "searching" layout and the animation on its load_image view. The layout is the pad or
 * phone version, chosen from the display helper. Callers attach the view returned by
 * getContentView, then call startAnimation.
 */
package com.ralderia.home.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;

public class HM_SearchingView {
	private Context mContext;
	private RelativeLayout mContentView;
	private ImageView mAnimationImageView;
	
	public HM_SearchingView(Context context) {
		mContext = context;

		if (AppContext.getInstance().getDisplay().isPad()) {
			mContentView = (RelativeLayout) View.inflate(mContext, R.layout._30500_hm_searching_view_pad, null);
		} else {
			mContentView = (RelativeLayout) View.inflate(mContext, R.layout._30500_hm_searching_view_phone, null);
		}
		
		mAnimationImageView = (ImageView) mContentView.findViewById(R.id.load_image);
	}
	
	public RelativeLayout getContentView() {
		return mContentView;
	}

	public void startAnimation() {	
		// Each call loads a new Animation instance. The linear interpolator keeps its speed
		// constant from start to end.
		Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.hm_searching);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		mAnimationImageView.startAnimation(operatingAnim);
	}
}
