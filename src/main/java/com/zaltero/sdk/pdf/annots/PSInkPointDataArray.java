package com.zaltero.sdk.pdf.annots;

/**
 * Reference to the native PSInkPointData array
*/
public class PSInkPointDataArray {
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
  public PSInkPointDataArray(long cPtr, boolean cMemoryOwn) {
    // Stores the native pointer and whether this wrapper owns it; only an owning wrapper frees the
    // native array in delete().
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
    
  /**
   *  not used to developer
  */
  public static long getCPtr(PSInkPointDataArray obj) {
    // A null wrapper maps to pointer 0, so null can be passed through to the native calls.
    if(obj == null)
        return 0;
    return obj.swigCPtr;
  }

  /**
   *  Append one item to this array.
     @param data - The new item to be appended.
   */
  public void add(PSInkPointData data) {
    // The Java item is passed along with its pointer so it stays reachable, and cannot be
    // finalized, while the native call runs.
    AnnotsModuleJNI.PSInkPointDataArray_add(swigCPtr, this, PSInkPointData.getCPtr(data), data);
  }

  /**
   *  delete PSInkPointDataArray
  */
  public synchronized void delete() {
    if(swigCPtr != 0) {
        if(swigCMemOwn) {
            // The flag is cleared before the native free, so a second delete() or the finalizer
            // cannot free the same array twice.
            swigCMemOwn=false;
            AnnotsModuleJNI.delete_PSInkPointDataArray(swigCPtr);
        }
        // A zeroed pointer turns any later delete() into a no-op.
        swigCPtr=0;
     }
  }
  
  /**
   *  not used to developer
  */
  @Override
  protected void finalize(){
    // Frees owned native memory when the wrapper is collected without an explicit delete().
    delete();
  } 

  /**
   *  constructor
  */
  public PSInkPointDataArray() {
    this(AnnotsModuleJNI.new_PSInkPointDataArray__SWIG_0(), true);
  }

  /**
   *  Constructor
   *
   *  @param copy The specified PSInkPointDataArray to construct.
   */
  public PSInkPointDataArray(PSInkPointDataArray copy) {
    this(AnnotsModuleJNI.new_PSInkPointDataArray__SWIG_1(getCPtr(copy), copy), true);
  }

  /**
   *  Retrieve the item at the specified position in this array.
     @param index - The index of the item to be retrieved. It's zero based. The valid value range is [0, (array size - 1)].
     @return Return the item at the specified index.
   */
  public PSInkPointData getAt(long index) {
    // The returned wrapper is marked as owning its pointer. Valid indexes run from 0 to size - 1;
    // with 3 items, that is 0 to 2.
    return new PSInkPointData(AnnotsModuleJNI.PSInkPointDataArray_getAt(swigCPtr, this, index), true);
  }

  /**
   *  Get the size of this array.
     @return Return the size of this array.
   */
  public long getSize() {
    return AnnotsModuleJNI.PSInkPointDataArray_getSize(swigCPtr, this);
  }

  /**
   *  Insert one item to this array at the given position.
     @param index - The given position. It's zero based. The valid value range is [0, (array size - 1)].
     @param data -The new item to be inserted.
   */
  public void insertAt(long index, PSInkPointData data) {
    AnnotsModuleJNI.PSInkPointDataArray_insertAt(swigCPtr, this, index, PSInkPointData.getCPtr(data), data);
  }

  /**
   *  Remove all items from this array.
   */
  public void removeAll() {
    AnnotsModuleJNI.PSInkPointDataArray_removeAll(swigCPtr, this);
  }

  /**
   *  Delete one item from this array at the given position.
     @param index - The index of the item to be removed. It's zero based. The valid value range is [0, (array size - 1)].
   */
  public void removeAt(long index) {
    AnnotsModuleJNI.PSInkPointDataArray_removeAt(swigCPtr, this, index);
  }

}
