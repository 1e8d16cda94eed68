package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.PointFArray;

/**
 * Reference to the native PolyLine
*/
public class PolyLine extends Markup {
	/**
	 *  not used to developer
  */
	private transient long swigCPtr;

	/**
	 *  not used to developer
  */
	public PolyLine(long cPtr, boolean cMemoryOwn) {
		// The Markup base gets the upcast pointer, and this class keeps the PolyLine pointer; both
		// refer to the same native annotation.
		super(AnnotsModuleJNI.PolyLine_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	/**
	 *  not used to developer
  */
	public static long getCPtr(PolyLine obj) {
		// A null wrapper maps to pointer 0.
		if(obj == null)
			return 0;

		return obj.swigCPtr;
	}

	/**
	 *  delete PolyLine
  */
	@Override
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				// The flag is shared with the base wrappers and is cleared before the free, so the
				// chain below never sees it as still owned.
				swigCMemOwn = false;
				AnnotsModuleJNI.delete_PolyLine(swigCPtr);
			}
			// A zeroed pointer makes later delete() calls skip the native free.
			swigCPtr = 0;
		}
		// The base wrappers still hold their own upcast pointers, which must be released as well.
		super.delete();
	}

	@Override
	protected void finalize(){
		// Frees owned native memory when the wrapper is collected without an explicit delete().
		delete();
	} 

	/**
	 * Creates an owning wrapper around a new native PolyLine.
	 */
	public PolyLine() {
		this(AnnotsModuleJNI.new_PolyLine__SWIG_0(), true);
	}

	/**
	 *  Constructor
  */
	public PolyLine(Annot in){
		// Builds a PolyLine view of a general annotation. The result is owned by this wrapper, not
		// by the Annot passed in.
		this(AnnotsModuleJNI.new_PolyLine__SWIG_1(Annot.getCPtr(in), in),true);
	}

	/**
	 *  Get the line end style.
	 *
	 *  @return					The line end style. Please refer to annotation line style.
	 *  @exception    			e_errParam, e_errHandle.
	 */
	public int getLineEndStyle() throws PDFException {
		// Returns an int code for the style rather than an enum.
		return AnnotsModuleJNI.PolyLine_getLineEndStyle(swigCPtr, this);
	}

	/**
	 *  Get the line start style.
	 *
	 *  @return					The line start style.  Please refer to annotation line style.
	 *  @exception    			e_errParam, e_errHandle.
	 */
	public int getLineStartStyle() throws PDFException {
		return AnnotsModuleJNI.PolyLine_getLineStartStyle(swigCPtr, this);
	}

	/**
	 *  Get the conversion factor of real world measurements for the indexVal object to the corresponding one in the measure dict object. indexVal = 0 is the x distance. indexVal = 1 is the distance. indexVal = 2 is the parallel distance. indexVal = 3 is the angle. indexVal = 4 is the area. Only use this API for object with measurement info existed.
	 *
	 *  @param indexVal			A parameter used for the request factor type.
	 *  @return					The conversion factor.
	 *  @exception    			e_errParam, e_errHandle.
	 */
	public float getMeasureConversionFactor(int indexVal) throws PDFException {
		// indexVal selects the measurement kind, from 0 (x distance) to 4 (area). The annotation
		// must already carry measurement info.
		return AnnotsModuleJNI.PolyLine_getMeasureConversionFactor(swigCPtr, this, indexVal);
	}

	/**
	 *  Get the ratio for the measurements for the object.
	 *
	 *  @return					The measurement ratio for the object.
	 *  @exception    			e_errParam, e_errHandle.
	 */
	public String getMeasureRatio() throws PDFException {
		// The plain and W variants go through separate native calls.
		return AnnotsModuleJNI.PolyLine_getMeasureRatio(swigCPtr, this);
	}

	/**
	 *  Get the ratio for the measurements for the object.
	 *
	 *  @return					The measurement ratio for the object.
	 *  @exception    			e_errParam, e_errHandle.
	 */
	public String getMeasureRatioW() throws PDFException {
		return AnnotsModuleJNI.PolyLine_getMeasureRatioW(swigCPtr, this);
	}

	/**
	 *  Get requested unit type measurement for the object. indexVal = 0 is the x distance. indexVal = 1 is the distance. indexVal = 2 is the parallel distance. indexVal = 3 is the angle. indexVal = 4 is the area. Only use this API for object with measurement info existed.
	 *
	 *  @param indexVal			A parameter used for the unit type.
	 *  @return					The measurement unit for the object.
	 *  @exception    			e_errParam, e_errHandle.
	 */
	public String getMeasureUnit(int indexVal) throws PDFException {
		// Uses the same 0 to 4 index scheme as getMeasureConversionFactor.
		return AnnotsModuleJNI.PolyLine_getMeasureUnit(swigCPtr, this, indexVal);
	}

	/**
	 *  Get requested unit type measurement for the object. indexVal = 0 is the x distance. indexVal = 1 is the distance. indexVal = 2 is the parallel distance. indexVal = 3 is the angle. indexVal = 4 is the area. Only use this API for object with measurement info existed.
	 *
	 *  @param indexVal			A parameter used for the unit type.
	 *  @return					The measurement unit for the object.
	 *  @exception    			e_errParam, e_errHandle.
	 */
	public String getMeasureUnitW(int indexVal) throws PDFException {
		return AnnotsModuleJNI.PolyLine_getMeasureUnitW(swigCPtr, this, indexVal);
	}

	/**
	 *  Get the fill color for line end styles.
	 *
	 *  @return					The fill color for line end styles.
	 *  @exception    			e_errParam, e_errHandle.
	 */
	public int getStyleFillColor() throws PDFException {
		return AnnotsModuleJNI.PolyLine_getStyleFillColor(swigCPtr, this);
	}

	/**
	 *  Get the vertexes.
	 *
	 *  @return					The vertexes.
	 *  @exception    			e_errParam, e_errHandle.
	 */
	public PointFArray getVertexes() throws PDFException {
		// The returned array owns its pointer and should be deleted or left to finalization.
		return new PointFArray(AnnotsModuleJNI.PolyLine_getVertexes(swigCPtr, this), true);
	}

	/**
	 *  Set line end style.
	 *
	 *  @param lineStyle			A parameter used for the line end style.
	 *  @exception    				e_errParam, e_errHandle.
	 *  @exception					e_errTypeMistach, e_errOutOfRange.
	 */
	public void setLineEndStyle(int lineStyle) throws PDFException {
		AnnotsModuleJNI.PolyLine_setLineEndStyle(swigCPtr, this, lineStyle);
	}

	/**
	 *  Set the line start style.
	 *
	 *  @param lineStyle			A parameter used for the line start style.
	 *  @exception    				e_errParam, e_errHandle.
	 *  @exception					e_errTypeMistach, e_errOutOfRange.
	 */
	public void setLineStartStyle(int lineStyle) throws PDFException {
		AnnotsModuleJNI.PolyLine_setLineStartStyle(swigCPtr, this, lineStyle);
	}

	/**
	 *  Set the conversion factor of real world measurements for the indexVal object to the corresponding one in the measure dict object.
	 *
	 *  @param indexVal				 A parameter used for the request factor type. indexVal = 0 is the x distance. indexVal = 1 is the distance. indexVal = 2 is the parallel distance. indexVal = 3 is the angle. indexVal = 4 is the area. Only use this API for object with measurement info existed.
	 *  @param fConversionFactor	 A parameter used to set the conversion factor.
	 *  @exception    				 e_errParam, e_errHandle.
	 *  @exception					 e_errTypeMistach, e_errOutOfRange.
	 */
	public void setMeasureConversionFactor(int indexVal, float fConversionFactor) throws PDFException {
		// Uses the same 0 to 4 index scheme as the getter. The annotation must already carry
		// measurement info.
		AnnotsModuleJNI.PolyLine_setMeasureConversionFactor(swigCPtr, this, indexVal, fConversionFactor);
	}

	/**
	 *  Set the ratio of the measurements for the object.
	 *
	 *  @param measureRatio 		A parameter used to set the measurement ratio.
	 *  @exception    				e_errParam, e_errHandle.
	 *  @exception					e_errTypeMistach, e_errOutOfRange.
	 */
	public void setMeasureRatio(String measureRatio) throws PDFException {
		AnnotsModuleJNI.PolyLine_setMeasureRatio(swigCPtr, this, measureRatio);
	}

	/**
	 *  Set measurement type for the object. indexVal = 0 is the x distance. indexVal = 1 is the distance. indexVal = 2 is the parallel distance. indexVal = 3 is the angle. indexVal = 4 is the area. Only use this API for object with measurement info existed.
	 *
	 *  @param indexVal				       A parameter used for the measurement unit type.
	 *  @param unitUSValue 		A parameter used for the measurement unit.
	 *  @exception    				e_errParam, e_errHandle.
	 *  @exception					e_errTypeMistach, e_errOutOfRange.
	 */
	public void setMeasureUnit(int indexVal, String unitUSValue) throws PDFException {
		AnnotsModuleJNI.PolyLine_setMeasureUnit(swigCPtr, this, indexVal, unitUSValue);
	}

	/**
	 *  Set the fill color for line end styles.
	 *
	 *  @param color				  A parameter used for the fill color.
	 *  @exception    			  e_errParam, e_errHandle.
	 *  @exception				  e_errTypeMismatch.
	 */
	public void setStyleFillColor(int color) throws PDFException {
		AnnotsModuleJNI.PolyLine_setStyleFillColor(swigCPtr, this, color);
	}

	/**
	 *  Set the vertexes.
	 *
	 *  @param vertexes			  A parameter used for the vertexes to be set .
	 *  @exception    			  e_errParam, e_errHandle.
	 *  @exception				  e_errTypeMismatch.
	 */
	public void setVertexes(PointFArray vertexes) throws PDFException {
		// The array object is passed along with its pointer so it stays reachable during the
		// native call.
		AnnotsModuleJNI.PolyLine_setVertexes(swigCPtr, this, PointFArray.getCPtr(vertexes), vertexes);
	}
}
