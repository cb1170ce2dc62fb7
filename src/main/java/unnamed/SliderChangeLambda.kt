/*
 * Slider callback that writes one channel of an HsvColor state and notifies a listener. Channel 0
 * replaces alpha and any other channel replaces hue. The new colour is stored in valueState first,
 * then passed to the Function1 held in callbackState; if that value is not a function, the cast
 * fails.
 */
package unnamed

class SliderChangeLambda(
    @JvmField val valueState: MutableState3<HsvColor>,
    callbackState: MutableState3<*>,
    @JvmField val channel: Int
) : Function1<Float, Unit> {
    @JvmField
    val callbackState: AssetStateHolder<*> = callbackState

    @Suppress("UNCHECKED_CAST")
    fun onValueChange(float: Float) {
        when (channel) {
            0 -> {
                val next = valueState.value.copy(alpha = float)
                valueState.value = next
                val callback = callbackState.value as Function1<Any?, Any?>
                val current = valueState.value
                callback.invoke(current)
            }
            else -> {
                val next = valueState.value.copy(hue = float)
                valueState.value = next
                val callback = callbackState.value as Function1<Any?, Any?>
                val current = valueState.value
                callback.invoke(current)
            }
        }
    }

    override fun invoke(float: Float) {
        when (channel) {
            0 -> onValueChange(float)
            else -> onValueChange(float)
        }
    }
}
