/*
 * No-argument action keyed by an int code. Codes 2 and 3 log dragRelease through DebugLogger, and
 * every other code does nothing. The companion holds one shared instance for each code from 0 to
 * 4.
 */
package unnamed

class DragEventAction(
    val action: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (action) {
            2 -> {
                DebugLogger.log("dragRelease")
            }
            3 -> {
                DebugLogger.log("dragRelease")
            }
            else -> Unit
        }
    }

    companion object {
        @JvmField
        val emptyAction = DragEventAction(0)

        @JvmField
        val emptyActionOne = DragEventAction(1)

        @JvmField
        val dragReleaseAction = DragEventAction(2)

        @JvmField
        val dragReleaseActionAlt = DragEventAction(3)

        @JvmField
        val emptyActionTwo = DragEventAction(4)
    }
}
