/*
 * A document-modifying event that can carry a bitmap and can build annotation icons.
 * getBitmapByType turns an annotation type plus an optional subtype into an icon key, decodes that
 * icon resource, and returns it scaled to 32x32 pixels. The decoded source is recycled when a
 * separate scaled copy is made.
 */
package com.ralderia.read.func.morecomments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.ViewUtil;
import com.ralderia.doc.model.DM_Event;

/**
 * 用于注解类型
 */
public class MC_CMTSEvent extends DM_Event {
    private Bitmap mBitmap;

    @Override
    public boolean isModifyDocument() {
        return true;
    }
    
    
	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void setBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}


	/**
	 * Only writes the given type to the log.
	 */
	public void setTest(String annotType) {
		AppLogger.log("==/wz","Test()/Java层 annotType:" + annotType);
	}

	//添加AnnotType bitmap设置
	//Line, Caret, FreeText, Polygon, PolyLine
	public Bitmap getBitmapByType(String annotType,String subType) {
		// A subtype replaces the type only when the base type matches, so ("Line", "LineArrow")
		// becomes "LineArrow". An unrecognised or null subtype keeps the base type, and the
		// resulting string is what ViewUtil.getAnnotIconId receives.
		if("Line".equals(annotType))
		{			
			if(subType != null && "LineArrow".equals(subType))
			{
				annotType = "LineArrow";
			}
			if(subType != null && "LineDimension".equals(subType))
			{
				annotType = "LineDimension";
			}			
		}
		
		if("Caret".equals(annotType))
		{			
			if(subType != null && "Replace".equals(subType))
			{
				annotType = "Replace";
			}
		}
		
		if("FreeText".equals(annotType))
		{			
			if(subType != null && "FreeTextTypewriter".equals(subType))
			{
				annotType = "FreeTextTypewriter";
			}
			else if(subType != null && "FreeTextCallout".equals(subType))
			{
				annotType = "FreeTextCallout";
			}
		}
		
		if("Polygon".equals(annotType))
		{			
			if(subType != null && "PolygonCloud".equals(subType))
			{
				annotType = "PolygonCloud";
			}
			if("PolygonDimension".equals(subType))
			{
				annotType = "PolygonDimension";
			}
		}
		
		if("PolyLine".equals(annotType))
		{			
			if("PolyLineDimension".equals(subType))
			{
				annotType = "PolyLineDimension";
			}
		}
		// Decodes the resource at its density-scaled size, which is then forced to 32x32.
		Bitmap bmp=BitmapFactory.decodeResource(AppContext.getInstance().getApplicationContext().getResources(), ViewUtil.getAnnotIconId(annotType));
		int bitmapWidth =bmp.getWidth();  
		int bitmapHeight =bmp.getHeight();  
		// 缩放图片的尺寸  
		float scaleWidth = (float) 32 / bitmapWidth;  
		// Each axis is scaled on its own, so aspect ratio is not kept. A 64x48 icon gets factors
		// 0.5 and about 0.667.
		float scaleHeight = (float) 32 / bitmapHeight;  
		Matrix matrix = new Matrix();  
		matrix.postScale(scaleWidth, scaleHeight);  
		// 产生缩放后的Bitmap对象  
		Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, bitmapWidth, bitmapHeight, matrix, true);         
	     AppLogger.log("==/wz","Java层 annotType:[" + annotType + "], newbmp:" + newbmp.getWidth() + ", " + newbmp.getHeight());	     
	     // Only the scaled copy is returned; the decoded source is recycled unless it is that copy. createBitmap can
	     // return the source itself when no scaling is needed.
	     if(newbmp != bmp && !bmp.isRecycled())	
	    	 bmp.recycle();
	     return newbmp;  
	}	
	
	
}
