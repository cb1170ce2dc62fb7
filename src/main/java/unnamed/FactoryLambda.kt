/*
 * Returns qdb.a for kind 0 and tdb.a for any other kind. FIRST and SECOND are shared instances for
 * kinds 0 and 1.
 */
package unnamed

class FactoryLambda(
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> qdb.a
        else -> tdb.a
    }

    companion object {
        val FIRST = FactoryLambda(0)
        val SECOND = FactoryLambda(1)
    }
}
