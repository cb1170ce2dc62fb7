/*
 * Pairs a billing outcome with a purchase token, which may be null.
 */
package unnamed

data class ConsumeResult(val billingResult: BillingOutcome, val purchaseToken: String?)
