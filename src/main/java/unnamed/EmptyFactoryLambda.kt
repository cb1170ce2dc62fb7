/*
 * Zero-argument factory that returns Unit for kind 0 and a new Transcoder for any other kind; the
 * companion holds one shared instance of each.
 */
package unnamed

class EmptyFactoryLambda(@JvmField val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> Unit
        else -> Transcoder()
    }

    companion object {
        @JvmField
        val unitInstance = EmptyFactoryLambda(0)

        @JvmField
        val transcoderInstance = EmptyFactoryLambda(1)
    }
}
