/*
 * Lets the upgrade web page ask its host dialog to close.
 */
package app.billing;

interface CloseCallback {
    void onBack();
}
