/*
 * Carries the plan picker's choice, as position plus product and plan IDs, or its close.
 */
package app.billing;

interface PurchaseCallback {
        void onPlanSelected(int position, String productId, String planId);

        void onClose();
}
