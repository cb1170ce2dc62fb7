package unnamed

import com.rennovel.vlogger.android.clip.entity.project.AiTitles
import com.rennovel.vlogger.android.clip.entity.project.Caption
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * AI titles for the shot: its captions' texts go up as [fileName] to [remotePath], a title request
 * in [languageCode] is polled, and the titles go to [onSuccess] (nothing, to [onFail]) on the main
 * thread.
 */
class AiTitleTask(
    private val captions: List<Caption>,
    private val viewModel: ContentRepository,
    private val fileName: String,
    private val remotePath: String,
    private val languageCode: String,
    private val onSuccess: (Any?) -> Any?,
    private val onFail: (Any?) -> Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val json = JsonUtils.toJson(List::class.java, CaptionConverter.toUploadList(captions))
        val file = File(StorageFolders.cacheFolder, "aiTitle/$fileName")
        file.parentFile?.mkdirs()
        // The upload runs while its transfer flow is collected, until it ends.
        val uploaded = json != null && (AiHighlightRepository().uploadFile(file.apply { writeText(json) }, remotePath) as Flow<*>)
            .first { it is TaskSuccess || it is TaskFailure } is TaskSuccess
        val taskId = if (uploaded) viewModel.repositoryLazy.value.generateTitle(remotePath, languageCode) else null
        val titles = taskId?.let { ContentRepository.fetchTitle(viewModel, it) } as List<*>?
        withContext(Dispatchers.Main) {
            if (titles.isNullOrEmpty()) onFail(null) else onSuccess(titles)
        }
    }
}

/** What a title request ends with: [kind] 0 keeps the titles and hands them on, 1 hands on the failure; both end the loading. */
class AiTitleCallback(
    private val viewModel: ContentRepository,
    private val callback: (Any?) -> Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        viewModel.flag.value = false
        if (kind == 0) viewModel.aiTitles = AiTitles(0, (value as List<*>).map { it.toString() })
        return callback(value)
    }
}
