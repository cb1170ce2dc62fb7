/*
 * Upgrades a shot's stored data one version step at a time until it reaches 4. It returns false
 * without touching anything when configs.versionCode is already 4 or higher, and true after the
 * steps have run. Below 2 it rewrites the ASR sentences and caption files under shotPath. Below 3
 * and below 4 it runs TemplateMigrationTask and then ProjectMigrationJob on Dispatchers.IO, each
 * given this migrator. Only the local curVersion advances, and configs.versionCode is not updated
 * here.
 */
package unnamed

import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.entity.project.AiTranslateType
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Line
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * 按版本号逐步迁移镜头数据。
 */
class ShotMigrator(val dataSource: ShotDataSource) {

    /**
     * Captured once at construction, and every file read and write in the first step uses it.
     */
    val shotPath = dataSource.shotPath

    suspend fun migrate(configs: ShotConfigs): Boolean {
        var curVersion = configs.versionCode
        if (curVersion >= 4) return false  // 已为最新版本，无需迁移

        // 逐个版本升级
        while (curVersion < 4) {
            // Each pass takes the lowest missing step. A shot at version 1 makes three passes,
            // setting curVersion to 2, then 3, then 4, which ends the loop.
            when {
                curVersion < 2 -> {          // 迁移到 V2_2_2
                    Logger.d(Log.Tag.Debug, "start migrate shot to V2_2_2")
                    // 按识别语言和翻译类型处理 ASR 句子
                    val isTT = configs.aiTranslateType == AiTranslateType.TextTranslated
                    // The !! throws when no ASR data is stored, which stops the migration before
                    // any file is written.
                    val srcAsr = ShotJsonStore.readAsr(shotPath, isTT)!!
                    val modifiedAsr = srcAsr.map {
                        val lang = configs.resolveTranslateLanguage()
                        // Japanese text with text translation loses its sentence breaks, and every
                        // other case loses only trailing punctuation.
                        if (lang == RecognitionLanguage.Japanese &&
                            configs.aiTranslateType == AiTranslateType.TextTranslated
                        ) {
                            PunctuationUtils.stripSentenceBreaks(it)
                        } else PunctuationUtils.stripTrailingPunctuation(it)
                    }.toTypedArray()
                    ShotJsonStore.writeAsr(shotPath, modifiedAsr, isTT)

                    // 将词尾标点合并到 Caption
                    var captions: List<Caption> = ShotJsonStore.readCaptions(shotPath)!!.toMutableList()
                    // Each ASR phrase that has punctuation becomes a (pts, punctuation) pair. The
                    // sequence is lazy, so pairs are produced as the loop below uses them.
                    val modifiedAsrPunctPair = modifiedAsr
                        .asSequence()
                        .flatMap(SentenceFilters::phrases)
                        .filter(SentenceFilters::hasPunct)
                        .map(SentenceFilters::toTimedPunct)
                    for ((pts, asrPunct) in modifiedAsrPunctPair) {
                        // The punctuation goes to the last phrase ending at or before pts, in the
                        // last line ending at or before pts, inside the last caption holding such
                        // a phrase. For example, with phrases ending at 500 and 900 and pts 950,
                        // the second phrase gets it.
                        val handleCaption = captions.findLast { it.lines.any { it.phrases.any { it.pts + it.duration <= pts } } } ?: continue
                        handleCaption.lines.findLast { it.endTime <= pts }?.run {
                            val lastPhrase = phrases.indexOfLast { it.pts + it.duration <= pts }
                            if (lastPhrase == -1) return@run
                            phrases = phrases.toMutableList().apply {
                                set(lastPhrase, phrases[lastPhrase].copy(asrPunct = asrPunct))
                            }
                        }
                    }

                    // 去掉空词和单独的换行，再重新分行
                    for (caption in captions) {
                        val newLines = mutableListOf<Line>()
                        for (line in caption.lines) {
                            // Phrases that are empty or only a newline are dropped before the
                            // lines are split again.
                            val survivePhrases = line.phrases.filter { it.text.isNotEmpty() && it.text != "\n"}
                            val lines = if (survivePhrases.isNotEmpty()) {
                                val formattedPhrases = survivePhrases.mapIndexed { index, it ->
                                    if (it.text.endsWith("\n")) {
                                        // A phrase after the first that starts with a newline gets
                                        // one more newline in front, so "\nfoo" at index 2 becomes
                                        // "\n\nfoo".
                                        val text = if (it.text.startsWith("\n") && index != 0) "\n" + it.text else it.text
                                        it.copy(text = text)
                                    } else if (it.text.startsWith("\n") && index != 0){
                                        it.copy(text = "\n" + it.text)
                                    } else it
                                }
                                val lines = CaptionSplitter.splitIntoLines(formattedPhrases)
                                val startIndex = lines.indexOfFirst { it.phrases.isNotEmpty() }
                                // Leading lines without phrases are cut, and so is one trailing
                                // empty line.
                                lines.subList(startIndex, (if (lines.last().phrases.isEmpty()) lines.lastIndex - 1 else lines.lastIndex) + 1)
                            } else {
                                // A line whose phrases were all dropped is kept as a single empty
                                // Line.
                                listOf(Line(listOf()))
                            }
                            newLines.addAll(lines)
                        }
                        caption.lines = newLines.toMutableList()
                    }

                    // Captions are written only after every caption's lines are rebuilt, and the
                    // ASR file has already been rewritten by this point.
                    ShotJsonStore.writeCaptions(shotPath, captions)
                    curVersion = 2
                    Logger.d(Log.Tag.Debug, "migrate to V2_2_2 success")
                }
                curVersion < 3 -> {           // 迁移到 V2_6_0
                    Logger.d(Log.Tag.Debug, "start migrate shot to V2_6_0")
                    // Runs on Dispatchers.IO, off the caller's context.
                    withContext(Dispatchers.IO) {
                        TemplateMigrationTask(this@ShotMigrator).run()
                    }
                    curVersion = 3
                    Logger.d(Log.Tag.Debug, "migrate to V2_6_0 success")
                }
                curVersion < 4 -> {           // 迁移到 v3_2_0
                    Logger.d(Log.Tag.Debug, "start migrate shot to v3_2_0")
                    withContext(Dispatchers.IO) {
                        ProjectMigrationJob(this@ShotMigrator).run()
                    }
                    curVersion = 4
                    Logger.d(Log.Tag.Debug, "migrate to v3_2_0 success")
                }
            }
        }
        return true
    }
}
