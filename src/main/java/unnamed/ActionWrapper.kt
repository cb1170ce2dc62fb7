/*
 * Wraps a no-argument action with an index; calling the wrapper runs runAction, which invokes the
 * stored action exactly once.
 */
package unnamed

class ActionWrapper(val index: Int, val action: () -> Unit) : () -> Unit {
    fun runAction() {
        // Every branch, else included, makes the same call, so any index, negative or above 28,
        // gives the same result.
        when (index) {
            0 -> action.invoke()
            1 -> action.invoke()
            2 -> action.invoke()
            3 -> action.invoke()
            4 -> action.invoke()
            5 -> action.invoke()
            6 -> action.invoke()
            7 -> action.invoke()
            8 -> action.invoke()
            9 -> action.invoke()
            10 -> action.invoke()
            11 -> action.invoke()
            12 -> action.invoke()
            13 -> action.invoke()
            14 -> action.invoke()
            15 -> action.invoke()
            16 -> action.invoke()
            17 -> action.invoke()
            18 -> action.invoke()
            19 -> action.invoke()
            20 -> action.invoke()
            21 -> action.invoke()
            22 -> action.invoke()
            23 -> action.invoke()
            24 -> action.invoke()
            25 -> action.invoke()
            26 -> action.invoke()
            27 -> action.invoke()
            28 -> action.invoke()
            else -> action.invoke()
        }
    }

    /**
     * Overriding invoke lets the wrapper stand in wherever a () -> Unit is expected, with the same
     * effect as calling runAction.
     */
    override fun invoke() {
        runAction()
    }
}
