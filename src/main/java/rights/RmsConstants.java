package rights;

/**
 * Names written into the header of an RMS protected PDF, for the Microsoft IRM scheme (0, 2) and
 * the program's own RMS scheme (1, 3).
 */
public final class RmsConstants {
    public static final String IRM_OWNER_EMAIL = "MicrosoftIRMServices";
    public static final String IRM_TEMPLATE_NAME = "MicrosoftIRMServices";
    public static final String RMS_OWNER_EMAIL = "ZalteroRMS";
    public static final String RMS_TEMPLATE_NAME = "ZalteroRMS";

    private RmsConstants() {
    }
}
