/*
 * Wraps an action so that running it also releases a CallbackGuard, with mode deciding whether the
 * release comes first; invoke just calls run, and the secondary constructor only reorders its
 * arguments.
 */
package unnamed

class OrderedCallbackRunner(
    val guard: CallbackGuard,
    val action: Function0<Any?>,
    val mode: Int,
) : Function0<Unit> {

    constructor(action: Function0<Any?>, guard: CallbackGuard, mode: Int) : this(guard, action, mode)

    // Modes 0 and 1 release the guard before the action, the others after it
    fun run() {
        when (this.mode) {
            0, 1 -> {
                CallbackGuard.release(this.guard)
                this.action.invoke()
            }
            2 -> {
                this.action.invoke()
                CallbackGuard.release(this.guard)
            }
            else -> {
                this.action.invoke()
                CallbackGuard.release(this.guard)
            }
        }
    }

    override fun invoke() {
        run()
    }
}
