/*
 * Singleton function object that builds a new AiContentRepository on each call.
 */
package unnamed

object ChannelFactory : () -> AiContentRepository {
  override fun invoke(): AiContentRepository = AiContentRepository()
}
