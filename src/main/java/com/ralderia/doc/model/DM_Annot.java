/*
 * Holds one annotation's properties in memory: type, bounding box, color with opacity packed into
 * one int, line width, flag bits, text fields, dash pattern, reply links and extra data. Values
 * arrive in bulk from ndkSetGeneralInfo, from an AnnotAttributes through setProperties, whose bit
 * mask picks which fields to take, or from an undo item's old or new values. haveSameProperties
 * compares the same masked fields against an AnnotAttributes. Every string setter turns null into
 * an empty string, and the bounding box and dash setters store new objects instead of the
 * caller's. Color and opacity share mColor, so each setter keeps the other's bits.
 */
package com.ralderia.doc.model;

import com.ralderia.app.AppParams;
import com.ralderia.doc.AnnotHandler;

import java.util.ArrayList;

/**
 * 批注类（所有的批注），保存批注
 */
public class DM_Annot
{
	/**
	 * Single-bit values meant to be ORed together into mFlags; setFlags replaces the whole word,
	 * so to change one bit read getFlags, combine, and set it back.
	 */
	public static final int FLAG_INVISIBLE = 0x01;
	public static final int FLAG_HIDDEN = 0x02;
	public static final int FLAG_PRINT = 0x04;
	public static final int FLAG_NOZOOM = 0x08;
	public static final int FLAG_NOROTATE = 0x10;
	public static final int FLAG_NOVIEW = 0x20;
	public static final int FLAG_READONLY = 0x40;
	public static final int FLAG_LOCKED = 0x80;
	public static final int FLAG_TOGGLENOVIEW = 0x100;
	public static final int FLAG_LOCKEDCONTENTS = 0x200;

	/**
	 * May be null, because the undo records build annotations with no page.
	 */
	protected DM_Page mPage;
	protected AnnotHandler mAnnotHandler;
	protected String mType;
	protected String mNM;
	protected DM_RectF mRect;
	/**
	 * Top byte holds the opacity and the low 24 bits the RGB color; getColor, setColor, getOpacity
	 * and setOpacity split them apart.
	 */
	protected int mColor;
	protected float mLineWidth;
	protected int mFlags;
	protected String mSubject;
	protected String mAuthor;
	protected String mCreationDate;
	protected String mModifiedDate;
	protected String mContents;
	protected String mIntent;
	protected String mBorderStyle;
	protected ArrayList<Float> mDashes;
	protected String mReplyTo;
	protected String mReplyType;
	protected String mCuserId;
	protected String mServerTime;
	/**
	 * Created once in the constructor; no setter here replaces it, so callers change its contents
	 * through getDatas.
	 */
	protected AppParams mDatas;

	/**
	 * 构造一个批注
	 * @param page 批注所在的页
	 * @param type 批注的类型
	 */
	public DM_Annot(DM_Page page, String type)
	{
        // Every string starts empty so getters return non-null values until ndkSetGeneralInfo,
        // which stores strings without replacing null. The border style defaults to "S", and the
        // type set here is then overwritten by the argument.
        mType = "";
        mNM = "";
        mRect = new DM_RectF();
        mSubject = "";
        mAuthor = "";
        mCreationDate = "";
        mModifiedDate = "";
        mContents = "";
        mIntent = "";
        mBorderStyle = "S";
        mDashes = new ArrayList<Float>(); 
        mReplyTo = "";
        mReplyType = "";
        mCuserId = "";	
		mServerTime = "";
		mDatas = new AppParams();
		mPage = page;
		mType = type;
	}

	protected void ndkSetGeneralInfo(
			String type, 
			DM_RectF bbox, 
			int color, 
			float lineWidth, 
			int flags, 
			String subject,  
			String nm, 
			String author,
			String creationDate,  
			String modifiedDate, 
			String contents,
			String intent,
			String borderStyle,
			ArrayList<Float> dashes,  
			String replyTo,
			String replyType)
	{
		// A null bbox or dashes keeps the current value; every other argument is stored as given,
		// including null strings and the full color with its alpha byte.
		mType = type;
		if (bbox != null)
			mRect = new DM_RectF(bbox);
		mColor = color;
		mLineWidth = lineWidth;
		mFlags = flags;
		mSubject = subject;
		mNM = nm;
		mAuthor = author;
		mCreationDate = creationDate;
		mModifiedDate = modifiedDate;
		mContents = contents;
		mIntent = intent;
		mBorderStyle = borderStyle;
		if (dashes != null)
			mDashes = new ArrayList<Float>(dashes);
		mReplyTo = replyTo;
		mReplyType = replyType;
	}

