/*
 * Serializes the given AiTitles to JSON and writes it as aiTitles.json in the shot's folder under
 * the internal storage folder, creating any missing parent folders first.
 */
package unnamed

import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.entity.project.AiTitles
import java.io.File
import kotlin.io.resolve
import kotlin.io.writeText

class AiTitlesWriter(private val repository: ContentRepository, private val titles: AiTitles) {

    suspend operator fun invoke() {
        // Throws NullPointerException when the repository has no shot path.
        val aiTitlesFilePath = repository.shotPath!!


        val aiTitlesFile = File(StorageFolders.internalFolder.resolve(aiTitlesFilePath), "aiTitles.json")
            .absolutePath
        // Returns without writing anything when serialization yields null.
        val aiTitlesJson = JsonUtils.toJson(AiTitles::class.java, titles) ?: return
        val outputFile = File(aiTitlesFile)
        val directory = outputFile.parentFile

        if (directory != null && !directory.exists() && !directory.mkdirs()) {
            val tag = Log.Tag.Project
            val message = "create directories %s failed"
            val absolutePath = outputFile.parentFile?.absolutePath
            Logger.warn(tag, message, absolutePath)
        }

        // Replaces any earlier contents of the file.
        outputFile.writeText(aiTitlesJson)
    }
}
