/*
 * Adapts a Boolean-taking function to LifecycleListener. Each onCallback value is passed straight
 * to callback, and every variant, 0 or any other, takes that same path.
 */
package unnamed

class BooleanCallbackAdapter(val variant: Int, val callback: (Boolean) -> Unit) : LifecycleListener {
    override fun onCallback(value: Boolean) {
        val variant = this.variant
        val callback = this.callback
        when (variant) {
            0 -> {
                callback(value)
                return
            }
            else -> {
                callback(value)
                return
            }
        }
    }
}
