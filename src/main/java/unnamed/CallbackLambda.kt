/*
 * One Function1 class whose behaviour depends on the kind number fixed at construction. The
 * companion holds one shared instance for each kind from 0 to 12. Only kind 8 does anything when
 * invoked: it logs its argument as a float. Every other kind returns Unit.
 */
package unnamed

class CallbackLambda(
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            // The argument must be a Number here; anything else, including null, makes the cast
            // throw.
            8 -> DebugLog2.log("dragAccumulator " + (p1 as Number).toFloat())
            // The other kinds ignore their argument.
            else -> Unit
        }
    }

    companion object {
        @JvmField
        val instance0 = CallbackLambda(0)

        @JvmField
        val instance1 = CallbackLambda(1)

        @JvmField
        val instance2 = CallbackLambda(2)

        @JvmField
        val instance3 = CallbackLambda(3)

        @JvmField
        val instance4 = CallbackLambda(4)

        @JvmField
        val instance5 = CallbackLambda(5)

        @JvmField
        val instance6 = CallbackLambda(6)

        @JvmField
        val instance7 = CallbackLambda(7)

        @JvmField
        val instance8 = CallbackLambda(8)

        @JvmField
        val instance9 = CallbackLambda(9)

        @JvmField
        val instance10 = CallbackLambda(10)

        @JvmField
        val instance11 = CallbackLambda(11)

        @JvmField
        val instance12 = CallbackLambda(12)
    }
}
