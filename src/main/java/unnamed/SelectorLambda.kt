/*
 * Returns a shared instance chosen by index: 0 gives DefaultSelection.instance, and any other
 * index gives ClipMessageCodec.instance.
 */
package unnamed

class SelectorLambda(private val index: Int):() -> Any?{
    companion object {
        val first = SelectorLambda(0)
        val second = SelectorLambda(1)
    }

    override fun invoke(): Any? {
        return when (index) {
            0 -> DefaultSelection.instance
            else -> ClipMessageCodec.instance
        }

    }

}
