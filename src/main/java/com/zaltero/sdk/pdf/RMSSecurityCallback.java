/*
 * Lets Java code supply RMS security information to native code. The no-argument constructor
 * creates the native callback and links it to this Java object, so native calls reach Java
 * overrides such as a subclass's getSecurityType. Ownership of the native object moves between the
 * two sides through swigReleaseOwnership and swigTakeOwnership.
 */
package com.zaltero.sdk.pdf;

/**
 * The <b><code>RMSSecurityCallback</code></b> class provides functions which return information used to decrypt a RMS security protected document.
 */
public class RMSSecurityCallback extends CustomSecurityCallback {
    /**
     * The constructor of <b><code>RMSSecurityCallback</code></b> class.
     */
    public RMSSecurityCallback() {
        this(SecurityModuleJNI.new_RMSSecurityCallback(), true);
        // Runs after the two-argument constructor has stored swigCPtr and swigCMemOwn, which the
        // link call reads.
        SecurityModuleJNI.RMSSecurityCallback_director_connect(this, swigCPtr, swigCMemOwn, false);
    }

	/**
     * The method <b><code>getSecurityType</code></b> is used to get the security type of the <i>RMSSecurityCallback</i> object.
     * 
     * @return The security type.
     */
    @Override
    public int getSecurityType() {
        // A subclass takes the explicit path, which runs the native base version directly. Virtual
        // dispatch here would send a subclass's super.getSecurityType() back into its own
        // override.
        if (getClass() == RMSSecurityCallback.class) {
        	return SecurityModuleJNI.RMSSecurityCallback_getSecurityType(swigCPtr, this);
        } else {
            return SecurityModuleJNI.RMSSecurityCallback_getSecurityTypeSwigExplicitRMSSecurityCallback(swigCPtr, this);
        }
    }

    public RMSSecurityCallback(long cPtr, boolean cMemoryOwn) {
        super(SecurityModuleJNI.RMSSecurityCallback_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    public static long getCPtr(RMSSecurityCallback obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    @Override
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                // An owning wrapper cannot free the native object here. The flag is cleared and
                // the call throws, so swigCPtr stays set and super.delete is not reached.
                throw new UnsupportedOperationException("C++ destructor does not have public access");
            }
            swigCPtr = 0;
        }
        super.delete();
    }

    @Override
    protected void swigDirectorDisconnect() {
        // Clearing the flag first sends delete past the throwing branch, so the pointer is reset
        // and super.delete runs.
        swigCMemOwn = false;
        delete();
    }

    @Override
    public void swigReleaseOwnership() {
        swigCMemOwn = false;
        // The Java flag and the native side are updated together, and false hands the freeing to
        // native code.
        SecurityModuleJNI.RMSSecurityCallback_change_ownership(this, swigCPtr, false);
    }

    @Override
    public void swigTakeOwnership() {
        swigCMemOwn = true;
        SecurityModuleJNI.RMSSecurityCallback_change_ownership(this, swigCPtr, true);
    }

    private transient long swigCPtr;

}
