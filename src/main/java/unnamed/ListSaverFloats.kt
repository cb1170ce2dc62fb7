/*
 * Flattens an HsvColor into hue, saturation, value and alpha, in that order.
 */
package unnamed

object ListSaverFloats {
    val Saver: (g79, HsvColor) -> List<Any> = { _, item ->
        listOf(item.hue, item.saturation, item.value, item.alpha)
    }
}
