package com.zaltero.sdk.pdf.actions;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.FileSpec;

/**
 * Java wrapper around a native launch action. It keeps its own native pointer next to the base
 * class pointer, because the upcast pointer passed to the base may differ from this one.
 */
public class LaunchAction extends Action {
	private transient long swigCPtr;

	public LaunchAction(long cPtr, boolean cMemoryOwn)
	{
		// The base class gets the pointer converted to the base type, while the field keeps the
		// original pointer for calls specific to this class.
		super(ActionsModuleJNI.LaunchAction_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	/**
	 * Returns 0 for a null wrapper, so native calls receive a null pointer instead of the Java
	 * side throwing.
	 */
	public static long getCPtr(LaunchAction obj)
	{
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize()
	{
		delete();
	}

	/**
	 * Synchronized so that an explicit call and the finalizer cannot both free the same native
	 * object. The native object is released only when this wrapper owns it, and the pointer is
	 * always zeroed so that later calls do nothing.
	 */
	public synchronized void delete()
	{
		if (swigCPtr != 0)
		{
			if (swigCMemOwn)
			{
				// Ownership is cleared before the native delete, so a repeated call cannot free
				// the object twice.
				swigCMemOwn = false;
				ActionsModuleJNI.delete_LaunchAction(swigCPtr);
			}
			swigCPtr = 0;
		}
		// The base class releases its own pointer afterwards, so the native object is deleted once
		// through the subclass deleter and never again by the base.
		super.delete();
	}

	
      /**
	  * Constructor
	  * @param action  action [in]
	  */
	public LaunchAction(Action action)
	{
		// Builds a new native object from the given action, and this wrapper owns it, so delete or
		// finalization frees it.
		this(ActionsModuleJNI.new_LaunchAction(Action.getCPtr(action),action), true);
	}
    /**
     * Get File Spec.
     * @return
     * @throws PDFException
     */
	public FileSpec getFileSpec() throws PDFException {
		// The returned FileSpec owns its native handle and must be released on its own,
		// independently of this action.
		return new FileSpec(ActionsModuleJNI.LaunchAction_getFileSpec(swigCPtr,this),true);
	}
	/**
	 * Get Flag specifying whether to open the destination document in a new window.
	 * @return:
	 * 			<ul>
	 * 			<li>e_NewWindowInherit 0 Inherit new window setting</li>
	 * 			<li>e_NewWindowFalse 1 No, open new document in existing window</li>
	 * 			<li>e_NewWindowTrue 2Yes, open a new window</li>
	 * 			</ul>
	 * @throws PDFException
	 */
	public int getNewWindowFlag() throws PDFException {
		return ActionsModuleJNI.LaunchAction_getNewWindowFlag(swigCPtr,this);
	}
	/**
     * Get the operation to perform on the application to be launched.
	 * @return:
	 * 			<ul>
	 * 			<li>The Ascii file mark of the application parameter.Values may be "open" or "print".</li>
	 * 			<li>Empty string represent that it has not been specified.</li>
	 * 			</ul>
	 * @throws PDFException
	 */
	public String getWinAppOperation() throws PDFException {
		return ActionsModuleJNI.LaunchAction_getWinAppOperation(swigCPtr,this);
	}
	/**
     * Get the parameter to be passed to the application to be launched.
	 * @return:
	 *			<ul>
	 * 			<li>The Ascii file mark of the application paramter.</li>
	 * 			<li>Empty string represent that it has not been specified.</li>
	 * 			</ul>
	 * @throws PDFException
	 */
	public String getWinAppParameter() throws PDFException {
		return ActionsModuleJNI.LaunchAction_getWinAppParameter(swigCPtr,this);
	}
    /**
     * Get the default directory to be used in case it is needed.
	 * @return:
     * 			<ul>
	 * 			<li>The Ascii file mark of the application parameter.</li>
	 * 			<li>Empty string represent that it has not been specified.</li>
	 * 			</ul>
	 * @throws PDFException
	 */
	public String getWinDefaultDirectory() throws PDFException {
		return ActionsModuleJNI.LaunchAction_getWinDefaultDirectory(swigCPtr,this);
	}
    /**
     * Get the file to be launched.
	 * @return:
     * 			<ul>
	 * 			<li>The file path and name.</li>
	 * 			<li>Empty string represent that it has not been specified.</li>
	 * 			</ul>
	 * @throws PDFException
	 */
	public String getWinFileName() throws PDFException {
		return ActionsModuleJNI.LaunchAction_getWinFileName(swigCPtr,this);
	}
    /**
     * Set File Spec.
     * @param fileSpec	The fileSpec object [in]
     * @throws PDFException
     */
	public void setFileSpec(FileSpec fileSpec) throws PDFException {
		// The Java object is passed along with its pointer, which keeps it reachable for the
		// duration of the native call.
		ActionsModuleJNI.LaunchAction_setFileSpec(swigCPtr,this, FileSpec.getCPtr(fileSpec),fileSpec);
	}
	/**
	 * Set Flag specifying whether to open the destination document in a new window.
	 * @param newWindowFlag:
	 * 			<ul>
	 * 			<li>e_NewWindowInherit 0 Inherit new window setting</li>
	 * 			<li>e_NewWindowFalse 1 No, open new document in existing window</li>
	 * 			<li>e_NewWindowTrue 2Yes, open a new window</li>
	 * 			</ul>
	 * @throws PDFException
	 */
	public void setNewWindowFlag(int newWindowFlag) throws PDFException {
		ActionsModuleJNI.LaunchAction_setNewWindowFlag(swigCPtr,this,newWindowFlag);
	}
    /**
     * Set the launch parameters for the windows platform.
	 * @param winFileName	The file to be launched [in]
	 * @param defaultDirectory The default directory [in]
	 * @param operation		The operation to perform on the application [in]
	 * @param appParameter	The parameter to be passed to the application [in]
	 * @throws PDFException
	 */
	public void setWinLaunchParameter(String winFileName,
			String defaultDirectory, String operation, String appParameter) throws PDFException {
		// All four Windows launch values are written in one call, so none of them can be set alone
		// through this class.
		ActionsModuleJNI.LaunchAction_setWinLaunchParameter(swigCPtr,this,winFileName,defaultDirectory,operation,appParameter);
	}
}
