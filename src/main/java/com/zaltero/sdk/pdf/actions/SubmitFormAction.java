package com.zaltero.sdk.pdf.actions;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.WStringArray;

/**
 * Wrapper around a native submit-form action. The e_Flag constants are separate bits, combined
 * with bitwise OR.
 */
public class SubmitFormAction extends Action {
	private transient long swigCPtr;

	public SubmitFormAction(long cPtr, boolean cMemoryOwn)
	{
		super(ActionsModuleJNI.SubmitFormAction_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public static long getCPtr(SubmitFormAction obj)
	{
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize()
	{
		delete();
	}

	/**
	 * Releases the native object once, only when owned, and then lets the base class clear its
	 * pointer.
	 */
	public synchronized void delete()
	{
		if (swigCPtr != 0)
		{
			if (swigCMemOwn)
			{
				swigCMemOwn = false;
				ActionsModuleJNI.delete_SubmitFormAction(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	// Bits of flags
	/**
	 * If this flag is set then all fields except those in the specified subset shall be submit.
	 * Otherwise, only those fields specified shall be submit.
	 */
    public final static int e_FlagExclude = 0x0000001;
    
    /**
     * If this flag is set then all fields values including those with null values shall be submit,
     * otherwise those with null values shall be excluded.
     */
    public final static int e_FlagIncludeNoValueFields = 0x0000002;
    
    /**
     * If this flag is set then the data shall be submit in HTML Form format.
     */
    public final static int e_FlagExportFormat	= 0x0000004;
    
    /**
     * If this flag is set then the form data shall be submit with the GET method.
     */
    public final static int e_FlagGetMethod	= 0x0000008;
    
    /**
     * If this flag is set then the coordinates, if any, of a mouse click that caused the
     * submission shall be transmitted as part of the form data.
     */
    public final static int e_FlagWithCoordinates	= 0x0000010;
    
    /**
     * If this flag is set then the data shall be submit as XML. And if not set the data shall be submit as Ascii's xml string.
     */
    public final static int e_FlagAsXFDF	 = 0x0000020;
    
    /**
     * If this flag is set then the appended saves of the document shall be included in the submitted data.
     */
    public final static int e_FlagIncludeAppendSaves	= 0x0000040;
    
    /**
     * If this flag is set then annotations' data shall be submit. And if not set the data shall be submit as Ascii's xml string.
     */
    public final static int e_FlagIncludeAnnotations = 0x0000080;
    
    /**
     * If this flag is set then the data shall be submit as pdf. And if not set the data shall be submit as Ascii's xml string.
     */
    public final static int e_FlagSubmitAsPDF = 	0x0000100;
    
    /**
     * If this flag is set then the data shall be submit as canonical format.
     */
    public final static int e_FlagCanonicalFormat = 	0x0000200;
    
    /**
     * If this flag is set then non-user annotations shall not be included in the FDF data.
     */
    public final static int e_FlagExclNonUserAnnots = 	0x0000400;
    
    /**
     * If this flag is set then the entry is is excluded from th FDF data.
     */
    public final static int e_FlagExclFKey = 	0x0000800;
    
    /**
     * If this flag is set then the entry embed form is included in the form data.
     */
    public final static int e_FlagEmbedForm = 	0x0002000;
	
    
    /**
     * Constructor
     * @param action  An action object [in]
     */
	public SubmitFormAction(Action action) {
		// The wrapper made here owns the native object created from the given action.
		this(ActionsModuleJNI.new_SubmitFormAction(Action.getCPtr(action),
				action), true);
	}
    /**
     * Get set of fields that shall be affected by the submitting operation.
     * @return
     * @throws PDFException
     */
	public WStringArray getFieldNames() throws PDFException {
		// The returned WStringArray owns its handle, and each call gives a new one.
		return new WStringArray(ActionsModuleJNI.SubmitFormAction_getFieldNames(swigCPtr,this),true);
	}
	/**
	 * Get Flag for specifying whether to include or exclude the fields.
	 * @return:
	 * 			<ul>
	 * 			<li>e_FlagExclude If this flag is set then all fields except those
	 *  		in the specified subset shall be submit. Otherwise, only those fields 
	 *  		specified shall be submit.</li> 
	 * 			<li>e_FlagIncludeNoValueFields If this flag is set then all fields values including 
	 * 			those with null values shall be submit, otherwise those with null values shall be excluded.</li> 
	 * 			<li>e_FlagExportFormat If this flag is set then the data shall be submit in HTML Form format.</li> 
	 * 			<li>e_FlagGetMethod If this flag is set then the form data shall be submit with the GET method.</li> 
	 * 			<li>e_FlagWithCoordinates If this flag is set then the coordinates, if any, of a mouse click 
	 * 			that caused the submission shall be transmitted as part of the form data.</li> 
	 * 			<li>e_FlagAsXFDF If this flag is set then the data shall be submit as XML. And if not set the data shall be
	 *  		submit as Ascii's xml string.</li> 
	 * 			<li>e_FlagIncludeAppendSaves If this flag is set then the appended saves of the document 
	 * 			shall be included in the submitted data.</li> 
	 * 			<li>e_FlagIncludeAnnotations if this flag is set then annotations' data shall be submit. And if not set 
	 * 			the data shall be submit as Ascii's xml string.</li> 
	 * 			<li>e_FlagSubmitAsPDF If this flag is set then the data shall be submit as pdf.
	 * 			 And if not set the data shall be submit as Ascii's xml string.</li> 
	 * 			<li>e_FlagCanonicalFormat If this flag is set then the data shall be submit as canonical format.</li> 
	 * 			<li>e_FlagExclNonUserAnnots If this flag is set then non-user annotations shall not be included in the 
	 * 			FDF data.</li> 
	 * 			<li>e_FlagExclFKey If this flag is set then the entry is is excluded from th FDF data.</li> 
	 * 			<li>e_FlagEmbedForm If this flag is set then the entry embed form is included in the form data.</li> 
	 * 			</ul>
	 * @throws PDFException
	 */
	public int getFlags() throws PDFException {
		// The result is a bitmask. Test each flag with (getFlags() & flag) != 0, not with
		// equality.
		return ActionsModuleJNI.SubmitFormAction_getFlags(swigCPtr,this);
	}
    /**
     * Get the uniform resource locator (URL) to which the submission shall be sent.
     * @return
     * @throws PDFException
     */
	public String getURL() throws PDFException {
		return ActionsModuleJNI.SubmitFormAction_getURL(swigCPtr,this);
	}
    /**
     *  Set the field names submit options.
     * @param field_names The list while containing fields' names, the names should be split using the character '.'. [in]
     * @throws PDFException
     */
	public void setFieldNames(WStringArray field_names) throws PDFException {
		// The field names are passed to native code as given. The array is passed with its pointer
		// so it stays reachable during the call.
		ActionsModuleJNI.SubmitFormAction_setFieldNames(swigCPtr,this,WStringArray.getCPtr(field_names),field_names);
	}
	/**
	* set Flag for specifying whether to include or exclude the fields.
     * @param flags	For example, to exclude specified fields and then to expand
     *  the specified fields: [in]
     * <ul>
     *         <li>{@link #e_FlagExclude}</li>
     *         <li>{@link #e_FlagExportFormat}</li>
     *         <li>0 for including the specified fields.</li>
     * </ul>
	 * @throws PDFException
	 */
	public void setFlags(int flags) throws PDFException {
		// Flags are combined with OR. For example, e_FlagExclude | e_FlagExportFormat gives 0x5.
		// No check is made in Java.
		ActionsModuleJNI.SubmitFormAction_setFlags(swigCPtr,this,flags);
	}
    /**
     * Specify the uniform resource locator (URL) to which the submission shall be sent.
     * @param url
     * @throws PDFException
     */
	public void setURL(String url) throws PDFException {
		// The URL string is stored by native code as given, with no validation in Java.
		ActionsModuleJNI.SubmitFormAction_setURL(swigCPtr,this,url);
	}
    
}
