/*
 * Static helpers for the annotation code. They build and format PDF date strings, convert opacity
 * between the 0–100, 0–255 and 0.0–1.0 scales, swap the red and blue bytes of a packed color, and
 * convert between Android Point/Rect types and RM_RectF. LogOut takes a flag, a tag and a value
 * and does nothing with them.
 */
package com.zaltero.pdfviewer.pdf;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.format.Time;

public class RM_Util
{
	public static int LOGOUT_FLAG = -1;
	/**
	 * These flags are distinct single bits, so they can be OR-ed together, while LOGOUT_FLAG (-1)
	 * has every bit set.
	 */
	public static int LOGOUT_ZFY  = 1;
	public static int LOGOUT_SY = 2;
	public static int LOGOUT_YC = 4;
	public static int LOGOUT_LSJ = 8;
	public static int LOGOUT_ZFT = 16;
	public static int LOGOUT_CSY = 32;
	public static int LOGOUT_WH = 64;
	
	// 功能函数 获取当前日期
	public static String CurrentDateToPDFDate()
	{
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		// Time counts months from 0, so 1 is added to get the calendar month.
		int month = t.month+1;
		int day = t.monthDay;
		int hour = t.hour;  // 0-23
		int minute = t.minute;
		int second = t.second;
		
		// The template holds the four year digits at indexes 2–5, then two digits each for month,
		// day, hour, minute and second at 6–15. The "Z00'00'" suffix is kept unchanged.
		StringBuffer sbTime = new StringBuffer("D:10000000000000Z00'00'");
		sbTime.replace(2, 5+1, ""+year);
		// A one-digit value replaces only the second slot and keeps the template's '0' as padding.
		// For example, month 3 gives replace(7, 8, "3"), which yields "03".
		sbTime.replace((month>9)?(6):(6+1), 7+1, ""+month);
		sbTime.replace((day>9)?(8):(8+1), 9+1, ""+day);
		sbTime.replace((hour>9)?(10):(10+1), 11+1, ""+hour);
		sbTime.replace((minute>9)?(12):(12+1), 13+1, ""+minute);
		sbTime.replace((second>9)?(14):(14+1), 15+1, ""+second);
		
		return sbTime.toString();
	}

	public static void LogOut(int flag, String sTag, Object sOut)
	{
	}
	
	// 把0~100折算为0-255，用于Edit的Opacity值，例如：100为255
	public static int Opacity100To255(int i100)
	{
		// 这里，正常值应该是0-99，给出的(0-255)值应该显得“更透明”一些,所以100应该是255
		if (i100>=0 && i100<100)
			return Math.min(255, (int)((float)i100/100f*256));
		else
			return 255;
	}

	// 把0~100折算为0.0-1.0，用于Rendering的Opacity值
	public static float Opacity100ToFloat(int i100)
	{
		// Inputs outside 0–99, including 100 and negatives, give 1.0. For example, 50 gives 0.5.
		if (i100>=0 && i100<100)
			return (float)i100/100f;
		else
			return 1.0f;
	}

	// 把0-255折算为0~100
	public static int Opacity255To100(int i255)
	{
		// Dividing by 256 means 128 gives 50 and 254 gives 99. 255 and any out-of-range input give
		// 100.
		if (i255>=0 && i255<255)
			return (int)((float)i255/256f*100f);
		else
			return 100;
	}

	// 把0-255折算为0.0-1.0
	public static float Opacity255ToFloat(int i255)
	{
		// 128 gives 0.5; 255 and out-of-range inputs give 1.0.
		if (i255>=0 && i255<255)
			return (float)i255/256f;
		else
			return 1.0f;
	}

	public static int OpacityFloatTo100(float fv)
	{
		// Truncates, so 0.555 gives 55. Values of 1.0 or more, and negatives, give 100.
		if (fv<0f || fv>=1.0f)
			return 100;
		else
			return (int)(fv*100);
	}

	// 把0.0-1.0折算为0-255，用于Edit的Opacity值
	public static int OpacityFloatTo255(float fv)
	{
		// 0.5 gives 128 and 0.999 gives 255 after the cap.
		if (fv<0f || fv>=1.0f)
			return 255;
		else
			return Math.min(255, (int)(fv*256));
	}
	
	// 功能函数 把PDF日期转换为可读字符串
	public static String PDFDateToReadableString(String sDate)
	{
		String sReturn=new String("");
		// The input must carry a two-character prefix followed by at least 14 digits; anything
		// shorter returns an empty string.
		if (sDate.length()>=16)
		{
			// The output is "YYYY-MM-DD HH:mm:SS", and anything after index 15 is ignored.
			sReturn += sDate.charAt(2+0);
			sReturn += sDate.charAt(2+1);
			sReturn += sDate.charAt(2+2);
			sReturn += sDate.charAt(2+3);
			sReturn += "-";
			sReturn += sDate.charAt(2+4);
			sReturn += sDate.charAt(2+5);
			sReturn += "-";
			sReturn += sDate.charAt(2+6);
			sReturn += sDate.charAt(2+7);
			sReturn += " ";
			sReturn += sDate.charAt(2+8);
			sReturn += sDate.charAt(2+9);
			sReturn += ":";
			sReturn += sDate.charAt(2+10);
			sReturn += sDate.charAt(2+11);
			sReturn += ":";
			sReturn += sDate.charAt(2+12);
			sReturn += sDate.charAt(2+13);
		}
		return sReturn;
	}

	// 功能函数 互换RB值
	public static int exchangeRBColor(int rgb)
	{
		int iColortemp = 0;

		// Keeps the top and green bytes. For example, 0xFF112233 becomes 0xFF332211.
		iColortemp = rgb&0xFF00FF00;
		iColortemp = iColortemp|((rgb&0x000000FF)<<16);
		// The mask clears the top byte before the shift, so the arithmetic shift brings in no sign
		// bits.
		iColortemp = iColortemp|((rgb&0x00FF0000)>>16);

		rgb = iColortemp;

		return rgb;
	}
	
	// 类型转换函数 Point
    public static Point pointFToPoint(PointF pointf)
    {
    	// The casts truncate toward zero, so -1.7 becomes -1; the same applies to the Rect
    	// conversions.
    	return new Point((int)pointf.x, (int)pointf.y);
    }
    
    public static PointF pointToPointF(Point point)
    {
    	return new PointF(point);
    }

	// 类型转换函数 Rect、RectF
	public static Rect rectFToRect(RectF rectf)
	{
		return new Rect((int)rectf.left, (int)rectf.top, (int)rectf.right, (int)rectf.bottom);
	}
	
	public static RectF rectToRectF(Rect rect)
	{
		return new RectF(rect);
	}

	// 类型转换函数 RM_RectF
	public static RM_RectF rectFToRmRectF(RectF rectf)
	{
		return new RM_RectF(rectf.left, rectf.top, rectf.right, rectf.bottom);
	}
	
	public static Rect rmRectFToRect(RM_RectF rmRectf)
	{
		return new Rect((int)rmRectf.left, (int)rmRectf.top, (int)rmRectf.right, (int)rmRectf.bottom);
	}
	public static RM_RectF rectToRmRect(Rect rect)
	{
		return new RM_RectF(rect.left, rect.top, rect.right, rect.bottom);
	}
	public static RectF rmRectFToRectF(RM_RectF rmRectf)
	{
		return rmRectf.toRectF();
	}
}