	public AnnotHandler getAnnotHandler() {
		return mAnnotHandler;
	}

	public void setAnnotHandler(AnnotHandler annotHandler) {
		mAnnotHandler = annotHandler;
	}

	/**
	 * 获取批注所在的页
	 * @return 批注所在的页
	 */
	public DM_Page getPage()
	{
		return mPage;
	}

	/**
	 * 获取批注类型
	 * @return 批注类型
	 */
	public String getType()
	{
		return mType;
	}
	
	/**
	 * 获取批注自定义的其他属性
	 * @return 自定义的其他属性
	 */
	public AppParams getDatas()
	{
		return mDatas;
	}

	@Override
	public DM_Annot clone()
	{
		return null;
	}

	/**
	 * 获取批注的包围盒
	 * @return 批注的包围盒
	 */
	public DM_RectF getBBox()
	{
		return mRect;
	}

	/**
	 * 设置批注的包围盒
	 * @param bbox 包围盒
	 */
	public void setBBox(DM_RectF bbox)
	{
		// A null box resets to a fresh default DM_RectF instead of storing null, so getBBox never
		// returns null after this call.
		if (bbox == null)
			mRect = new DM_RectF();
		else
			mRect = new DM_RectF(bbox);
	}

	/**
	 * 获取批注颜色
	 * @return 批注颜色
	 */
	public int getColor()
	{
		// Opacity is forced to fully opaque, so a stored 0x80FF0000 reads back as 0xFFFF0000.
		return 0xFF000000 | (mColor & 0x00FFFFFF);
	}

	/**
	 * 设置批注颜色
	 * @param color 颜色
	 */
	public void setColor(int color)
	{
		// Keeps the stored opacity and drops the argument's top byte: with 0x80000000 stored,
		// setColor(0x1200FF00) leaves 0x8000FF00.
		mColor = (mColor & 0xFF000000) | (color & 0x00FFFFFF);
	}

	/**
	 * 获取批注透明度
	 * @return 批注透明度(>=0, <=255)
	 */
	public int getOpacity()
	{
		// The shift is arithmetic, so a top byte of 0x80 first becomes 0xFFFFFF80; the final mask
		// leaves 128.
		return (mColor & 0xFF000000) >> 24 & 0x000000FF;
	}

	/**
	 * 设置批注透明度
	 * @param opacity 透明度(>=0, <=255)
	 */
	public void setOpacity(int opacity)
	{
		// Only the low 8 bits of opacity survive the shift: 255 gives a top byte of 0xFF, 256
		// gives 0, and -1 gives 255.
		mColor = (mColor & 0x00FFFFFF) | (opacity << 24);
	}

	/**
	 * 获取批注线宽
	 * @return 线宽
	 */
	public float getLineWidth()
	{
		return mLineWidth;
	}

	/**
	 * 设置批注线宽
	 * @param lineWidth 线宽
	 */
	public void setLineWidth(float lineWidth)
	{
		mLineWidth = lineWidth;
	}

	/**
	 * 获取批注标志
	 * @return 标志
	 */
	public int getFlags()
	{
		return mFlags;
	}

	/**
	 * 设置批注标志
	 * @param flags 标志
	 */
	public void setFlags(int flags)
	{
		mFlags = flags;
	}

	/**
	 * 获取批注主题
	 * @return 主题
	 */
	public String getSubject()
	{
		return mSubject;
	}

	/**
	 * 设置批注主题
	 * @param subject 主题
	 */
	public void setSubject(String subject)
	{
		// As in every string setter here, null is stored as an empty string.
		mSubject = subject == null ? "" : subject;
	}

	/**
	 * 获取批注id
	 * @return id
	 */	
	public String getNM()
	{
		return mNM;
	}

