package unnamed

/** Creates a new [AiContentRepository] on each call. */
object AiContentRepositoryFactory : () -> AiContentRepository {
    /**
     * Callers needing one shared repository must keep the returned instance.
     */
    override fun invoke(): AiContentRepository = AiContentRepository()
}
