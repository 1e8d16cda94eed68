package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.PointFArray;

/**
 * Reference to the native Polygon
*/
public class Polygon extends Markup {
  /**
   *  not used to developer
  */
  private transient long swigCPtr;
    
  /**
   *  not used to developer
  */
  public Polygon(long cPtr, boolean cMemoryOwn) {
    // The Markup base gets the upcast pointer, and this class keeps the Polygon pointer for its
    // own calls.
    super(AnnotsModuleJNI.Polygon_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
    
  /**
   *  not used to developer
  */
  public static long getCPtr(Polygon obj) {
    // A null wrapper maps to pointer 0.
    if(obj == null)
        return 0;
    
    return obj.swigCPtr;
  }
  
  /**
   *  delete Polygon
  */
  @Override
  public synchronized void delete() {
    if(swigCPtr != 0 ){
      if(swigCMemOwn) {
        // The shared ownership flag is cleared before the free, so super.delete() below finds it
        // false.
        swigCMemOwn=false;
        AnnotsModuleJNI.delete_Polygon(swigCPtr);
      }
      // A zeroed pointer makes later delete() calls no-ops.
      swigCPtr=0;
    }
    // Base wrappers hold their own upcast pointers and must release them too.
    super.delete();
  }

  /**
   *  not used to developer
  */  
  @Override
  protected void finalize() {
    // Frees owned native memory when the wrapper is collected without an explicit delete().
    delete();
  } 

  /**
   *  constructor
  */
  public Polygon() {
    this(AnnotsModuleJNI.new_Polygon__SWIG_0(), true);
  }

  /**
   *  Constructor
  */
  public Polygon(Annot annot){
    // Creates a Polygon view of a general annotation. The new wrapper owns the resulting native
    // object.
    this(AnnotsModuleJNI.new_Polygon__SWIG_1(Annot.getCPtr(annot), annot),true);
  }

  /**
   *  Get the polygon fill color.
	 *
	 *  @return					The polygon fill color.
	 *  @exception    			    e_errParam, e_errHandle.
   */
  public int getFillColor() throws PDFException {
    return AnnotsModuleJNI.Polygon_getFillColor(swigCPtr, this);
  }

  /**
   *  Get the conversion factor of real world measurements for the indexVal object to the corresponding one in the measure dict object.indexVal = 0 is the x distance. indexVal = 1 is the distance. indexVal = 2 is the parallel distance. indexVal = 3 is the angle. indexVal = 4 is the area. Only use this API for object with measurement info existed.
   *
   *  @param indexVal		   A parameter used for the request factor type.
   *  @return             The conversion factor.
   *  @exception    			 e_errParam, e_errHandle.
   */
  public float getMeasureConversionFactor(int indexVal) throws PDFException {
    // indexVal ranges over 0 (x distance) to 4 (area). The annotation must already have
    // measurement info.
    return AnnotsModuleJNI.Polygon_getMeasureConversionFactor(swigCPtr, this, indexVal);
  }

  /**
   *  Get the ratio for the measurements for the object.
   *
   *  @return      The measurement ratio for the object.
   *  @exception   e_errParam, e_errHandle.
   */
  public String getMeasureRatio() throws PDFException {
    return AnnotsModuleJNI.Polygon_getMeasureRatio(swigCPtr, this);
  }

  /**
   *  Get the ratio for the measurements for the object.
   *
   *  @return       The measurement ratio for the object.
   *  @exception    e_errParam, e_errHandle.
   */
  public String getMeasureRatioW() throws PDFException {
    return AnnotsModuleJNI.Polygon_getMeasureRatioW(swigCPtr, this);
  }

  /**
   * Get requested unit type measurement for the object.indexVal = 0 is the x distance. indexVal = 1 is the distance. indexVal = 2 is the parallel distance. indexVal = 3 is the angle. indexVal = 4 is the area. Only use this API for object with measurement info existed.
   *
   *  @param indexVal     A parameter used for the unit type.
   *  @return             The measurement unit for the object.
   *  @exception          e_errParam, e_errHandle.
   */
  public String getMeasureUnit(int indexVal) throws PDFException {
    // Uses the same 0 to 4 index scheme as getMeasureConversionFactor.
    return AnnotsModuleJNI.Polygon_getMeasureUnit(swigCPtr, this, indexVal);
  }

  /**
   *  Get requested unit type measurement for the object. indexVal = 0 is the x distance. indexVal = 1 is the distance. indexVal = 2 is the parallel distance. indexVal = 3 is the angle. indexVal = 4 is the area. Only use this API for object with measurement info existed.
   *
   *  @param indexVal   A parameter used for the unit type.
   *  @return           The measurement unit for the object.
   *  @exception        e_errParam, e_errHandle.
   */
  public String getMeasureUnitW(int indexVal) throws PDFException {
    return AnnotsModuleJNI.Polygon_getMeasureUnitW(swigCPtr, this, indexVal);
  }

  /**
   * Get the vertexes.
   *
   *  @return					The vertexes.
   *  @exception    			e_errParam, e_errHandle.
   */
  public PointFArray getVertexes() throws PDFException {
    // The returned array owns its pointer.
    return new PointFArray(AnnotsModuleJNI.Polygon_getVertexes(swigCPtr, this), true);
  }

  /**
   *  Set the polygon fill color.
   *
   *  @param fillColor A parameter used for the polygon fill color.
   *  @exception      e_errParam, e_errHandle.
   */
  public void setFillColor(int fillColor) throws PDFException {
    AnnotsModuleJNI.Polygon_setFillColor(swigCPtr, this, fillColor);
  }

  /**
   *  Set the conversion factor
   *
   *  @param indexVal             A parameter used for the request factor type. indexVal = 0 is the x distance. indexVal = 1 is the distance. indexVal = 2 is the parallel distance. indexVal = 3 is the angle. indexVal = 4 is the area. Only use this API for object with measurement info existed.
   *  @param fConversionFactor    A parameter used to set the conversion factor.
   *  @exception          	      e_errParam, e_errHandle.
   *  @exception				          e_errTypeMistach, e_errOutOfRange.
   */
  public void setMeasureConversionFactor(int indexVal, float fConversionFactor) throws PDFException {
    // Uses the same 0 to 4 index scheme as the getter.
    AnnotsModuleJNI.Polygon_setMeasureConversionFactor(swigCPtr, this, indexVal, fConversionFactor);
  }

  /**
   *  Set the ratio of the measurements for the object.
   *
   *  @param ratioUS            A parameter used to set the measurement ratio.
   *  @exception      	        e_errParam, e_errHandle.
   *  @exception				        e_errTypeMistach, e_errOutOfRange.
   */
  public void setMeasureRatio(String ratioUS) throws PDFException {
    AnnotsModuleJNI.Polygon_setMeasureRatio(swigCPtr, this, ratioUS);
  }

  /**
   *  Set measurement type for the object. indexVal = 0 is the x distance. indexVal = 1 is the distance. indexVal = 2 is the parallel distance. indexVal = 3 is the angle. indexVal = 4 is the area. Only use this API for object with measurement info existed.
   *
   *  @param indexVal	      A parameter used for the measurement unit type.
   *  @param unitUSValue      A parameter used for the measurement unit.
   *  @exception      				e_errParam, e_errHandle.
   *  @exception					    e_errTypeMistach, e_errOutOfRange.
   */
  public void setMeasureUnit(int indexVal, String unitUSValue) throws PDFException {
    AnnotsModuleJNI.Polygon_setMeasureUnit(swigCPtr, this, indexVal, unitUSValue);
 }

  /**
   *  Set the vertexes.
   *
   *  @param vertexes           A parameter used for the vertexes to be set.
   *  @exception      	        e_errParam, e_errHandle.
   *  @exception				        e_errTypeMismatch.
   */
  public void setVertexes(PointFArray vertexes) throws PDFException {
    // The array object travels with its pointer so it cannot be collected during the call.
    AnnotsModuleJNI.Polygon_setVertexes(swigCPtr, this, PointFArray.getCPtr(vertexes), vertexes);
  }
}
