package com.zaltero.sdk.pdf.actions;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.FileSpec;

/**
 * Wrapper around a native remote go-to action, holding a pointer specific to this subclass.
 */
public class RemoteGotoAction extends Action {
	private transient long swigCPtr;

	public RemoteGotoAction(long cPtr, boolean cMemoryOwn)
	{
		super(ActionsModuleJNI.RemoteGotoAction_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public static long getCPtr(RemoteGotoAction obj)
	{
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize()
	{
		delete();
	}

	/**
	 * Ownership is cleared before freeing, so a later call or the finalizer does not free the
	 * native object again.
	 */
	public synchronized void delete()
	{
		if (swigCPtr != 0)
		{
			if (swigCMemOwn)
			{
				swigCMemOwn = false;
				ActionsModuleJNI.delete_RemoteGotoAction(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}
	
    /**
     * Construct a RemoteGotoAction object from a base action object.
     * @param action An action object. [in]
     */
	public RemoteGotoAction(Action action) {
		// The wrapper made here owns the native object created from the given action.
		this(ActionsModuleJNI.new_RemoteGotoAction(Action.getCPtr(action),
				action), true);
	}
    /**
     * Get the destination in pdf document.
     * @return
     * @throws PDFException
     */
	public Destination getDestination() throws PDFException {
		// The returned Destination owns its handle, so each call produces an object that must be
		// released separately.
		return new Destination(ActionsModuleJNI.RemoteGotoAction_getDestination(swigCPtr,this),true);
	}
    /**
     * Get the named destination in pdf document.
     * @return
     * @throws PDFException
     */
	public String getDestinationName() throws PDFException {
		return ActionsModuleJNI.RemoteGotoAction_getDestinationName(swigCPtr,this);
	}
    /**
     * Get File Spec.
     * @return
     * @throws PDFException
     */
	public FileSpec getFileSpec() throws PDFException {
		// The returned FileSpec is owned by the caller in the same way.
		return new FileSpec(ActionsModuleJNI.RemoteGotoAction_getFileSpec(swigCPtr,this),true);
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
		return ActionsModuleJNI.RemoteGotoAction_getNewWindowFlag(swigCPtr,this);
	}
    /**
     * Set the destination in PDF document.
     * @param destination  Destination [in]
     * @throws PDFException
     */
	public void setDestination(Destination destination) throws PDFException {
		// Passing the Destination object along with its pointer keeps it from being collected
		// while native code uses it.
		ActionsModuleJNI.RemoteGotoAction_setDestination(swigCPtr,this,Destination.getCPtr(destination),destination);
	}
    /**
     * Set name of a destination in PDF document.
     * @param destination	Destination name [in]
     * @throws PDFException
     */
	public void setDestinationName(String destination) throws PDFException {
		ActionsModuleJNI.RemoteGotoAction_setDestinationName(swigCPtr,this,destination);
	}
    /**
     * Set File Spec.
     * @param fileSpec	The fileSpec object [in]
     * @throws PDFException
     */
	public void setFileSpec(FileSpec fileSpec) throws PDFException {
		// A null fileSpec is passed as pointer 0, and how that is handled is decided by native
		// code.
		ActionsModuleJNI.RemoteGotoAction_setFileSpec(swigCPtr,this, FileSpec.getCPtr(fileSpec),fileSpec);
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
		ActionsModuleJNI.RemoteGotoAction_setNewWindowFlag(swigCPtr,this,newWindowFlag);
	}
}
