package com.zaltero.sdk.pdf.actions;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.Rendition;
import com.zaltero.sdk.pdf.annots.Screen;

/**
 * Wrapper around a native rendition action. The operation constants below are plain ints passed to
 * native code unchanged.
 */
public class RenditionAction extends Action {
	private transient long swigCPtr;

	public RenditionAction(long cPtr, boolean cMemoryOwn)
	{
		super(ActionsModuleJNI.RenditionAction_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public static long getCPtr(RenditionAction obj)
	{
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize()
	{
		delete();
	}

	/**
	 * Releases the native object once, only when owned, and then lets the base class release its
	 * pointer.
	 */
	public synchronized void delete()
	{
		if (swigCPtr != 0)
		{
			if (swigCMemOwn)
			{
				swigCMemOwn = false;
				ActionsModuleJNI.delete_RenditionAction(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}
	
	/**
	 * The operation is to associate.
	 */
	public final static int e_OpTypeAssociate = 0;
	
	/**
	 * The operation is to stop the existing action.
	 */
    public final static int e_OpTypeStop = 1;
    
	/**
	 * The operation is to pause the current action.
	 */
    public final static int e_OpTypePause = 2;
    
    /**
	 * The operation is to resume a previous action.
	 */
    public final static int e_OpTypeResume = 3;
    
	/**
	 * The operation is to play an alternative rendition of the media content..
	 */
    public final static int e_OpTypePlay = 4;
    
	/**
	 * The operation is for undefined type.
	 */
    public final static int e_OpTypeNone = -1;
    
    
    /**
     * Constructor
     * @param action  An action object. [in]
     */
	public RenditionAction(Action action) {
		// The wrapper made here owns the new native rendition action.
		this(ActionsModuleJNI.new_RenditionAction(Action.getCPtr(action),
				action), true);
	}
    /**
     * Get the JavaScript script when operation type is e_AOTypeJavaScript.
     * @return:
     * 			<ul>
	 *			<li>The Ascii file mark of the script.</li>
	 *			<li>Empty string represent that it has not been specified.</li>
	 * 			</ul>
	 * @throws PDFException
	 */
	public String getJavaScript() throws PDFException {
		return ActionsModuleJNI.RenditionAction_getJavaScript(swigCPtr,this);
	}
	
    /**
     * Get Operation to be performed.
     * @return:
     * 			<ul>
	 *			<li>e_OpTypeAssociate The operation is to associate.</li>
     *		 	<li> e_OpTypeStop 	The operation is to stop the existing action.</li>
     *			<li>e_OpTypePause 	The operation is to pause the current action.</li>
     *			<li>e_OpTypeResume 	The operation is to resume a previous action.</li>
     *			<li>e_OpTypePlay 	The operation is to play an alternative rendition of the media content.</li>
     *			<li>e_OpTypeNone 	The operation is for undefined type. </li>
	 *			</ul>
	 * @throws PDFException
	 */
	public int getOperationType() throws PDFException {
		return ActionsModuleJNI.RenditionAction_getOperationType(swigCPtr,this);
	}
    /**
    * Get Media Rendition objects for the operation to be performed.
    * @param index	Specified index location of media rendition to be retrieved. To get first media rendition object, set it to zero. [in]
    * @return
    * @throws PDFException
    */
	public Rendition getRendition(int index) throws PDFException {
		// Index 0 is the first rendition, and the valid range comes from getRenditionCount. Every
		// returned Rendition owns its handle.
		return new Rendition(ActionsModuleJNI.RenditionAction_getRendition(swigCPtr,this,index),true);
	}
    /**
     * Get the number of Rendition objects.
     * @return	
     * @throws PDFException
     */
	public int getRenditionCount() throws PDFException {
		return ActionsModuleJNI.RenditionAction_getRenditionCount(swigCPtr,this);
	}
    /**
     * Get target Screen annotation.
     * @return
     * @throws PDFException
     */
	public Screen getScreenAnnot() throws PDFException {
		// The returned Screen is a new owning wrapper, so two calls give two separate objects.
		return new Screen(ActionsModuleJNI.RenditionAction_getScreenAnnot(swigCPtr,this),true);
	}
    /**
     * Insert a Rendition object for the operation to be performed.
     * @param pRendition	The Rendition object [in]
     * @param index	Specified index location where the media rendition to be inserted. To insert the object as first object, set it to zero. If the value is so large that exceeds the count, the object will be inserted as the last object. [in]
     * @throws PDFException
     */
	public void insertRendition(Rendition pRendition, int index) throws PDFException {
		// An index past the count inserts at the end, going by the parameter doc. The Rendition
		// object is passed along with its pointer so it stays reachable during the call.
		ActionsModuleJNI.RenditionAction_insertRendition(swigCPtr,this, Rendition.getCPtr(pRendition),pRendition,index);
	}
    /**
     * Delete a media rendition from this action.
     * @param pRendition	Media rendition object to be deleted. [in]
     * @throws PDFException
     */
	public void removeRendition(Rendition pRendition) throws PDFException {
		// The rendition to remove is identified by its native pointer, not by an index.
		ActionsModuleJNI.RenditionAction_removeRendition(swigCPtr,this, Rendition.getCPtr(pRendition),pRendition);
	}
    /**
     * Set JavaScript script when operation type is e_AOTypeJavaScript.
     * @param script  The Ascii file mark of the script. [in]
     * @throws PDFException
     */
	public void setJavaScript(String script) throws PDFException {
		ActionsModuleJNI.RenditionAction_setJavaScript(swigCPtr,this,script);
	}
	
    /**
     * Set Operation to be performed.
     * @param op_type:
     * 			<ul>
	 *			<li>e_OpTypeAssociate The operation is to associate.</li>
     *		 	<li>e_OpTypeStop The operation is to stop the existing action.</li>
     *			<li>e_OpTypePause The operation is to pause the current action.</li>
     *			<li>e_OpTypeResume The operation is to resume a previous action.</li>
     *			<li>e_OpTypePlay The operation is to play an alternative rendition of the media content..</li>
     *			<li>e_OpTypeNone The operation is for undefined type.</li>
	 *			</ul>
	 * @throws PDFException
	 */
	public void setOperationType(int op_type) throws PDFException {
		// The value is not range-checked in Java. Use the e_OpType constants above.
		ActionsModuleJNI.RenditionAction_setOperationType(swigCPtr,this,op_type);
	}
    /**
     * Specify the target Screen annotation.
     * @param screenAnnot The screen annotation. [in]
     * @throws PDFException
     */
	public void setScreenAnnot(Screen screenAnnot) throws PDFException {
		// The Screen object is passed with its pointer, which keeps it alive while the native call
		// runs.
		ActionsModuleJNI.RenditionAction_setScreenAnnot(swigCPtr,this, Screen.getCPtr(screenAnnot),screenAnnot);
	}
}
