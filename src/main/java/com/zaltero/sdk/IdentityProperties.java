/*
 * Java handle to a native record of eight identity strings: corporation, department, email, first
 * and last name, login name, name and title. The record lives on the native side at the address in
 * swigCPtr, and every constructor creates or copies it through ActionCallbackModuleJNI and takes
 * ownership. Each getter and setter forwards that address and this wrapper to a matching native
 * function, so nothing is cached in Java. delete frees an owned record once, and finalize calls
 * delete.
 */
package com.zaltero.sdk;

public class IdentityProperties {
  /**
   * Native address of the wrapped record; 0 means there is none, which is what getCPtr reports for
   * null and what delete leaves behind.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native record in delete; false for records freed by some
   * other owner.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing native address as is, without copying; pass true only when no other wrapper
   * will free the same address.
   */
  public IdentityProperties(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public IdentityProperties() {
    this(ActionCallbackModuleJNI.new_IdentityProperties__SWIG_0(), true);
  }

  public static long getCPtr(IdentityProperties obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Synchronized so two threads cannot both free the record. The flag is cleared before the native
   * free and the address is zeroed either way, so a second call does nothing.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        ActionCallbackModuleJNI.delete_IdentityProperties(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Runs when the garbage collector reclaims the wrapper; for a non-owning wrapper it only forgets
   * the address.
   */
  protected void finalize() {
    delete();
  }

  public IdentityProperties(java.lang.String corporation, java.lang.String department, java.lang.String email, java.lang.String first_name, java.lang.String last_name, java.lang.String login_name, java.lang.String name, java.lang.String title) {
    this(ActionCallbackModuleJNI.new_IdentityProperties__SWIG_1(corporation, department, email, first_name, last_name, login_name, name, title), true);
  }

  public IdentityProperties(IdentityProperties src) {
    // Passing src alongside its address keeps src reachable during the native copy, so its record
    // cannot be freed by finalize midway.
    this(ActionCallbackModuleJNI.new_IdentityProperties__SWIG_2(IdentityProperties.getCPtr(src), src), true);
  }

  /**
   * Writes all eight strings in one native call rather than through eight separate setter calls.
   */
  public void set(java.lang.String corporation, java.lang.String department, java.lang.String email, java.lang.String first_name, java.lang.String last_name, java.lang.String login_name, java.lang.String name, java.lang.String title) {
    ActionCallbackModuleJNI.IdentityProperties_set(swigCPtr, this, corporation, department, email, first_name, last_name, login_name, name, title);
  }

  public void setCorporation(java.lang.String corporation) {
    ActionCallbackModuleJNI.IdentityProperties_corporation_set(swigCPtr, this, corporation);
  }

  public java.lang.String getCorporation() {
    return ActionCallbackModuleJNI.IdentityProperties_corporation_get(swigCPtr, this);
  }

  public void setDepartment(java.lang.String department) {
    ActionCallbackModuleJNI.IdentityProperties_department_set(swigCPtr, this, department);
  }

  public java.lang.String getDepartment() {
    return ActionCallbackModuleJNI.IdentityProperties_department_get(swigCPtr, this);
  }

  public void setEmail(java.lang.String email) {
    ActionCallbackModuleJNI.IdentityProperties_email_set(swigCPtr, this, email);
  }

  public java.lang.String getEmail() {
    return ActionCallbackModuleJNI.IdentityProperties_email_get(swigCPtr, this);
  }

  public void setFirst_name(java.lang.String first_name) {
    ActionCallbackModuleJNI.IdentityProperties_first_name_set(swigCPtr, this, first_name);
  }

  public java.lang.String getFirst_name() {
    return ActionCallbackModuleJNI.IdentityProperties_first_name_get(swigCPtr, this);
  }

  public void setLast_name(java.lang.String last_name) {
    ActionCallbackModuleJNI.IdentityProperties_last_name_set(swigCPtr, this, last_name);
  }

  public java.lang.String getLast_name() {
    return ActionCallbackModuleJNI.IdentityProperties_last_name_get(swigCPtr, this);
  }

  public void setLogin_name(java.lang.String login_name) {
    ActionCallbackModuleJNI.IdentityProperties_login_name_set(swigCPtr, this, login_name);
  }

  public java.lang.String getLogin_name() {
    return ActionCallbackModuleJNI.IdentityProperties_login_name_get(swigCPtr, this);
  }

  public void setName(java.lang.String name) {
    ActionCallbackModuleJNI.IdentityProperties_name_set(swigCPtr, this, name);
  }

  public java.lang.String getName() {
    return ActionCallbackModuleJNI.IdentityProperties_name_get(swigCPtr, this);
  }

  public void setTitle(java.lang.String title) {
    ActionCallbackModuleJNI.IdentityProperties_title_set(swigCPtr, this, title);
  }

  public java.lang.String getTitle() {
    return ActionCallbackModuleJNI.IdentityProperties_title_get(swigCPtr, this);
  }

}
