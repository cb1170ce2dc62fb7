package unnamed

class LoadAndHandleAction(
    private val source: RecognitionLanguage,
    private val handler: ModelDownloadHandler,
    private val key: String,
) : suspend (g82) -> kotlin.Unit {
    override suspend fun invoke(scope: g82) {
        val flow = AsrModelDownloader.instance.downloadAsrModels(config = this@LoadAndHandleAction.source)
        // The progress handler is bound to the given key and to this action's scope.
        val downloadProgressHandler = DownloadProgressHandler(
            handler = handler,
            key = key,
            scope = scope
        )
        // This action suspends while the download flow is collected with that handler.
        UiHelpers2.collectWithAction(flow, downloadProgressHandler)
    }
}
