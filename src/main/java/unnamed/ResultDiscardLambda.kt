/*
 * A Result callback that does nothing with its argument for any kind; the three shared instances
 * differ only in their kind of 0, 1 or 2.
 */
package unnamed

import kotlin.Result

class ResultDiscardLambda(
    val kind: Int,
) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        when (kind) {
            0 -> Unit
            1 -> Unit
            else -> Unit
        }
    }

    companion object {
        @JvmField
        val INSTANCE: ResultDiscardLambda = ResultDiscardLambda(0)

        @JvmField
        val INSTANCE_1: ResultDiscardLambda = ResultDiscardLambda(1)

        @JvmField
        val INSTANCE_2: ResultDiscardLambda = ResultDiscardLambda(2)
    }
}
