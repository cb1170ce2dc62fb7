/*
 * A valueless ClientResult singleton that reports success and prints its own name.
 */
package unnamed

object ExportSuccess : ClientResult<Nothing>() {
    override fun toString() = "ExportSuccess"
}
