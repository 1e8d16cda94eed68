package app.billing2;

import java.util.ArrayList;
import java.util.List;

/**
 * The products the store reports as owned by the user.
 */
class Inventory {
    private final List<Purchase> purchases = new ArrayList<>();

    List<Purchase> getAllPurchases() {
        return new ArrayList<>(purchases);
    }
}
