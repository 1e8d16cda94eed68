package com.zaltero.sdk.pdf.actions;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.WStringArray;

/**
 * Wrapper around a native reset-form action, following the shared ownership pattern.
 */
public class ResetFormAction extends Action {
	private transient long swigCPtr;

	public ResetFormAction(long cPtr, boolean cMemoryOwn)
	{
		super(ActionsModuleJNI.ResetFormAction_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public static long getCPtr(ResetFormAction obj)
	{
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize()
	{
		delete();
	}

	/**
	 * Frees the native object at most once, only when owned, and clears the pointer.
	 */
	public synchronized void delete()
	{
		if (swigCPtr != 0)
		{
			if (swigCMemOwn)
			{
				swigCMemOwn = false;
				ActionsModuleJNI.delete_ResetFormAction(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

    /**
     * Constructor
     * @param action  An action object [in]
     */
	public ResetFormAction(Action action) {
		this(ActionsModuleJNI.new_ResetFormAction(Action.getCPtr(action),
				action), true);
	}
    /**
     * Get set of fields that shall be affected by the resetting operation.
     * @return
     * @throws PDFException
     */
	public WStringArray getFieldNames() throws PDFException {
		// The returned WStringArray owns a native handle that is separate from this action.
		return new WStringArray(ActionsModuleJNI.ResetFormAction_getFieldNames(swigCPtr,this),true);
	}
	
	/**
	 * Get Flag for specifying whether to include or exclude the fields.
	 * @return
	 *			  <ul>
	 *			 <li>e_FlagExclude 0x0000001 Set this flag means to exclude( not reset) the specified fields </li>
	 *			 <li>Otherwise include( reset) the specified fields.</li>
	 *			 </ul>
	 * @throws PDFException
	 */
	public int getFlags() throws PDFException {
		// Bit 0x1 set means the listed fields are excluded. When it is clear, only the listed
		// fields are reset.
		return ActionsModuleJNI.ResetFormAction_getFlags(swigCPtr,this);
	}
    /**
     * Set the field names to be reset.
     * @param field_names The list while containing fields' names, the names should be split using the character '.'. [in]
     * @throws PDFException
     */
	public void setFieldNames(WStringArray field_names) throws PDFException {
		ActionsModuleJNI.ResetFormAction_setFieldNames(swigCPtr,this,WStringArray.getCPtr(field_names),field_names);
	}
    /**
	 * set Flag for specifying whether to include or exclude the fields.
     * @param flags For example, to exclude specified fields and then to expand the specified fields. [in]
     * <ul>
     *         <li>0x0000001 for excluding the specified fields.</li>
     *         <li>0 for including the specified fields.</li>
     * </ul>
     * @throws PDFException
     */
	public void setFlags(int flags) throws PDFException {
		// The flag value goes straight to native code. For example, 1 excludes the listed fields
		// and 0 includes them.
		ActionsModuleJNI.ResetFormAction_setFlags(swigCPtr,this,flags);
	}
}
