/*
 * Zero-argument factory whose kind picks what each call builds: a for kinds 0 and 2 with different
 * arguments, or a new LinkedHashMap for kind 1.
 */
package unnamed

class FactoryLambda2(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> androidx.compose.ui.node.a(true, 2)
        1 -> LinkedHashMap<Any?, Any?>()
        else -> androidx.compose.ui.node.a(false, 3)
    }

    companion object {
        init {
            // Builds a kind-0 instance without keeping it.
            FactoryLambda2(0)
        }

        val mapFactory = FactoryLambda2(1)
        val nodeFactory = FactoryLambda2(2)
    }
}
