/*
 * Suspending predicate that is true when a billing outcome's response code is zero.
 */
package unnamed

class IsZeroSuspendLambda :
    suspend (Any?) -> Any? {
    public override suspend fun invoke(it: Any?): Any? {
        return (it as BillingOutcome).responseCode == 0
    }
}
