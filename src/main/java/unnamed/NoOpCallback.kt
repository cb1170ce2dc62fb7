/*
 * Layout-result callback that ignores its argument, shared as one instance.
 */
package unnamed

class NoOpCallback : (LayoutResult) -> Unit {
    override fun invoke(result: LayoutResult) {}

    companion object {
        @JvmField
        val instance = NoOpCallback()
    }
}
