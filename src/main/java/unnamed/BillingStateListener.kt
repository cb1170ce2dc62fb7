package unnamed

/**
 * The payment host the Flutter payment plugin is given; PaymentManager is the one the program has.
 */
interface BillingStateListener
