/*
 * Observes the repository value for the given language and collects that flow with an
 * AssetDownloadCollector bound to this provider, name and scope. It suspends while collection
 * runs.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class FetchConfigCoroutine(
    val provider: SampleProjectProvider,
    val language: RecognitionLanguage,
    val name: String,
) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
                val flow = provider.repository.value.observe(language)
                FlowUtils.collectWith(flow, AssetDownloadCollector(provider, name, scope))
        }
}
