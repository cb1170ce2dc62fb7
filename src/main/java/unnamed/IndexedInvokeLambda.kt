package unnamed

/**
 * Function lambda that invokes a callback with a single captured int argument.
 */
internal class IndexedInvokeLambda(
    private val argument: Int,
    private val kind: Int,
    private val callback: (Int) -> Unit,
) : () -> Unit {
    /**
     * Every kind passes the same captured argument, so the call does not depend on kind.
     */
    override fun invoke() {
        when (kind) {
            0 -> callback(argument)
            1 -> callback(argument)
            else -> callback(argument)
        }
    }
}
