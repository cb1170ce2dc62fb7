/*
 * An exception carrying an integer code set by its constructor. Constructors that take no code use
 * 3, 5 or 2. Some constructors require a non-empty message depending on the code. A code of 0
 * turns off stack-trace capture, because fillInStackTrace then returns without recording.
 */
package unnamed

open class ErrorWithCode : Exception {

    @JvmField
    val code: Int

    constructor() : super() {
        this.code = 3
        recordStackTraceIfNeeded()
    }

    constructor(s: String?, i: Int, ignored: Int) : super(s) {
        this.code = i
        recordStackTraceIfNeeded()
    }

    constructor(s: String, i: Int) : super(s) {
        this.code = i
        // Codes 4, 6 and 7 may carry an empty message, and any other code must not.
        if (i != 4 && i != 6 && i != 7) {
            ArgumentChecks.checkNotEmptyOrThrow("Detail message must not be empty", s)
        }
        recordStackTraceIfNeeded()
    }

    constructor(s: String?, throwable: Throwable?, i: Int) : super(s, throwable) {
        this.code = i
        // Only code 3 requires a message here; every other code accepts an empty or null one.
        if (i == 3) {
            ArgumentChecks.checkNotEmptyOrThrow("Detail message must not be empty", s)
        }
        recordStackTraceIfNeeded()
    }

    constructor(s: String, exception: Exception) : super(s, exception) {
        this.code = 5
        recordStackTraceIfNeeded()
    }

    constructor(s: String?, throwable: SecurityException?) : super(s, throwable) {
        this.code = 2
        recordStackTraceIfNeeded()
    }

    // The superclass constructor runs before code is set, so the trace is recorded once code is known
    private fun recordStackTraceIfNeeded() {
        if (code != 0) {
            super.fillInStackTrace()
        }
    }

    @Synchronized
    override fun fillInStackTrace(): Throwable {
        // Returning this leaves exceptions with code 0 without a stack trace.
        return if (this.code == 0) this else super.fillInStackTrace()
    }
}
