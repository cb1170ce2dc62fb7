/*
 * Throwable carrying a string code, a message and an untyped detail.
 */
package unnamed

internal class CodedException(val code: String, override val message: String?, detail: String?) :
    Throwable() {
    val detail: Any? = detail
}
