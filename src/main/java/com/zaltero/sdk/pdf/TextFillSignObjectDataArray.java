/*
 * A native list of TextFillSignObjectData entries, built empty or copied, with add, insertAt,
 * getAt, getSize, removeAt and removeAll forwarding to FillSignModuleJNI. It has no superclass, so
 * it keeps its own ownership flag and its delete makes no superclass call. Indexes are longs
 * passed unchanged, with no Java-side bounds check.
 */
package com.zaltero.sdk.pdf;

public class TextFillSignObjectDataArray
{
  /**
   * True when this wrapper must free the native list; delete clears it before the free.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public TextFillSignObjectDataArray(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(TextFillSignObjectDataArray array)
  {
    if (array == null)
      return 0L;
    return array.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  public synchronized void delete()
  {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        FillSignModuleJNI.delete_TextFillSignObjectDataArray(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public TextFillSignObjectDataArray()
  {
    this(FillSignModuleJNI.new_TextFillSignObjectDataArray__SWIG_0(), true);
  }

  public TextFillSignObjectDataArray(TextFillSignObjectDataArray other)
  {
    this(FillSignModuleJNI.new_TextFillSignObjectDataArray__SWIG_1(getCPtr(other), other), true);
  }

  /**
   * A null data is sent as pointer 0 through getCPtr.
   */
  public void add(TextFillSignObjectData data)
  {
    FillSignModuleJNI.TextFillSignObjectDataArray_add(this.swigCPtr, this, TextFillSignObjectData.getCPtr(data), data);
  }

  /**
   * Each call wraps the result with ownership true, so two calls with the same index give two
   * separate wrappers that each free their own native object.
   */
  public TextFillSignObjectData getAt(long index)
  {
    return new TextFillSignObjectData(FillSignModuleJNI.TextFillSignObjectDataArray_getAt(this.swigCPtr, this, index), true);
  }

  public long getSize()
  {
    return FillSignModuleJNI.TextFillSignObjectDataArray_getSize(this.swigCPtr, this);
  }

  public void insertAt(long index, TextFillSignObjectData data)
  {
    FillSignModuleJNI.TextFillSignObjectDataArray_insertAt(this.swigCPtr, this, index, TextFillSignObjectData.getCPtr(data), data);
  }

  /**
   * Clears every entry in one call, where removeAt drops one at the given index.
   */
  public void removeAll()
  {
    FillSignModuleJNI.TextFillSignObjectDataArray_removeAll(this.swigCPtr, this);
  }

  public void removeAt(long index)
  {
    FillSignModuleJNI.TextFillSignObjectDataArray_removeAt(this.swigCPtr, this, index);
  }
}
