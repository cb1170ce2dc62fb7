/*
 * Singleton that accepts a response code only when it maps to a BillingResponseCode.
 */
package unnamed;

public final class PurchaseResponseValidator implements ResponseCodeChecker {
    public static final PurchaseResponseValidator INSTANCE = new PurchaseResponseValidator();

    @Override
    public final boolean isKnownResponse(int i) {
        BillingResponseCode unspecified = BillingResponseCode.BROADCAST_ACTION_UNSPECIFIED;
        BillingResponseCode billingResponseCode;
        // Codes 0 to 3 map to a constant and return true; for example, 2 gives
        // LOCAL_PURCHASES_UPDATED_ACTION. Any other code, such as 4 or -1, leaves
        // billingResponseCode null and returns false.
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        billingResponseCode = null;
                    } else {
                        billingResponseCode = BillingResponseCode.ALTERNATIVE_BILLING_ACTION;
                    }
                } else {
                    billingResponseCode = BillingResponseCode.LOCAL_PURCHASES_UPDATED_ACTION;
                }
            } else {
                billingResponseCode = BillingResponseCode.PURCHASES_UPDATED_ACTION;
            }
        } else {
            billingResponseCode = BillingResponseCode.BROADCAST_ACTION_UNSPECIFIED;
        }
        if (billingResponseCode != null) {
            return true;
        }
        return false;
    }
}
