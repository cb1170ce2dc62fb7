package unnamed

import com.rennovel.vlogger.android.clip.aiedit.AiText
import java.io.File

/** A shot's AI highlights: loaded and saved with the shot, asked of the server for its texts. */
interface HighlightApi {
    suspend fun requestHighlight(summary: String)

    fun retry()

    fun writeHighlightFile(fileName: String, aiHighlightTextList: List<AiText>): File?

    suspend fun pollHighlightResult(file: String, fullText: List<AiText>, lang: RecognitionLanguage): Boolean

    suspend fun uploadFile(filePath: File, remotePath: String): Any?
}
