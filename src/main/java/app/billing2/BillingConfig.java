/*
 * Supplies the billing public key and sends billing messages to the debug log.
 */
package app.billing2;

import app.log.AppLog;

abstract class BillingConfig {

    protected static String publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    protected static void log(Object msg) {
        AppLog.debug("IAB", msg.toString());
    }
}