	/**
	 * 设置批注id
	 * @param nm id
	 */
	public void setNM(String nm)
	{
		mNM = nm == null ? "" : nm;
	}	

	/**
	 * 获取批注作者
	 * @return 作者
	 */	
	public String getAuthor()
	{
		return mAuthor;
	}

	/**
	 * 设置批注作者
	 * @param author 作者
	 */
	public void setAuthor(String author)
	{
		mAuthor = author == null ? "" : author;
	}

	/**
	 * 获取批注创建日期
	 * @return 创建日期
	 */	
	public String getCreationDate()
	{
		return mCreationDate;
	}

	/**
	 * 设置批注创建日期
	 * @param creationDate 创建日期
	 */
	public void setCreationDate(String creationDate)
	{
		mCreationDate = creationDate == null ? "" : creationDate;
	}

	/**
	 * 获取批注修改日期
	 * @return 修改日期
	 */	
	public String getModifiedDate()
	{
		return mModifiedDate;
	}

	/**
	 * 设置批注修改日期
	 * @param modifiedDate 修改日期
	 */
	public void setModifiedDate(String modifiedDate)
	{
		mModifiedDate = modifiedDate == null ? "" : modifiedDate;
	}
	
	/**
	 * 获取批注内容
	 * @return 内容
	 */	
	public String getContents()
	{
		return mContents;
	}

	/**
	 * 设置批注内容
	 * @param contents 内容
	 */
	public void setContents(String contents)
	{
		mContents = contents == null ? "" : contents;
	}	
	
	/**
	 * 获取批注意图
	 * @return 意图
	 */	
	public String getIntent()
	{
		return mIntent;
	}

	/**
	 * 设置批注意图
	 * @param intent 意图
	 */
	public void setIntent(String intent)
	{
		mIntent = intent == null ? "" : intent;
	}
	
	/**
	 * 获取边框样式
	 * @return 边框样式
	 */	
	public String getBorderStyle()
	{
		return mBorderStyle;
	}

	/**
	 * 设置边框样式
	 * @param borderStyle 边框样式
	 */
	public void setBorderStyle(String borderStyle)
	{
		mBorderStyle = borderStyle == null ? "" : borderStyle;
	}

	/**
	 * 获取dash pattern
	 */	
	public ArrayList<Float> getDashes()
	{
		return mDashes;
	}
	
	/**
	 * set dash pattern
	 */
	public void setDashes(ArrayList<Float> dashes)
	{
		// A null list clears the pattern to an empty list; otherwise the elements are copied into
		// a new list, so later changes to the caller's list do not reach this annotation.
		if (dashes == null)
			mDashes = new ArrayList<Float>();
		else
			mDashes = new ArrayList<Float>(dashes);
	}
	
	/**
	 * 获取feed back的批注nm
	 */	
	public String getReplyTo()
	{
		return mReplyTo;
	}
	
	/**
	 * 设置feed back的批注nm
	 */
	public void setReplyTo(String replyTo)
	{
		mReplyTo = replyTo == null ? "" : replyTo;
	}	
	
	/**
	 * 获取feed back的批注类型
	 */	
	public String getReplyType()
	{
		return mReplyType;
	}

	/**
	 * 设置feed back的批注类型
	 */
	public void setReplyType(String replyType)
	{
		mReplyType = replyType == null ? "" : replyType;
	}
	
	public String getCuserId() {
		return mCuserId;
	}
	
	public void setCuserId(String userId) {
		mCuserId = userId == null ? "" : userId;
	}
	
	public String getServerTime() {
		return mServerTime;
	}
	
