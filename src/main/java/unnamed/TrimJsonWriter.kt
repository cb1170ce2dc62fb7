/*
 * Turns a TrimRequest's range lists into a Trim entity and writes it as JSON to trim.json in the
 * shot's folder under internal storage. Phrase ranges keep only their start, while silence ranges
 * become Silence entries holding a start and an inclusive length.
 */
package unnamed

import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.entity.project.Silence
import com.rennovel.vlogger.android.clip.entity.project.Trim
import java.io.File

internal class TrimJsonWriter(private val request: TrimRequest) {
    suspend fun write() {
        ShotJsonStore.moshi
        // Throws NullPointerException when the request has no shotPath, before anything is
        // written.
        val shotPath = request.shotPath!!
        val phraseCuts = mutableListOf<Long>()
        for (range in request.phraseCuts) {
            phraseCuts.add(range.first)
        }
        val silenceCuts = mutableListOf<Silence>()
        for (range in request.silenceCuts) {
            // The length counts both ends, so range 100..199 gives Silence(100, 100).
            silenceCuts.add(Silence(range.first, range.last + 1L - range.first))
        }
        val phraseRetained = mutableListOf<Long>()
        for (range in request.phraseKeeps) {
            phraseRetained.add(range.first)
        }
        val silenceRetained = mutableListOf<Silence>()
        for (range in request.silenceKeeps) {
            silenceRetained.add(Silence(range.first, range.last + 1L - range.first))
        }
        val trim = Trim(phraseCuts, phraseRetained, silenceCuts, silenceRetained)
        val path = StorageFolders.internalFolder.resolve(shotPath).resolve("trim.json").absolutePath
        val json = JsonUtils.toJson(Trim::class.java, trim)
        // A null result from toJson skips the write without any error.
        if (json != null) {
            val file = File(path)
            val parentFile = file.parentFile
            // A failed mkdirs is only logged; writeText below then throws because the folder is
            // still missing.
            if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                Logger.log(Log.Tag.Project, "create directories %s failed", file.parentFile?.absolutePath)
            }
            // Replaces any existing trim.json, written as UTF-8.
            file.writeText(json)
        }
    }
}
