/*
 * Throwable carrying an error code, message and an optional detail value.
 */
package unnamed

public class ErrorCodeException(
    val code: String,
    override val message: String?,
    detail: String?,
) : Throwable() {

    val detail: Any? = detail
}