	public void setServerTime(String time) {
		mServerTime = time == null ? "" : time;
	}
	/**
	 * 根据传入的批注的属性设置各属性
	 * @param props 传入的批注的属性
	 */
	public void setProperties(AnnotAttributes props)
	{
		// props must not be null. NM is copied whatever the mask says, and every other field is
		// taken only when its bit in suppliedProperties is set; bits 0x1, 0x80 and 0x800 select
		// nothing here.
		long propsMask = props.suppliedProperties();
		this.setNM(props.getNM());
		if ((propsMask & 0x2L) != 0)
			this.setBBox((props.getBBox()));
		if ((propsMask & 0x4L) != 0)
			this.setColor((props.getColor()));
		// Color is applied before opacity, and each setter keeps the other's bits, so a props with
		// both bits set ends with its RGB and its opacity together.
		if ((propsMask & 0x8L) != 0)
			this.setOpacity((props.getOpacity()));
		if ((propsMask & 0x10L) != 0)
			this.setLineWidth((props.getLineWidth()));
		if ((propsMask & 0x20L) != 0)
			this.setFlags((props.getFlags()));
		if ((propsMask & 0x40L) != 0)
			this.setSubject((props.getSubject()));
		if ((propsMask & 0x100L) != 0)
			this.setAuthor((props.getAuthor()));
		if ((propsMask & 0x200L) != 0)
			this.setCreationDate((props.getCreationDate()));
		if ((propsMask & 0x400L) != 0)
			this.setModifiedDate((props.getModifiedDate()));	
		if ((propsMask & 0x1000L) != 0)
			this.setContents((props.getContents()));		
		if ((propsMask & 0x2000L) != 0)
			this.setIntent((props.getIntent()));
		if ((propsMask & 0x4000L) != 0)
			this.setBorderStyle((props.getBorderStyle()));
		if ((propsMask & 0x8000L) != 0)
			this.setDashes((props.getDashes()));
		if ((propsMask & 0x10000L) != 0)
			this.setReplyTo((props.getReplyTo()));
		if ((propsMask & 0x20000L) != 0)
			this.setReplyType((props.getReplyType()));
		// This one bit carries both the user id and the server time.
		if ((propsMask & 0x40000L) != 0) {
			this.setCuserId((props.getCuserId()));
			this.setServerTime((props.getServerTime()));
		}
	}

	public void setProperties(DM_UndoItem undoItem, boolean bUndo)
	{
		// bUndo true restores the mOld values and false reapplies the new ones; a null field was
		// not recorded and leaves the current value. NM is always taken, and this path never sets
		// the server time.
		this.setNM(undoItem.mNM);
		if (bUndo) {
			if (undoItem.mOldBBox != null)
				this.setBBox((undoItem.mOldBBox));
			if (undoItem.mOldColor != null)
				this.setColor((undoItem.mOldColor));
			if (undoItem.mOldOpacity != null)
				this.setOpacity((undoItem.mOldOpacity));
			if (undoItem.mOldLineWidth != null)
				this.setLineWidth((undoItem.mOldLineWidth));
			if (undoItem.mOldFlags != null)
				this.setFlags((undoItem.mOldFlags));
			if (undoItem.mOldSubject != null)
				this.setSubject((undoItem.mOldSubject));
			if (undoItem.mOldAuthor != null)
				this.setAuthor((undoItem.mOldAuthor));
			if (undoItem.mOldCreationDate != null)
				this.setCreationDate((undoItem.mOldCreationDate));
			if (undoItem.mOldModifiedDate != null)
				this.setModifiedDate((undoItem.mOldModifiedDate));
			if (undoItem.mOldContents != null)
				this.setContents((undoItem.mOldContents));
			if (undoItem.mOldIntent != null)
				this.setIntent((undoItem.mOldIntent));
			if (undoItem.mOldBorderStyle != null)
				this.setBorderStyle((undoItem.mOldBorderStyle));
			if (undoItem.mOldDashes != null)
				this.setDashes((undoItem.mOldDashes));
			if (undoItem.mOldReplyTo != null)
				this.setReplyTo((undoItem.mOldReplyTo));
			if (undoItem.mOldReplyType != null)
				this.setReplyType((undoItem.mOldReplyType));
			if (undoItem.mOldCUserId != null)
				this.setCuserId((undoItem.mOldCUserId));
		} else {
			if (undoItem.mBBox != null)
				this.setBBox((undoItem.mBBox));
			if (undoItem.mColor != null)
				this.setColor((undoItem.mColor));
			if (undoItem.mOpacity != null)
				this.setOpacity((undoItem.mOpacity));
			if (undoItem.mLineWidth != null)
				this.setLineWidth((undoItem.mLineWidth));
			if (undoItem.mFlags != null)
				this.setFlags((undoItem.mFlags));
			if (undoItem.mSubject != null)
				this.setSubject((undoItem.mSubject));
			if (undoItem.mAuthor != null)
				this.setAuthor((undoItem.mAuthor));
			if (undoItem.mCreationDate != null)
				this.setCreationDate((undoItem.mCreationDate));
			if (undoItem.mModifiedDate != null)
				this.setModifiedDate((undoItem.mModifiedDate));
			if (undoItem.mContents != null)
				this.setContents((undoItem.mContents));
			if (undoItem.mIntent != null)
				this.setIntent((undoItem.mIntent));
			if (undoItem.mBorderStyle != null)
				this.setBorderStyle((undoItem.mBorderStyle));
			if (undoItem.mDashes != null)
				this.setDashes((undoItem.mDashes));
			if (undoItem.mReplyTo != null)
				this.setReplyTo((undoItem.mReplyTo));
			if (undoItem.mReplyType != null)
				this.setReplyType((undoItem.mReplyType));
			if (undoItem.mCUserId != null)
				this.setCuserId((undoItem.mCUserId));
		}
	}
	
