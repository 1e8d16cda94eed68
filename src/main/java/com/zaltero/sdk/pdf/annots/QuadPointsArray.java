package com.zaltero.sdk.pdf.annots;

/**
 * Reference to the native QuadPoints array
*/
public class QuadPointsArray {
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
  public QuadPointsArray(long cPtr, boolean cMemoryOwn) {
    // Only an owning wrapper frees the native array in delete().
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
    
  /**
   *  not used to developer
  */
  public static long getCPtr(QuadPointsArray obj) {
    // A null wrapper maps to pointer 0.
    if(obj == null)
        return 0;

    return obj.swigCPtr;
  }

  /**
   *  delete QuadPointsArray
  */
  public synchronized void delete() {
    if(swigCPtr != 0){
      if(swigCMemOwn) {
        // The flag is cleared before the free, so a repeated delete() cannot free twice.
        swigCMemOwn=false;
        AnnotsModuleJNI.delete_QuadPointsArray(swigCPtr);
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
   * Constructor.
   */
  public QuadPointsArray() {
    this(AnnotsModuleJNI.new_QuadPointsArray__SWIG_0(), true);
  }

  /**
   *  Constructor.
   *
   *  @param copy The specified QuadPointsArray to construct.
   */
  public QuadPointsArray(QuadPointsArray copy) {
    this(AnnotsModuleJNI.new_QuadPointsArray__SWIG_1(getCPtr(copy), copy), true);
  }

  /**
   *  Append one item to this array.
	 *
	 *  @param item		The new item to be appended.
    */
  public void add(QuadPoints item) {
    // The item object travels with its pointer so it stays reachable during the call.
    AnnotsModuleJNI.QuadPointsArray_add(swigCPtr, this, QuadPoints.getCPtr(item), item);
  }

  /**
   *  Retrieve the item at the specified position in this array.
	 *
	 *  @param index		The index of the item to be retrieved. It's zero based. The valid value range is [0, (array size - 1)].
	 *  @return					Return the item at the specified index.
   */
  public QuadPoints getAt(long index) {
    // The returned QuadPoints owns its pointer. For a size of 4, valid indexes are 0 to 3.
    return new QuadPoints(AnnotsModuleJNI.QuadPointsArray_getAt(swigCPtr, this, index), true);
  }

  /**
   *  Get the size of this array.
	 *
	 *  @return					Return the size of this array.
   */
  public long getSize() {
    return AnnotsModuleJNI.QuadPointsArray_getSize(swigCPtr, this);
  }

  /**
   *  Insert one item to this array at a given position.
	 *
	 *  @param index		The given position. It's zero based. The valid value range is [0, (array size - 1)].
	 *  @param item		The new item to be inserted.
   */
  public void insertAt(long index, QuadPoints item) {
    // The item object stays reachable during the call because it is passed alongside its pointer.
    AnnotsModuleJNI.QuadPointsArray_insertAt(swigCPtr, this, index, QuadPoints.getCPtr(item), item);
  }

  /**
   *  Remove all items from this array.
   */
  public void removeAll() {
    AnnotsModuleJNI.QuadPointsArray_removeAll(swigCPtr, this);
  }

  /**
   *  Remove a specified item from this array.
	 *
	 *  @param index		The index of the item to be removed. It's zero based. The valid value range is [0, (array size - 1)].
   */
  public void removeAt(long index) {
    AnnotsModuleJNI.QuadPointsArray_removeAt(swigCPtr, this, index);
  }
}
