package com.zaltero.sdk.pdf.actions;

import com.zaltero.sdk.PDFException;

/**
 * Wrapper around a native named action. Ownership and release follow the same pattern as the other
 * action wrappers.
 */
public class NamedAction extends Action {
	private transient long swigCPtr;

	public NamedAction(long cPtr, boolean cMemoryOwn)
	{
		super(ActionsModuleJNI.NamedAction_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public static long getCPtr(NamedAction obj)
	{
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize()
	{
		delete();
	}

	/**
	 * Frees the native object at most once, only if this wrapper owns it, and then passes control
	 * to the base class.
	 */
	public synchronized void delete()
	{
		if (swigCPtr != 0)
		{
			if (swigCMemOwn)
			{
				swigCMemOwn = false;
				ActionsModuleJNI.delete_NamedAction(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}
	
    /**
      * Construct a NamedAction object from a base action object.
      * @param action  An action object [in]
      */
	public NamedAction(Action action) {
		// The wrapper made here owns the new native object.
		this(ActionsModuleJNI.new_NamedAction(Action.getCPtr(action),
				action), true);
	}
    /**
     * Get the standard named action.
	 * @return:
	 * 			<ul>
     *		 	<li>The name of action: NextPage , PrevPage, FirstPage, LastPage..</li>
     *			<li>Empty string represent that it has not been specified.</li>
	 *			</ul>
	 * @throws PDFException
	 */
	public String getName() throws PDFException {
		return ActionsModuleJNI.NamedAction_getName(swigCPtr,this);
	}
    /**
     * Set it to a standard named action.
     * @param action_name  It can be NextPage , PrevPage, FirstPage, LastPage. [in]
     * @throws PDFException
     */
	public void setName(String action_name) throws PDFException {
		// The name is passed to native code exactly as given. No check against the listed names
		// happens in Java.
		ActionsModuleJNI.NamedAction_setName(swigCPtr,this,action_name);
	}
}
