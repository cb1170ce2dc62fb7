package unnamed

import io.flutter.plugin.common.MethodChannel

/**
 * Reports [exception] to a Flutter method channel [result] as an error, using the
 * exception's class name as the error code.
 */
class ErrorResultRunnable(
    val result: MethodChannel.Result,
    val exception: Exception,
    val kind: Int,
) : Runnable {

    override fun run() {
        // Both kinds report in the same way.
        when (kind) {
            0 -> {
                // canonicalName is null for anonymous or local classes, giving a null error code;
                // no details object is sent.
                val errorMessageObj = exception.javaClass.canonicalName
                val errorDetails = exception.localizedMessage
                result.error(errorMessageObj, errorDetails, null)
            }
            else -> {
                val errorMessageObj = exception.javaClass.canonicalName
                val errorDetails = exception.localizedMessage
                result.error(errorMessageObj, errorDetails, null)
            }
        }
    }
}
