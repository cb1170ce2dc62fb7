/*
 * Chooses its behaviour by mode. Mode 0 turns the owner's horizontal offset into a LongValue, and
 * every other mode resolves the owner's default context.
 */
package unnamed

import kotlin.math.roundToInt

class ModeLambda(
    private val owner: ClosedStateObserver,
    private val mode: Int
) : Function1<Any?, Any> {
    override fun invoke(input: Any?): Any {
        val observer = owner

        when (mode) {
            0 -> {
                val variantResolver = input as ColorPalette
                // Rounds the dp offset to the nearest int before passing it to AppConfig.adjust
                // with a second argument of 0.
                val value = AppConfig.adjust(observer.horizontalOffset.dpValue().roundToInt(), 0)
                return LongValue(value)
            }

            else -> {
                (input as Number).toFloat()

                return ClosedStateObserver.forOwner(owner).resolve(ContextResolver.DEFAULT)
            }
        }
    }
}
