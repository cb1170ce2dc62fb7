package unnamed

/** Creates a new [AppHttpClient] on each call. */
class ClientFactory : () -> AppHttpClient {
    /**
     * Every call builds a fresh client, and none is cached.
     */
    override operator fun invoke(): AppHttpClient = AppHttpClient()

    companion object {
        // A shared factory exposed to Java as a static field.
        @JvmField
        val instance = ClientFactory()
    }
}
