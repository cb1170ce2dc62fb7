package unnamed

class FetchConfigCoroutine(
    val provider: SampleProjectProvider,
    val language: RecognitionLanguage,
    val name: String,
) : suspend (g82) -> Unit {
        override suspend fun invoke(scope: g82) {
                // Suspends while the observed flow is collected. Each value goes to
                // AssetDownloadCollector with name and scope.
                val flow = provider.repository.value.observe(language)
                FlowUtils.collectWith(flow, AssetDownloadCollector(provider, name, scope))
        }
}
