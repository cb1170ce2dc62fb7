/*
 * Provides two shared instances, kinds 0 and 1. Every kind, including any other value, reaches a
 * branch that yields Unit.
 */
package unnamed

// Both instances ignore their argument.
class TrivialUnitLambda(val kind: Int) :
    (IntBitSet) -> Unit {
    companion object {
        val IGNORE = TrivialUnitLambda(0)
        val IGNORE_OTHER = TrivialUnitLambda(1)
    }

    override fun invoke(set: IntBitSet) {
        when (kind) {
            0 -> Unit

            else -> Unit
        }
    }
}
