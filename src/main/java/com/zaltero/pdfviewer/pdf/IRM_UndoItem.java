package com.zaltero.pdfviewer.pdf;

import java.io.Serializable;

/**
 * Serializable, so every field of an implementing class must be serializable or transient.
 */
public interface IRM_UndoItem extends Serializable {
	/**
	 * 获取撤销项的描述信息.
	 * 
	 * @return 撤销项的描述信息，可以为null.
	 */
	String getDescription();

	/**
	 * 重做该撤销项.
	 * 
	 * @param context
	 *            上下文对象。具体查看
	 *            {@link com.zaltero.pdfviewer.pdf.RM_Context}
	 * @return 当重做成功，返回true，否则返回false.
	 */
	boolean redo(RM_Context context);

	/**
	 * 在内存不足(OOM)的情况下重做该撤销项.
	 * 
	 * @param context
	 *            同上.
	 * @return 同上.
	 */
	boolean redoForOOM(RM_Context context);

	/**
	 * 撤销该撤销项.
	 * 
	 * @param context
	 *            同上.
	 * @return 同上.
	 */
	boolean undo(RM_Context context);
}
