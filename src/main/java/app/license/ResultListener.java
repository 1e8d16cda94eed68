/*
 * Callback through which the registration request task reports its response code and key file
 * text.
 */
package app.license;

interface ResultListener {
    void onResult(String responseCode, String keyFile);
}
