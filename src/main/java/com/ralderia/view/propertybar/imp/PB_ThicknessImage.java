/*
 * Draws a filled circle centred in the view whose radius previews a line thickness, in a color and
 * thickness read from XML attributes or set later. The radius is clamped between 1 px and half of
 * 60 dp, and each setter redraws the view.
 */
package com.ralderia.view.propertybar.imp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.logger.AppLogger;

public class PB_ThicknessImage extends View {
	
	private  Paint   paint;
	private  int     color;
	private  float   borderThickness;
	private  float   baseSize = 60F;
	private  float   maxThickness;

	public PB_ThicknessImage( Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// This is 60 dp in pixels: a densityDpi of 320 gives 120, so the radius can reach 60 px.
		maxThickness = baseSize*(context.getResources().getDisplayMetrics().densityDpi/160F);
		paint    = new Paint();
		paint.setAntiAlias( true );
		paint.setStrokeWidth( 1 );
		 
		TypedArray mTypedArray= context.obtainStyledAttributes(attrs, R.styleable.X);
		color           = mTypedArray.getColor(0,Color.RED);
		// Attribute index 0 gives the color, red by default, and index 1 gives the thickness, 1 by
		// default.
		float thickness = mTypedArray.getDimension(1,1);
		// The upper bound is checked first, so at a 120 px maximum a thickness of 70 becomes 60
		// and a thickness of 0.5 becomes 1.
		if( 2*thickness > maxThickness ){
		   borderThickness = maxThickness/2;	
		}else if(thickness<1){
		   borderThickness = 1;	
		}else{
		   borderThickness = thickness;
		}
		// The TypedArray has to be recycled once its values are read.
		mTypedArray.recycle();
		AppLogger.debug("==/wz","==mColor:"+color+", mBorderThickness:"+borderThickness);
	}
	
	public PB_ThicknessImage(Context context) {
		this(context, null);
	}

	public PB_ThicknessImage(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	 @Override
	 protected void onDraw(Canvas canvas) { 
		 paint.setColor( color );
		 // A new Paint draws in fill style, so this is a solid dot rather than a ring.
		 canvas.drawCircle( getWidth()/2f, getHeight()/2f, borderThickness, paint );
		 super.onDraw(canvas);
	 }
	 
	 public void setColor(int color){
		 this.color = color;
		 invalidate();
	 }
	 
	 /**
	  * Uses the same clamp as the constructor, then redraws.
	  */
	 public void setBorderThickness( float thickness ){
		  if( 2*thickness > maxThickness ){ 
			  this.borderThickness = maxThickness/2;	
		  }else if(thickness<1){
			  this.borderThickness = 1;	
		  }else{
			  this.borderThickness = thickness;
		  }
		  invalidate();
	 }
}
