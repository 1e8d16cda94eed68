/*
 * Wraps a native array of table-row records behind a long handle. Constructors get that handle
 * from AIAssExtratorModuleJNI, and every accessor passes it to the matching native call along with
 * an index or an element handle. Each element returned by getAt is a new owning wrapper, so it is
 * freed by its own delete or finalize, apart from the array.
 */
package com.zaltero.sdk.pdf.aiassextrator;

public class AIAssTableRowDataArray {
	/**
	 * Native address of the array; it becomes 0 once delete runs, and later calls then pass 0 to
	 * native code.
	 */
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;
	
	public AIAssTableRowDataArray(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	  
	public static long getCPtr(AIAssTableRowDataArray obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	public AIAssTableRowDataArray() {
		  this(AIAssExtratorModuleJNI.new_AIAssTableRowDataArray__SWIG_0(), true);
	}
	  
	public AIAssTableRowDataArray(AIAssTableRowDataArray other) {
		 // getCPtr maps a null argument to 0, so a null source reaches the native copy routine as
		 // a 0 handle.
		 this(AIAssExtratorModuleJNI.new_AIAssTableRowDataArray__SWIG_1(AIAssTableRowDataArray.getCPtr(other), other), true);
	}

	public void add(AIAssTableRowData ele) {
		AIAssExtratorModuleJNI.AIAssTableRowDataArray_add(swigCPtr, this, AIAssTableRowData.getCPtr(ele), ele);
	}
	  
	/**
	 * Ownership is cleared before the native free and the method is synchronized, so an explicit
	 * delete and finalize cannot both free the array.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				AIAssExtratorModuleJNI.delete_AIAssTableRowDataArray(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	  
	public AIAssTableRowData getAt(long index) {
		return new AIAssTableRowData(AIAssExtratorModuleJNI.AIAssTableRowDataArray_getAt(swigCPtr, this, index), true);
	}
	  
	public long getSize() {
		return AIAssExtratorModuleJNI.AIAssTableRowDataArray_getSize(swigCPtr, this);
	}
	
	public void insertAt(long index, AIAssTableRowData ele) {
		AIAssExtratorModuleJNI.AIAssTableRowDataArray_insertAt(swigCPtr, this, index, AIAssTableRowData.getCPtr(ele), ele);
	}
	  
	public void removeAll() {
		AIAssExtratorModuleJNI.AIAssTableRowDataArray_removeAll(swigCPtr, this);
	}
	  
	public void removeAt(long index) {
		AIAssExtratorModuleJNI.AIAssTableRowDataArray_removeAt(swigCPtr, this, index);
	}

	@Override
	protected void finalize() {
		delete();
	}

}
