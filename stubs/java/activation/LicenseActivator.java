package activation;

/**
 * Stand-in for the vendor's licence activation library (its online licence server and its
 * offline key-file check). The server cannot be reached here and refuses every request: each
 * call answers unsuccessful, with no licence file. No key is accepted.
 */
public class LicenseActivator {
    static final String REFUSED = "The licence server refused the request.";

    /** Result of an activation, verification or registration request. */
    public interface ActivationListener {
        void onActivationResult(boolean success, String message, String licenseFile);
    }

    public LicenseActivator() {
    }

    /** Online activation with a serial number or code: refused. */
    public void activateLicense(String code, ActivationListener listener) {
        listener.onActivationResult(false, REFUSED, null);
    }

    /** Offline check of a licence file: refused. */
    public void verifyOfflineLicense(String licenseFile, ActivationListener listener) {
        listener.onActivationResult(false, REFUSED, null);
    }

    /** Device registration under an activated code: refused. */
    public void registerDevice(String code, ActivationListener listener) {
        listener.onActivationResult(false, REFUSED, null);
    }

    /** Serial number read from a licence file: none is recognised. */
    public String getSerialNumber(String licenseFile) {
        return "";
    }
}
