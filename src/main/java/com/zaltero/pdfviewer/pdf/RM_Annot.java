package com.zaltero.pdfviewer.pdf;

/**
 * 注释对象类.
 */
public class RM_Annot {
	/**
	 *	注释类型
	 */
	protected String mType;
	
	/**
	 *在 PDF 页面内的位置和大小
	 */
	protected RM_RectF mRect;
	
	/**
	 *注释颜色
	 */
	protected int mColor;
	
	/**
	 *注释修改日期
	 */
	protected String mModifiedDate;
	
	/**
	 *线宽
	 */
	protected float mLineWidth;
	
	/**
	 * 注释作者的名称
	 */
	protected String mAuthor;
	
	/**
	 * 注释的显示标签
	 */
	protected String mContents;
	
	/**
	 * 注释所在的 PDF 页
	 */
	protected RM_Page mPage;
	
	/**
	 *注释的事件处理对象
	 */
	protected AnnotHandler mAnnotHandler;

	/**
	 * 注释构造函数
	 * @param page 在 PDF 页面
	 */
	public RM_Annot(RM_Page page) {
		mPage = page;
		mType = "";
		mRect = new RM_RectF();
		mColor = 0;
		mAuthor = new String();
		mContents = new String();
		mModifiedDate = new String();
	}
	
	/**
	 * 注释构造函数
	 * @param page 所在的 PDF 页
	 * @param type 注释类型
	 * @param rect 注释在 PDF 页内的位置和大小
	 * @param color 注释颜色
	 */
	public RM_Annot(RM_Page page, String type, RM_RectF rect, int color) {
		mPage = page;
		mType = type;
		mRect = rect;
		mColor = color;
		mAuthor = new String();
		mContents = new String();
		mModifiedDate = new String();
	}

	/**
	 * 复制注释对象
	 * @return 此注释对象
	 */
	@Override
	public RM_Annot clone() {
		// The copy shares mRect and the page with the source; author, contents, date and line
		// width are not copied.
		RM_Annot copiedAnnot = new RM_Annot(mPage, mType, mRect, mColor);
		copiedAnnot.setAnnotHandler(mAnnotHandler);
		return copiedAnnot;
	}

	/**
	 * 获取此注释的事件处理对象
	 * @return 此注释的事件处理对象，该对象继承于{@link com.zaltero.pdfviewer.pdf.AnnotHandler AnnotHandler} 类
	 */
	public AnnotHandler getAnnotHandler() {
		return mAnnotHandler;
	}

	/**
	 * 获取此注释的作者的名称. 比如批注作者
	 * @return 此注释的作者的名称
	 */
	public String getAuthor() {
		return mAuthor;
	}

	/**
	 * 获取此注释在 PDF 页面内的位置和大小
	 * @return 此注释在 PDF 页面内的位置和大小. 坐标单位为 PDF 坐标
	 */
	public RM_RectF getBBox() {
		return mRect;
	}

	/**
	 * 获取此注释的颜色
	 * @return 此注释的颜色
	 */
	public int getColor() {
		return mColor;
	}

	/**
	 * 获取此注释的显示标签
	 * @return 此注释的文本内容
	 */
	public String getContents() {
		return mContents;
	}

	/**
	 * 获取此注释的线的宽度
	 * @return 此注释的线的宽度
	 */
	public float getLineWidth() {
		return mLineWidth;
	}
	
	/**
	 * 获取注释修改日期
	 * @return 注释修改日期
	 */
	public String getModifiedDate() {
		return mModifiedDate;
	}

	/**
	 * 获取此注释的透明度
	 * @return 此注释的透明度. 范围为 0-255
	 */
	public int getOpacity() {
		// Alpha is the top byte of the ARGB color; 0x80FF0000 gives 128.
		return (mColor >> 24) & 0xff;
	}

	/**
	 * 获取此注释所在的 PDF 页
	 * @return 此注释的所在的 PDF 页
	 */
	public RM_Page getPage() {
		return mPage;
	}

	/**
	 * 获取注释类型
	 * @return 注释类型
	 */
	public String getType() {
		return mType;
	}
	
	/**
	 * Called from native code to fill in every field at once; any of the values may be null.
	 */
	public void ndkSetGeneralInfo(String type, RM_RectF bbox, int color, float lineWidth, 
			String author, String contents, String modifiedDate) {
		mType = type;
		mRect = bbox;
		mColor = color;
		mLineWidth = lineWidth;
		mAuthor = author;
		mContents = contents;
		mModifiedDate = modifiedDate;
	}
	
	public void setAnnotHandler(AnnotHandler annotHandler) {
		mAnnotHandler = annotHandler;
	}

	/**
	 * 设置注释的作者的名称
	 * @param author 注释作者的名称
	 */
	public void setAuthor(String author) {
		mAuthor = author;
	}

	/**
	 * 设置此注释在 PDF 页面中的位置和大小
	 * @param rect 注释在 PDF 页面中的位置和大小
	 */
	public void setBBox(RM_RectF rect) {
		mRect = rect;
	}

	/**
	 * 设置注释的颜色
	 * @param color 注释的颜色
	 */
	public void setColor(int color) {
		mColor = color;
	}

	/**
	 * 设置此注释的显示标签
	 * @param contents 注释的标签
	 */
	public void setContents(String contents) {
		mContents = contents;
	}

	/**
	 * 设置此注释的线的宽度
	 * @param lineWidth 线的宽度
	 */
	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
	}

	/**
	 * 设置此注释的修改时间
	 * @param modifiedDate 修改时间
	 */
	public void setModifiedDate(String modifiedDate) {
		mModifiedDate = modifiedDate;
	}

	/**
	 * 设置注释的透明度
	 * @param opacity 注释的透明度
	 */
	public void setOpacity(int opacity) {
		// Keeps the RGB bits and replaces only alpha; only the low 8 bits of opacity are used, so
		// 256 becomes 0.
		mColor &= 0x00ffffff;
		mColor |= ((0xff & opacity) << 24);
	}
}
