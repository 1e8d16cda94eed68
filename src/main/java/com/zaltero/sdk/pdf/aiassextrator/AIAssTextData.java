/*
 * Wraps a native text record with three fields: a rectangle, a content string and a
 * graphics-object array. Each field can be read or written on its own through JNI getters and
 * setters. All three can be replaced together with set or the three-argument constructor. Objects
 * made by the constructors own their native record and free it through delete or finalize. The
 * rectangle and array getters return views that do not own what they point to.
 */
package com.zaltero.sdk.pdf.aiassextrator;

import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.graphics.GraphicsObjectArray;

public class AIAssTextData {
	  /**
	   * Native address of the record; 0 means released, and delete then does nothing.
	   */
	  private transient long swigCPtr;
	  protected transient boolean swigCMemOwn;
	  
	  public AIAssTextData(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    swigCPtr = cPtr;
	  }
	  
	  public static long getCPtr(AIAssTextData obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }
	  
	  public AIAssTextData() {
	    this(AIAssExtratorModuleJNI.new_AIAssTextData__SWIG_0(), true);
	  }

	  /**
	   * Each wrapper is passed next to its handle, which keeps it reachable until the native call
	   * returns; a null argument becomes handle 0.
	   */
	  public AIAssTextData(RectF rect, String content, GraphicsObjectArray graphicsobject_array) {
	    this(AIAssExtratorModuleJNI.new_AIAssTextData__SWIG_1(RectF.getCPtr(rect), rect, content, GraphicsObjectArray.getCPtr(graphicsobject_array), graphicsobject_array), true);
	  }

	  public AIAssTextData(AIAssTextData data) {
	    this(AIAssExtratorModuleJNI.new_AIAssTextData__SWIG_2(AIAssTextData.getCPtr(data), data), true);
	  }

	  /**
	   * The flag is set to false before the native free, so a second delete, or a later finalize,
	   * frees nothing more.
	   */
	  public synchronized void delete() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        AIAssExtratorModuleJNI.delete_AIAssTextData(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }
	  
	  public String getContent() {
		return AIAssExtratorModuleJNI.AIAssTextData_content_get(swigCPtr, this);
	  }
	  
	  /**
	   * The view is built with ownership false, so deleting it only zeroes its handle and never
	   * frees the array; a native result of 0 comes back as null.
	   */
	  public GraphicsObjectArray getGraphicsobject_array() {
	    long cPtr = AIAssExtratorModuleJNI.AIAssTextData_graphicsobject_array_get(swigCPtr, this);
	    return (cPtr == 0) ? null : new GraphicsObjectArray(cPtr, false);
	  }
	
	  public RectF getRect() {
	    long cPtr = AIAssExtratorModuleJNI.AIAssTextData_rect_get(swigCPtr, this);
	    return (cPtr == 0) ? null : new RectF(cPtr, false);
	  }
	
	  /**
	   * Writes all three fields in one native call instead of three separate setter calls.
	   */
	  public void set(RectF rect, String content, GraphicsObjectArray graphicsobject_array) {
	    AIAssExtratorModuleJNI.AIAssTextData_set(swigCPtr, this, RectF.getCPtr(rect), rect, content, GraphicsObjectArray.getCPtr(graphicsobject_array), graphicsobject_array);
	  }

	  public void setContent(String val) {
	    AIAssExtratorModuleJNI.AIAssTextData_content_set(swigCPtr, this, val);
	  }
	  
	  public void setGraphicsobject_array(GraphicsObjectArray val) {
	    AIAssExtratorModuleJNI.AIAssTextData_graphicsobject_array_set(swigCPtr, this, GraphicsObjectArray.getCPtr(val), val);
	  }
	  
	  public void setRect(RectF val) {
	    AIAssExtratorModuleJNI.AIAssTextData_rect_set(swigCPtr, this, RectF.getCPtr(val), val);
	  }
	
	/**
	 * After an explicit delete this finds a 0 handle and does nothing.
	 */
	@Override
	protected void finalize() {
		delete();
	}

}
