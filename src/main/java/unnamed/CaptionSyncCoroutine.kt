/*
 * Prepares caption editing for the shot held by the activity's caption view model. After both
 * deferred inputs complete, it reads stored captions and ASR sentences from the shot path,
 * normalizes and rewrites the ASR when no captions were stored, and installs a phrase builder or
 * aligner chosen by the translate type. It then keeps or rebuilds the captions, loads trim data,
 * posts the captions, and on the main thread finds or creates the first caption's transform.
 */
package unnamed

import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.entity.project.AiTranslateType
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Line
import com.rennovel.vlogger.android.clip.entity.project.Rotation
import com.rennovel.vlogger.android.clip.entity.project.Scale
import com.rennovel.vlogger.android.clip.entity.project.Transform
import com.rennovel.vlogger.android.clip.entity.project.Translation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the ASR sentences and captions of the current shot and selects the transform of the first caption. */
class CaptionSyncCoroutine(
    private val styleSource: Deferred<*>,
    private val activity: VideoClipActivity,
    private val templateSource: Deferred<*>,
) {
    suspend fun run() {
        // The awaited value is discarded; only completion matters, and a failed deferred rethrows
        // before anything is read.
        styleSource.await()
        val viewModel = activity.getCaptionEditViewModel()
        val templates = templateSource.await()
        // The templates result must be a Triple whose first element is a CaptionTemplate, or the
        // cast throws.
        val template = (templates as Triple<*, *, *>).first as CaptionTemplate
        val isNewAsrSentence = activity.intent.getBooleanExtra("isNewAsrSentence", false)
        // A null read means no captions were stored, which triggers ASR normalization below and a
        // caption rebuild later.
        var captions: List<Caption>? = ShotJsonStore.readCaptions(viewModel.shotPath)?.toList()
        // In TextTranslated mode the two reads differ by flag (true for sentences, false for
        // translatedSentences); in other modes both fields hold the same array.
        viewModel.sentences = ShotJsonStore.readAsr(viewModel.shotPath, viewModel.aiTranslateType == AiTranslateType.TextTranslated)
        viewModel.translatedSentences =
            if (viewModel.aiTranslateType == AiTranslateType.TextTranslated) ShotJsonStore.readAsr(viewModel.shotPath, false) else viewModel.sentences
        // Throws IllegalStateException with this message when the ASR read gave null.
        val sentences = checkNotNull(viewModel.sentences) { "asr results are required." }
        if (captions == null) {
            // Japanese and similar languages normalize translated text differently.
            val normalized = sentences.map { sentence ->
                if (viewModel.captionLanguage == RecognitionLanguage.Japanese ||
                    chineseVariants.contains(viewModel.captionLanguage)
                ) {
                    // Only Japanese or a Chinese variant in TextTranslated mode strips sentence
                    // breaks; every other combination strips trailing punctuation.
                    if (viewModel.aiTranslateType == AiTranslateType.TextTranslated) {
                        PunctuationUtils.stripSentenceBreaks(sentence)
                    } else {
                        PunctuationUtils.stripTrailingPunctuation(sentence)
                    }
                } else {
                    PunctuationUtils.stripTrailingPunctuation(sentence)
                }
            }.toTypedArray()
            viewModel.sentences = normalized
            // In TextTranslated mode translatedSentences keeps the unnormalized flag-false read
            // from above.
            if (viewModel.aiTranslateType != AiTranslateType.TextTranslated) viewModel.translatedSentences = normalized
            // Written with the same flag used for reading, so the next run reads the normalized
            // text.
            ShotJsonStore.writeAsr(viewModel.shotPath, normalized, viewModel.aiTranslateType == AiTranslateType.TextTranslated)
        }
        // Both branches build identical inputs, all phrases flattened into one copied list and a
        // renderer scaled by minDimension / 360 (a 1080 short side gives 3.0); only the manager
        // class differs.
        viewModel.captionTextEditManager = when (viewModel.aiTranslateType) {
            AiTranslateType.TextTranslated -> {
                val language = viewModel.captionLanguage
                val metadata = viewModel.shotVideoMetadata
                val originAsrPhrases = viewModel.sentences!!.flatMap { it.phrases }
                val scale = metadata.minDimension / 360.0f
                val width = metadata.getDisplaySize().width
                val layoutParams = CaptionRenderer(template, scale, width, language)
                CaptionPhraseBuilder(language, layoutParams, metadata, template, ArrayList(originAsrPhrases))
            }
            else -> {
                val originAsrPhrases = viewModel.sentences!!.flatMap { it.phrases }
                val language = viewModel.captionLanguage
                val metadata = viewModel.shotVideoMetadata
                val scale = metadata.minDimension / 360.0f
                val width = metadata.getDisplaySize().width
                val layoutParams = CaptionRenderer(template, scale, width, language)
                CaptionPhraseAligner(language, layoutParams, metadata, template, ArrayList(originAsrPhrases))
            }
        }
        // Stored captions are kept unless the intent asks for new ASR sentences; kept captions
        // only get highlight marks from the current cut ranges.
        if (captions != null && !isNewAsrSentence) {
            val cutRanges = viewModel.captionListProvider()
            for (caption in captions) {
                caption.markHighlighted(cutRanges)
            }
        } else {
            val rebuilt = if (isNewAsrSentence) {
                val asrSentences = viewModel.sentences!!
                // One single-line caption per sentence, reusing the first stored caption's style
                // and transform ids, or 0 when there is none.
                val styleId = captions?.firstOrNull()?.styleId ?: 0
                val transformId = captions?.firstOrNull()?.transformId ?: 0
                asrSentences.map { sentence ->
                    Caption(mutableListOf(Line(sentence.phrases, transformId)), styleId, transformId)
                }
            } else {
                CaptionLayout.toCaptions(viewModel.sentences!!)
            }
            // Rebuilt captions pass through the view model's layout and are persisted.
            captions = viewModel.layoutCaptions(rebuilt)
            ShotJsonStore.writeCaptions(viewModel.shotPath, captions!!)
        }
        val translateType = viewModel.aiTranslateType
        val segmentStore = viewModel.timelineCutManager
        // In TextTranslated mode trimming and segments come from captions rebuilt from the
        // flag-false ASR, not the displayed ones; other modes post no segments here.
        if (translateType == AiTranslateType.TextTranslated) {
            val originalSentences = ShotJsonStore.readAsr(viewModel.shotPath, false)
            val originalCaptions = CaptionLayout.toCaptions(originalSentences!!)
            segmentStore.loadTrimData(viewModel.shotPath, originalCaptions)
            // Only each cut range's start is used, and every caption gets its own list copy.
            val cutStarts = segmentStore.allRanges().map { it.first }
            for (caption in originalCaptions) {
                caption.markTrimmed(ArrayList(cutStarts))
            }
            viewModel.segmentsLive.postValue(segmentStore.buildSegments(originalCaptions, viewModel.shotVideoMetadata.duration))
        } else {
            segmentStore.loadTrimData(viewModel.shotPath, captions)
            val cutStarts = segmentStore.allRanges().map { it.first }
            for (caption in captions) {
                caption.markTrimmed(ArrayList(cutStarts))
            }
        }
        viewModel.postCaptions(captions, true)
        if (captions == null) return
        // An empty caption list ends the run without touching transforms.
        val firstCaption = captions.firstOrNull() ?: return
        withContext(Dispatchers.Main) {
        val transformViewModel = activity.transformViewModel()
        val style = activity.getCaptionEditViewModel().getStyleTemplateFlow().value as CaptionTemplate?
        var transform = transformViewModel.transformList.firstOrNull { it.id == firstCaption.transformId }
        // A missing transform is created under the first caption's id: with a style, position is
        // divided by 100 (positionX 50 gives 0.5), rotation copied and scale 1; otherwise the
        // default gets that id. Saving lets later lookups find it.
        if (transform == null) {
            Logger.log(Log.Tag.Player, "transform un exist")
            if (style != null) {
                val transformId = firstCaption.transformId
                val translation = Translation(style.positionX / 100.0f, style.positionY / 100.0f)
                val rotation = Rotation(style.rotation.toFloat())
                val scale = Scale(1.0f, 1.0f)
                transform = Transform(transformId, translation, scale, rotation)
            } else {
                transform = defaultTransform()
                transform.id = firstCaption.transformId
            }
            transformViewModel.transformList.add(transform)
            transformViewModel.saveTransforms()
        }
        transformViewModel.transformLive.postValue(transform)
        }
    }
}
