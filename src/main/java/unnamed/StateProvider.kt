/*
 * Function0 singleton that returns PigeonMessageCodec.instance on every call, so it can serve as a
 * lazy initializer.
 */
package unnamed

object StateProvider : Function0<PigeonMessageCodec> {
    override fun invoke(): PigeonMessageCodec = PigeonMessageCodec.instance
}
