package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.common.fxcrt.PointF;

/**
 * Reference to the native QuadPoints
*/
public class QuadPoints {
  /**
   *  not used to developer
  */
  private transient long swigCPtr;
  /**
   *  not used to developer
  */
  protected transient boolean swigCMemOwn;
    
  /**
   *  not used to developer
  */
  public QuadPoints(long cPtr, boolean cMemoryOwn) {
    // Only an owning wrapper frees the native quad in delete().
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
    
  /**
   *  not used to developer
  */
  public static long getCPtr(QuadPoints obj) {
    // A null wrapper maps to pointer 0.
    if(obj == null)
        return 0;

    return obj.swigCPtr;
  }

  /**
   *  QuadPoints destruction.
  */
  public synchronized void delete() {
    if(swigCPtr != 0){
      if(swigCMemOwn) {
        // The flag is cleared before the free, so a repeated delete() cannot free twice.
        swigCMemOwn=false;
        AnnotsModuleJNI.delete_QuadPoints(swigCPtr);
      }
      swigCPtr=0;
    }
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
   *  Constructor without parameters.
  */
  public QuadPoints() {
    this(AnnotsModuleJNI.new_QuadPoints__SWIG_1(), true);
  }

  /**
   *  Constructor with PointF parameters.
	 *
	 *  @param first		A parameter used to set the first point of the quad points.
	 *  @param second		A parameter used to set the second point of the quad points.
	 *  @param third		A parameter used to set the third point of the quad points.
	 *  @param fourth		A parameter used to set the fourth point of the quad points.
   */
  public QuadPoints(PointF first, PointF second, PointF third, PointF fourth) {
    // Each PointF is passed along with its pointer so all four stay reachable while the native
    // constructor reads them.
    this(AnnotsModuleJNI.new_QuadPoints__SWIG_0(PointF.getCPtr(first), first, PointF.getCPtr(second), second, PointF.getCPtr(third), third, PointF.getCPtr(fourth), fourth), true);
  }

  /**
   *  Constructor
   *
   *  @param copy The specified QuadPoints to construct.
   */
  public QuadPoints(QuadPoints copy) {
    this(AnnotsModuleJNI.new_QuadPoints__SWIG_2(getCPtr(copy), copy), true);
  }

  /**
   *  Get the first point of this quad points.
	 *
	 *  @return					The first point of this quad points.
   */
  public PointF getFirst() {
    // A pointer of 0 yields null instead of a wrapper.
    long cPtr = AnnotsModuleJNI.QuadPoints_first_get(swigCPtr, this);
    // The point is a non-owning wrapper into this quad's storage. It never frees it, and it must
    // not be used after this QuadPoints is deleted.
    return (cPtr == 0) ? null : new PointF(cPtr, false);
  }

  /**
   *  Get the fourth point of this quad points.
	 *
	 *  @return					The fourth point of this quad points.
   */
  public PointF getFourth() {
    long cPtr = AnnotsModuleJNI.QuadPoints_fourth_get(swigCPtr, this);
    // Non-owning, like getFirst().
    return (cPtr == 0) ? null : new PointF(cPtr, false);
  }

  /**
   *  Get the second point of this quad points.
	 *
	 *  @return					The second point of this quad points.
   */
  public PointF getSecond() {
    long cPtr = AnnotsModuleJNI.QuadPoints_second_get(swigCPtr, this);
    // Non-owning, like getFirst().
    return (cPtr == 0) ? null : new PointF(cPtr, false);
  }

  /**
   *  Get the third point of this quad points.
	 *
	 *  @return					The third point of this quad points.
   */
  public PointF getThird() {
    long cPtr = AnnotsModuleJNI.QuadPoints_third_get(swigCPtr, this);
    // Non-owning, like getFirst().
    return (cPtr == 0) ? null : new PointF(cPtr, false);
  }

  /**
   *  Function to set point for this quad points.
	 *
	 *  @param first		The first point of the quad points.
	 *  @param second		The second point of the quad points.
	 *  @param third		The third point of the quad points.
	 *  @param fourth		The fourth point of the quad points.
   */
  public void set(PointF first, PointF second, PointF third, PointF fourth) {
    // Sets all four corners in one native call.
    AnnotsModuleJNI.QuadPoints_set(swigCPtr, this, PointF.getCPtr(first), first, PointF.getCPtr(second), second, PointF.getCPtr(third), third, PointF.getCPtr(fourth), fourth);
  }

  /**
   *  Set the first point of this quad points.
	 *
	 *  @param first		The first PointF.
   */
  public void setFirst(PointF first) {
    AnnotsModuleJNI.QuadPoints_first_set(swigCPtr, this, PointF.getCPtr(first), first);
  }

  /**
   *  Set the fourth point of this quad points.
	 *
	 *  @param fourth		The fourth PointF.
   */
  public void setFourth(PointF fourth) {
    AnnotsModuleJNI.QuadPoints_fourth_set(swigCPtr, this, PointF.getCPtr(fourth), fourth);
  }

  /**
   *  Set the second point of this quad points.
	 *
	 *  @param second		The second PointF.
   */
  public void setSecond(PointF second) {
    AnnotsModuleJNI.QuadPoints_second_set(swigCPtr, this, PointF.getCPtr(second), second);
  }

  /**
   *  Set the third point of this quad points.
	 *
	 *  @param third		The third point.
   */
  public void setThird(PointF third) {
    AnnotsModuleJNI.QuadPoints_third_set(swigCPtr, this, PointF.getCPtr(third), third);
  }
}
