package unnamed

import android.util.Log

/**
 * A host API's error reply: code, message and details of a CodedException2; for any other
 * exception its class name, its text, and its cause with the stack trace.
 */
fun wrapError(exception: Throwable): List<Any?> {
    return if (exception is CodedException2) {
        listOf(exception.code, exception.message, exception.details)
    } else {
        listOf(
            exception.javaClass.simpleName,
            exception.toString(),
            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
        )
    }
}
