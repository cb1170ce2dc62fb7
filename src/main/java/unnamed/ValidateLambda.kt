/*
 * Waits on MobileBillingHolder.awaitResult and throws CodedException(8, null) on null; otherwise
 * returns a VALIDATED ValidationResult.
 */
package unnamed

class ValidateLambda : suspend () -> Any {
    override suspend fun invoke(): Any {
        val result = MobileBillingHolder.awaitResult()
        if (result == null) {
            throw CodedException(8, null)
        }
        return ValidationResult(
            ValidationStatus.VALIDATED
        )
    }
}