	/**
	 * 判断两个批注的属性是否相同
	 * @param props 传入的批注属性
	 * @return 是否相同
	 */
	public boolean haveSameProperties(AnnotAttributes props)
	{
		// Returns false for null props. Only fields whose mask bit is set are compared, and a null
		// string in props counts as a match; dashes, NM, user id and server time are never
		// compared.
		boolean bSame = false;
		if (props != null)
		{
			bSame = true;
			long propsMask = props.suppliedProperties();
			if ((propsMask & 0x2L) != 0 && !props.getBBox().equals(this.getBBox()))
				bSame = false;
			// Alpha is forced on both sides so only RGB matters: props 0x00FF0000 and a stored
			// 0x40FF0000 both compare as 0xFFFF0000.
			if (bSame && (propsMask & 0x4L)!= 0 && (props.getColor() | 0xFF000000) != this.getColor())
				bSame = false;
			// Only the low byte of the given opacity is compared, which is what setOpacity would
			// store; 0x180 compares as 128.
			if (bSame && (propsMask & 0x8L) != 0 && (props.getOpacity() & 0x000000FF) != this.getOpacity())
				bSame = false;
			// Line width is compared exactly, so even a tiny float difference counts as not the
			// same.
			if (bSame && (propsMask & 0x10L) != 0 && props.getLineWidth() != this.getLineWidth())
				bSame = false;
			if (bSame && (propsMask & 0x20L) != 0 && props.getFlags() != this.getFlags())
				bSame = false;
			if (bSame && (propsMask & 0x40L) != 0 && props.getSubject() != null && !props.getSubject().equals(this.getSubject()))
				bSame = false;
			if (bSame && (propsMask & 0x100L) != 0 && props.getAuthor() != null && !props.getAuthor().equals(this.getAuthor()))
				bSame = false;
			if (bSame && (propsMask & 0x200L) != 0 && props.getCreationDate() != null && !props.getCreationDate().equals(this.getCreationDate()))
				bSame = false;
			if (bSame && (propsMask & 0x400L) != 0 && props.getModifiedDate() != null && !props.getModifiedDate().equals(this.getModifiedDate()))
				bSame = false;
			if (bSame && (propsMask & 0x1000L) != 0 && props.getContents() != null && !props.getContents().equals(this.getContents()))
				bSame = false;	
			if (bSame && (propsMask & 0x2000L) != 0 && props.getIntent() != null && !props.getIntent().equals(this.getIntent()))
				bSame = false;
			if (bSame && (propsMask & 0x4000L) != 0 && props.getBorderStyle() != null && !props.getBorderStyle().equals(this.getBorderStyle()))
				bSame = false;
			if (bSame && (propsMask & 0x10000L) != 0 && props.getReplyTo() != null && !props.getReplyTo().equals(this.getReplyTo()))
				bSame = false;
			if (bSame && (propsMask & 0x20000L) != 0 && props.getReplyType() != null && !props.getReplyType().equals(this.getReplyType()))
				bSame = false;
		}
		return bSame;
	}

}
