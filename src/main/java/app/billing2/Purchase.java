package app.billing2;

/**
 * One purchase the store reports: the bought product, the purchase's JSON as the store sent it and
 * the developer payload given when the purchase was started.
 */
class Purchase {
    String sku;
    String originalJson;
    String developerPayload;

    String getSku() {
        return sku;
    }
}
