/*
 * Zero-argument factory that builds a new AiContentRepository on each call.
 */
package unnamed

object ObjectFactoryLambda : Function0<AiContentRepository> {
    override fun invoke(): AiContentRepository {
        return AiContentRepository()
    }
}
