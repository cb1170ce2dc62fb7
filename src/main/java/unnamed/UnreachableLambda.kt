/*
 * Zero-argument function that always throws NullPointerException, whatever kind it was built with.
 */
package unnamed

class UnreachableLambda(
    val kind: Int
) : Function0<Nothing> {
    override fun invoke(): Nothing = when (kind) {
        0 -> throw NullPointerException()
        else -> throw NullPointerException()
    }
}
