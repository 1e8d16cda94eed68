package com.zaltero.sdk.pdf.actions;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.objects.PDFDictionaryArray;

/**
 * Wrapper around a native set-OCG-state action. The state constants are the values returned by
 * getOCGState.
 */
public class SetOCGStateAction extends Action {
	private transient long swigCPtr;

	public SetOCGStateAction(long cPtr, boolean cMemoryOwn)
	{
		super(ActionsModuleJNI.SetOCGStateAction_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public static long getCPtr(SetOCGStateAction obj)
	{
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize()
	{
		delete();
	}

	/**
	 * Ownership is cleared before the native delete, so a repeated call or the finalizer cannot
	 * free twice.
	 */
	public synchronized void delete()
	{
		if (swigCPtr != 0)
		{
			if (swigCMemOwn)
			{
				swigCMemOwn = false;
				ActionsModuleJNI.delete_SetOCGStateAction(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	
	/**
	 * The OCCD specified by the object is turned ON.
	 */
	public final static int e_OCGStateOn = 0;

    /**
     * The OCCD specified by the object is turned OFF.
     */
    public final static int e_OCGStateOff = 1;
    /**
     * The OCCD specified by the object is turned ON to OFF or OFF to ON.
     */
    public final static int e_OCGStateToggle = 2;

    /**
     * Constructor
     * @param action  An action object [in]
     */
	public SetOCGStateAction(Action action) {
		// The wrapper made here owns the new native object.
		this(ActionsModuleJNI.new_SetOCGStateAction(Action.getCPtr(action),
				action), true);
	}
	/**
	 * Get state of the Optional Content Group.
	 * @param index	The index of state to be retrieved. [in]
	 * @return:
	 * 			<ul>
     * 		 	<li>e_OCGStateOn: The OCCD specified by the object is turned ON.</li>
     * 			<li>e_OCGStateOff: The OCCD specified by the object is turned OFF.</li>
	 * 			<li>e_OCGStateToggle: The OCCD specified by the object is turned ON to OFF or OFF to ON.</li>
	 * 			</ul>
	 * @throws PDFException
	 */
	public int getOCGState(int index) throws PDFException {
		// The index runs from 0 to getOCGStateCount() minus 1. The result is one of e_OCGStateOn
		// (0), e_OCGStateOff (1) or e_OCGStateToggle (2).
		return ActionsModuleJNI.SetOCGStateAction_getOCGState(swigCPtr,this,index);
	}

	/**
	 * Get the optional content group array.
	 * @param index	The index of optional content group to be retrieved. [in]
	 * @return
	 * @throws PDFException
	 */
	public PDFDictionaryArray getOCGStateArray(int index) throws PDFException {
		// Each call returns a new owning array wrapper for the state set at the given index.
		return new PDFDictionaryArray(ActionsModuleJNI.SetOCGStateAction_getOCGStateArray(swigCPtr,this,index),true);
	}
    /**
     * Get number of state objects in the action.
     * @return
     * @throws PDFException
     */
	public int getOCGStateCount() throws PDFException {
		return ActionsModuleJNI.SetOCGStateAction_getOCGStateCount(swigCPtr,this);
	}
    /**
     * Insert a OCG state set to this action.
     * @param doc	The PDFDoc object [in]
     * @param start_obj_num	The object number of all data objects, it specified below. [in]
     * @param index	The index of state to be inserted, if the value is bigger than the total number, the state will be inserted to end. [in]
     * @param array	The state set. [in]
     *         <ul>
     *         <li>start_obj_num: The first object number of the new created data objects from below param array.</li>
     *         <li>ON OCGs: The set gets turned on by this action.Name objects are ignored.</li>
     *         <li>OFF OCGs: The set gets turned off by this action.Name objects are ignored.</li>
     *         <li>Toggle OCGs: The set gets toggled by this action.Name objects are ignored.</li>
     *         </ul>
     * @return
     * <ul>
     *         <li>-1 on error</li>
     *         <li>0-based index of the state in the array</li>
     * </ul>
     * @throws PDFException
     */
	public int insertOCGStates(PDFDoc doc, int start_obj_num, int index,PDFDictionaryArray array) throws PDFException {
		// The document is passed because new data objects are created in it, numbered from
		// start_obj_num. An index past the count appends to the end. The result is -1 on error,
		// otherwise the index where the state was placed.
		return ActionsModuleJNI.SetOCGStateAction_insertOCGStates(swigCPtr,this,PDFDoc.getCPtr(doc),doc, start_obj_num,index,PDFDictionaryArray.getCPtr(array),array);
	}
	/**
	 * Get the Radio Button State Preserving status.
	 * @return
	 *		 <ul>
	 *		 <li>true When set to be true, radio button fields that turn on one radio button cause all others to be turned off.</li>
	 *		 <li>false When set to be false, the name of the state, irrespective of whether it is the same as the radio button’s export value.</li>
	 *		 </ul>
	 * @throws PDFException
	 */
	public boolean isRadioButtonStatePreserved() throws PDFException {
		return ActionsModuleJNI.SetOCGStateAction_isRadioButtonStatePreserved(swigCPtr,this);
	}
    /**
     * Remove a OCG state from this action.
     * @param index	The index of state to be deleted. [in]
     * @throws PDFException
     */
	public void removeOCGStates(int index) throws PDFException {
		// Removes the state at the given index. Indexes of later states are expected to shift
		// down, so read the count again after removing.
		ActionsModuleJNI.SetOCGStateAction_removeOCGStates(swigCPtr,this,index);
	}
	
    /**
     * Replace a state of the OCG state set.
     * @param doc	The PDFDoc object [in]
     * @param index	The index of state to be replaced. [in]
     * @param array The state set need to replace to array [in]
     * @return True if success, otherwise false.
     * @throws PDFException
     */
	public boolean replaceOCGStates(PDFDoc doc, int index,
			PDFDictionaryArray array) throws PDFException {
		// The result is false when replacing fails, and callers must check it, because failure may
		// not raise an exception.
		return ActionsModuleJNI.SetOCGStateAction_replaceOCGStates(swigCPtr,this,PDFDoc.getCPtr(doc),doc, index,PDFDictionaryArray.getCPtr(array),array);
	}
	
	/***
	 * Set the Radio Button State Preserving status.
	 * @param preserved:
	 *			 <ul>
	 *			 <li>true When set to be true, radio button fields that turn on one radio button cause all others to be turned off. </li>
	 *			 <li>false When set to be false, the name of the state, irrespective of whether it is the same as the radio button’s export value.</li>
	 *			 </ul>
	 * @throws PDFException
	 */
	public void setRadioButtonStatePreserved(boolean preserved) throws PDFException {
		ActionsModuleJNI.SetOCGStateAction_setRadioButtonStatePreserved(swigCPtr,this,preserved);
	}
}
