/*
 * A singleton factory that returns a new TranscoderEngine on each call.
 */
package unnamed

object TranscoderEngineFactory : () -> TranscoderEngine {
    override fun invoke() = TranscoderEngine()
}
