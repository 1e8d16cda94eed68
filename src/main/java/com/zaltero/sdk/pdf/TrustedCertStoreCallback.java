/*
 * Lets Java code answer native trust queries on certificates given as byte arrays. The no-argument
 * constructor allocates a native callback and connects it to this Java instance, so native calls
 * to isCertTrusted and isCertTrustedRoot can reach subclass overrides. Ownership can move between
 * the Java wrapper and native code. delete frees the native object only while this wrapper owns
 * it.
 */
package com.zaltero.sdk.pdf;

public class TrustedCertStoreCallback {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    public TrustedCertStoreCallback(long swigCPtr, boolean swigCMemOwn) {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }

    public static long getCPtr(TrustedCertStoreCallback trustedCertStoreCallback) {
        return trustedCertStoreCallback == null ? 0L : trustedCertStoreCallback.swigCPtr;
    }

    public synchronized void delete() {
        long ptr = this.swigCPtr;
        if (ptr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                LTVVerifierModuleJNI.delete_TrustedCertStoreCallback(ptr);
            }
            this.swigCPtr = 0L;
        }
    }

    @Override
    protected void finalize() {
        delete();
    }

    public boolean isCertTrusted(byte[] bArr) {
        // Forwards the certificate bytes to the native method of the same name and returns its
        // answer.
        return LTVVerifierModuleJNI.TrustedCertStoreCallback_isCertTrusted(this.swigCPtr, this, bArr);
    }

    public boolean isCertTrustedRoot(byte[] bArr) {
        return LTVVerifierModuleJNI.TrustedCertStoreCallback_isCertTrustedRoot(this.swigCPtr, this, bArr);
    }

    protected void swigDirectorDisconnect() {
        // Drops ownership first, so the following delete only zeroes swigCPtr and leaves the
        // native object alive.
        this.swigCMemOwn = false;
        delete();
    }

    public void swigReleaseOwnership() {
        // Updates the Java flag and the native side together; after this, delete here no longer
        // frees the native object.
        this.swigCMemOwn = false;
        LTVVerifierModuleJNI.TrustedCertStoreCallback_change_ownership(this, this.swigCPtr, false);
    }

    public void swigTakeOwnership() {
        // Makes this wrapper the owner again on both sides, so delete frees the native object.
        this.swigCMemOwn = true;
        LTVVerifierModuleJNI.TrustedCertStoreCallback_change_ownership(this, this.swigCPtr, true);
    }

    public TrustedCertStoreCallback() {
        this(LTVVerifierModuleJNI.new_TrustedCertStoreCallback(), true);
        // Runs only after the native object exists and swigCPtr is set, passing the current
        // ownership flag along with a final false.
        LTVVerifierModuleJNI.TrustedCertStoreCallback_director_connect(this, this.swigCPtr, this.swigCMemOwn, false);
    }
}
