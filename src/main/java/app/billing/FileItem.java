package app.billing;

import com.fx.module.cpdf.ServiceConfigManager;

/**
 * The account server's purchase records ("Internal_ZalteroIapBuy"): where they are read, and
 * which of their button ids stand for the mobile PDF plan.
 */
public class FileItem {

    /** Address from the service list; empty or null when the list does not have it. */
    public static String getPurchaseUrl() {
        return ServiceConfigManager.getInstance().getUrl("Internal_ZalteroIapBuy");
    }

    /** The plan's store products, as PurchaseManager.extractProductId knows them. */
    public static boolean isSupportedButton(String buttonId) {
        return "mobilepdf".equals(buttonId) || "mobile_editor_plus".equals(buttonId);
    }
}
