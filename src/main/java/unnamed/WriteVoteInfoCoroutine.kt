/*
 * Saves a copy of the vote info, made by copyWithoutVote, as JSON in asr_vote_info.json inside the
 * recorder's shotPath folder in internal storage. Nothing is written when serialization returns
 * null.
 */
package unnamed

import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.entity.bi.AsrVoteInfo
import java.io.File

class WriteVoteInfoCoroutine(
    val recorder: CaptionEditViewModel,
    val voteInfo: AsrVoteInfo,
) : suspend (Any?) -> Unit {

    override suspend fun invoke(scope: Any?): Unit {
        val recorder = this.recorder
        val moshi = ShotJsonStore.moshi
        val shotPath = recorder.shotPath
        val voteInfo = AsrVoteInfo.copyWithoutVote(this.voteInfo)
        val absolutePath = StorageFolders.getInternalFolder().resolve(shotPath).resolve("asr_vote_info.json").absolutePath
        val json: String? = JsonUtils.toJson(AsrVoteInfo::class.java, voteInfo)
        if (json != null) {
            val file = File(absolutePath)
            val parentFile = file.parentFile
            // A failed mkdirs is only logged, and the write below is still attempted.
            if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                val parentFile2 = file.parentFile
                Logger.log(
                    Log.Tag.Project,
                    ("create directories %s failed"),
                    parentFile2?.absolutePath
                )
            }
            // writeText replaces any existing content and uses UTF-8 by default.
            file.writeText(json)
        }
        return Unit
    }
}
