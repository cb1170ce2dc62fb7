/*
 * Keeps phrase selection as two sets of pts values: phrases the user picks and phrases the server
 * marks as highlights. pollHighlightResult fills the second set. After requestHighlight asks for a
 * highlight, it polls once per second until the result finishes or fails, then matches the
 * returned paragraphs against a flat list of all phrases. Each change to either set raises
 * needsSync, and retry consumes that flag to start HighlightWriter again with the stored summary.
 * The class can also write highlight text as JSON into the cache folder and upload a file to a
 * bucket picked from the server environment.
 */
package unnamed

import com.rennovel.foundation.network.ServerEnvironment
import com.rennovel.foundation.network.response.AiHighlightResultResponse
import com.rennovel.foundation.network.response.AiHighlightResultStatus
import com.rennovel.vlogger.android.clip.aiedit.AiText
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AiHighlightRepository : HighlightApi, PhraseSelectionState {

    /**
     * pollHighlightResult casts this value to AiContentRepository, so the factory must produce
     * that type.
     */
    val apiLazy: Lazy<Any?> = lazy(ChannelFactory)

    var summary: String? = null

    /**
     * reset, setPhraseSelected and a finished poll set this flag to true; retry clears it before
     * launching, so a second retry with no change in between does nothing.
     */
    var needsSync = false

    val selectedPhrases = mutableSetOf<Long>()

    val excludedPhrases = mutableSetOf<Long>()

    /**
     * The merge goes through a set, so a pts held in both sets appears once: selected {1,2} and
     * excluded {2,3} give [1,2,3].
     */
    override fun getSelectedPts(includeExcluded: Boolean): List<Long> {
        return if (includeExcluded) {
            val merged = mutableSetOf<Long>()
            merged.addAll(selectedPhrases)
            merged.addAll(excludedPhrases)
            merged.toList()
        } else {
            selectedPhrases.toList()
        }
    }

    override suspend fun requestHighlight(summary: String) {
        // The summary is stored before the IO work so that a later retry can reuse it.
        this.summary = summary
        withContext(Dispatchers.IO) { HighlightRequest(summary, this@AiHighlightRepository)(this) }
    }

    override fun retry() {
        if (this.needsSync) {
            val summary = this.summary
            if (summary != null) {
                this.needsSync = false
                AppScope.launch(Dispatchers.IO) { HighlightWriter(summary, this@AiHighlightRepository)(this) }
            }
        }
    }

    /**
     * Only the user's picks are cleared; the server-derived excludedPhrases stay.
     */
    override fun reset() {
        selectedPhrases.clear()
        needsSync = true
    }

    override fun writeHighlightFile(
        fileName: String,
        aiHighlightTextList: List<AiText>
    ): File? {
        val file = File(StorageFolders.cacheFolder, "aiHighlight")
        if (!file.exists()) {
            file.mkdirs()
        }

        // The list is serialized as a raw java.util.List; a null result returns null before any
        // file is written.
        val tklass = java.util.List::class.java
        val json = JsonUtils.toJson(tklass, aiHighlightTextList)
        if (json == null) {
            return null
        }

        val target = File(StorageFolders.cacheFolder, "aiHighlight/$fileName")
        // An existing file with the same name is overwritten.
        target.writeText(json)

        return target
    }

    override suspend fun pollHighlightResult(file: String, fullText: List<AiText>, lang: RecognitionLanguage): Boolean {

        val service = (this.apiLazy.value as AiContentRepository)
        // A null resource id ends the call with false, and nothing is polled.
        val resourceId = service.generateHighlight(file, lang.langTag) ?: return false
        var result: AiHighlightResultResponse? = null

        // Keep polling while the server still reports the result as pending
        while (result == null || result.status == AiHighlightResultStatus.Pending) {
            // The delay comes before each fetch, and the number of attempts has no limit.
            delay(1000L)
            val response = service.service.fetchHighlightResult(resourceId)

            if (response is WebApiSuccess<*>) {
                result = (response.data as AiHighlightResultResponse)
            } else {
                // A non-success response is turned into Failed, so the loop returns false instead
                // of polling again.
                result = AiHighlightResultResponse(AiHighlightResultStatus.Failed)
            }

            when (result.status) {
                AiHighlightResultStatus.Finished -> {

                    val excluded = mutableListOf<Long>()
                    val paragraphs = result.data
                    if (paragraphs != null) {
                        // Phrases are flattened so the returned indices point into one list: texts
                        // with 3 and 2 phrases make index 4 the second phrase of the second text.
                        val allPhrases = fullText.flatMap(AiText::phraseTextList)
                        val textList = allPhrases.map { it.text }
                        val notTranslatable = !usesWordSpacing(lang)

                        val arabicLang = lang in arabicVariants
                        val matchedIndices = KeywordHighlighter.findHighlightParagraphs(
                            textList,
                            paragraphs,
                            notTranslatable,
                            arabicLang
                        )

                        for (index in matchedIndices) {
                            // getOrNull skips indices that fall outside the flat list.
                            val item = allPhrases.getOrNull(index)
                            if (item != null) {
                                excluded.add(item.pts)
                            }
                        }
                    }
                    // The set is replaced in full, so a Finished result with null data clears it.
                    this.excludedPhrases.clear()
                    this.excludedPhrases.addAll(excluded)

                    this.needsSync = true
                    return true
                }
                AiHighlightResultStatus.Failed -> return false

                else -> {

                }
            }
        }

        // This line is reached only when a status other than Pending, Finished or Failed ends the
        // loop.
        return false
    }

    override suspend fun uploadFile(filePath: File, remotePath: String): Any? {
        val env = NetworkConfig.environment
        // Any environment other than the three listed throws NoWhenBranchMatchedException.
        val bucket =  when (env) {
            ServerEnvironment.Production -> {
                "bl-us-west-2-prod"
            }

            ServerEnvironment.Development -> {
                "bl-us-west-2-dev"
            }

            ServerEnvironment.Staging -> {
                "bl-us-west-2-staging"
            }

            else -> {
                throw NoWhenBranchMatchedException()
            }
        }

        val worker = MediaFileWorker
        return AwsTransferManager.createTransferFlow(
            filePath,
            bucket,
            remotePath
        )
    }

    /**
     * Deselecting removes the pts from both sets, so it also drops out of getSelectedPts(true).
     */
    override fun setPhraseSelected(phrase: Phrase, selected: Boolean) {
        if (selected) {
            selectedPhrases.add(phrase.pts)
        } else {
            excludedPhrases.remove(phrase.pts)
            selectedPhrases.remove(phrase.pts)
        }
        this.needsSync = true
    }

    override fun hasSelection(): Boolean {
        // Only the server-derived set is checked; selectedPhrases has no effect on the result.
        return excludedPhrases.size > 0
    }

}
