/*
 * Lets Java code act as a native bookmark callback. The no-argument constructor creates the native
 * object and connects this Java instance to it. Native calls can then reach adjustHeadersFromLLM,
 * getString and release. Ownership can be handed to or taken back from native code, and delete
 * refuses to free an owned object.
 */
package com.zaltero.sdk.pdf.aiassextrator;

public class AIBookmarkCallback {
	  private transient long swigCPtr;
	  protected transient boolean swigCMemOwn;
	  
	  public AIBookmarkCallback(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    swigCPtr = cPtr;
	  }
	  
	  public static long getCPtr(AIBookmarkCallback obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }
	  
	  public AIBookmarkCallback() {
	    this(AIAssExtratorModuleJNI.new_AIBookmarkCallback(), true);
	    // Connects this Java object to the native object just created, using the handle and
	    // ownership flag the delegated constructor has already set.
	    AIAssExtratorModuleJNI.AIBookmarkCallback_director_connect(this, swigCPtr, swigCMemOwn, false);
	  }
	
	  public String adjustHeadersFromLLM(String raw_data) {
	    return AIAssExtratorModuleJNI.AIBookmarkCallback_adjustHeadersFromLLM(swigCPtr, this, raw_data);
	  }
	
	  /**
	   * When the wrapper owns its object, delete throws UnsupportedOperationException and leaves
	   * the handle unchanged, because the native destructor cannot be called; otherwise it only
	   * zeroes the handle.
	   */
	  public synchronized void delete() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        throw new UnsupportedOperationException("C++ destructor does not have public access");
	      }
	      swigCPtr = 0;
	    }
	  }
	
	  public String getString(int nState) {
	    return AIAssExtratorModuleJNI.AIBookmarkCallback_getString(swigCPtr, this, nState);
	  }
	
	  public void release() {
	    AIAssExtratorModuleJNI.AIBookmarkCallback_release(swigCPtr, this);
	  }
	
	  /**
	   * Clears ownership first, so the following delete zeroes the handle instead of throwing.
	   */
	  protected void swigDirectorDisconnect() {
	    swigCMemOwn = false;
	    delete();
	  }

	  /**
	   * Tells native code that this Java wrapper no longer owns the object.
	   */
	  public void swigReleaseOwnership() {
	    swigCMemOwn = false;
	    AIAssExtratorModuleJNI.AIBookmarkCallback_change_ownership(this, swigCPtr, false);
	  }

	  public void swigTakeOwnership() {
	    swigCMemOwn = true;
	    AIAssExtratorModuleJNI.AIBookmarkCallback_change_ownership(this, swigCPtr, true);
	  }

}
