/*
 * Intercepts uncaught exceptions and reports each one whose cause chain contains an app frame.
 * Afterwards it forwards the exception to the wrapped default handler, if there is one.
 */
package unnamed

class CrashReportHandler(val defaultHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    companion object {
        val reporter = NativeLoadFailure()

        @JvmStatic
        var instance: CrashReportHandler? = null
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        if (e != null) {
            var current: Throwable? = e
            var previous: Throwable? = null

            // Walks down the cause chain. The check against the previous link stops the loop on a
            // throwable that is its own cause.
            while (current != null && current != previous) {
                val stackTrace = current.stackTrace
                var found = false

                for (stackTraceElement in stackTrace) {
                    if (StackTraceMatcher.isAppFrame(stackTraceElement)) {
                        found = true
                        break
                    }
                }

                if (found) {
                    // Records and reports the top-level throwable e, not the cause whose frame
                    // matched, and does so at most once per crash.
                    FrescoState.record(e)
                    CrashReporter.report(e, ReportType.CrashReport).send()
                    break
                }

                previous = current
                current = current.cause
            }
        }

        defaultHandler?.uncaughtException(t, e)
    }
}
