package unnamed

import java.io.IOException

/**
 * Indicates an IO failure occurred.
 */
class IoFailureException : IOException {
    constructor(str: String?, cause: Throwable?) : super(str, cause)

    /**
     * Same as the two-argument form with a null cause.
     */
    constructor(message: String) : super(message, null)
}
