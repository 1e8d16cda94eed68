/*
 * Holds RMS encryption values in a native object: the metadata flag, the publish license, the
 * server_eul_list of byte arrays and the version. Every getter and setter reads or writes that
 * native object through SecurityModuleJNI, and no field is kept on the Java side. The
 * constructors, set and the single-field setters may be mixed in any order.
 */
package com.zaltero.sdk.pdf;

import java.util.ArrayList;

public class RMSEncryptData {
    public RMSEncryptData(RMSEncryptData other) {
        this(SecurityModuleJNI.new_RMSEncryptData__SWIG_2(RMSEncryptData.getCPtr(other), other), true);
    }

    /**
     * Builds the native object with all four values in one call. The no-argument constructor below
     * leaves them to the setters or to set.
     */
    public RMSEncryptData(boolean is_encrypt_metadata, String publish_license, ArrayList<byte[]> server_eul_list, float irm_version) {
        this(SecurityModuleJNI.new_RMSEncryptData__SWIG_0(is_encrypt_metadata, publish_license, server_eul_list, irm_version), true);
    }

    public RMSEncryptData() {
        this(SecurityModuleJNI.new_RMSEncryptData__SWIG_1(), true);
    }

    public void setIs_encrypt_metadata(boolean value) {
        SecurityModuleJNI.RMSEncryptData_is_encrypt_metadata_set(swigCPtr, this, value);
    }

    public boolean getIs_encrypt_metadata() {
        return SecurityModuleJNI.RMSEncryptData_is_encrypt_metadata_get(swigCPtr, this);
    }

    public void setPublish_license(String value) {
        SecurityModuleJNI.RMSEncryptData_publish_license_set(swigCPtr, this, value);
    }

    public String getPublish_license() {
        return SecurityModuleJNI.RMSEncryptData_publish_license_get(swigCPtr, this);
    }

    public void setServer_eul_list(ArrayList<byte[]> value) {
        SecurityModuleJNI.RMSEncryptData_server_eul_list_set(swigCPtr, this, value);
    }

    public ArrayList<byte[]> getServer_eul_list() {
        return SecurityModuleJNI.RMSEncryptData_server_eul_list_get(swigCPtr, this);
    }

    public void setIrm_version(float value) {
        SecurityModuleJNI.RMSEncryptData_irm_version_set(swigCPtr, this, value);
    }

    public float getIrm_version() {
        return SecurityModuleJNI.RMSEncryptData_irm_version_get(swigCPtr, this);
    }

    /**
     * Replaces all four values in one native call instead of four separate setter calls.
     */
    public void set(boolean is_encrypt_metadata, String publish_license, ArrayList<byte[]> server_eul_list, float irm_version) {
        SecurityModuleJNI.RMSEncryptData_set(swigCPtr, this, is_encrypt_metadata, publish_license, server_eul_list, irm_version);
    }


    /**
     * Wraps an existing pointer. When cMemoryOwn is false, delete only forgets the pointer and
     * leaves the native object alive.
     */
    public RMSEncryptData(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(RMSEncryptData obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * The ownership flag is cleared before the native free, and the pointer is zeroed either way,
     * so later calls do nothing.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                SecurityModuleJNI.delete_RMSEncryptData(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

}
