/*
 * A ReadResult variant carrying a single Throwable as a Java field.
 */
package unnamed

class FinalFailure(
    @JvmField
    val finalException: Throwable,
) : ReadResult()
