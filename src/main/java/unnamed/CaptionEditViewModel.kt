package unnamed

import android.util.Size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.asr.Sentence
import com.rennovel.vlogger.android.clip.entity.bi.AsrVoteInfo
import com.rennovel.vlogger.android.clip.entity.project.AiTranslateType
import com.rennovel.vlogger.android.clip.entity.project.AnimationCurve
import com.rennovel.vlogger.android.clip.entity.project.AnimationTransform
import com.rennovel.vlogger.android.clip.entity.project.AnimationType
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Rotation
import com.rennovel.vlogger.android.clip.entity.project.Scale
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata
import com.rennovel.vlogger.android.clip.entity.project.Translation
import java.io.File
import androidx.lifecycle.viewModelScope
import com.rennovel.vlogger.android.bi.RateAccuracyResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel for caption editing screens.
 * The manager interfaces are delegated to the injected managers.
 */
class CaptionEditViewModel(
    savedStateHandle: SavedStateHandle,
    private val shotConfigManager: ShotConfigManager,
    private val stylesManager: TextStyleSource,
    private val captionHighlightManager: AiHighlightRepository
) : BaseViewModel(savedStateHandle), TextStyleSource by stylesManager, ShotConfigManager by shotConfigManager, HighlightApi by captionHighlightManager {

    companion object {
        val LOG_TAG: Log.Tag = Log.Tag.Player
    }

    private var isFirstShot = true

    /** Current shot name */
    var shotName: String = ""
        private set

    /** Current shot path */
    var shotPath: String = ""
        private set

    lateinit var shotVideoMetadata: ShotVideoMetadata

    lateinit var shotSession: ShotSession

    /** Index of the current caption in the caption list. */
    private var currentCaptionIndex = -1

    /** Current preview caption */
    private val _currentCaptionData: MutableLiveData<Caption?> = MutableLiveData()
    val currentCaptionData: LiveData<Caption?> = _currentCaptionData

    /** Caption re-render trigger */
    private val _renderTrigger: MutableLiveData<Unit> = MutableLiveData()
    val renderTrigger: LiveData<Unit> = _renderTrigger

    private val _activeWordTrigger: MutableLiveData<Unit> = MutableLiveData()
    val activeWordTrigger: LiveData<Unit> = _activeWordTrigger

    /** Current caption list */
    private val _captionsData: MutableLiveData<List<Caption>> = MutableLiveData()
    val captionsData: LiveData<List<Caption>> = _captionsData

    val timelineCutManager = TrimRequest()

    val autoZoomPlanner: AutoZoomPlanner by lazy { AutoZoomPlanner() }

    private val _lockedCaptionsData: MutableLiveData<List<KeyframeGroup>> = MutableLiveData()
    val lockedCaptionsData: LiveData<List<KeyframeGroup>> = _lockedCaptionsData

    private val _loadedEvent: MutableLiveData<Unit> = MutableLiveData()
    val loadedEvent: LiveData<Unit> = _loadedEvent

    private val _blocksData: MutableLiveData<ReadOnlyList<Segment>> = MutableLiveData()
    val blocksData: LiveData<ReadOnlyList<Segment>> = _blocksData

    private val _exportProgressData: MutableLiveData<Int> = MutableLiveData()
    val exportProgressData: LiveData<Int> = _exportProgressData

    private val _selectedPhraseData: MutableLiveData<Phrase?> = MutableLiveData()
    val selectedPhraseData: LiveData<Phrase?> = _selectedPhraseData

    private val _loadingData: MutableLiveData<Boolean> = MutableLiveData()
    val loadingData: LiveData<Boolean> = _loadingData

    private val captionAnimationController = CaptionAnimationController()

    private val highlightController = ZoomCurveGenerator()

    /**
     * The texts are read on every call, so later changes to the highlight texts apply to the next
     * layout or refresh.
     */
    private val highlightTextsProvider = { captionHighlightManager.getSelectedPts(false) }

    lateinit var captionTextEditManager: CaptionPhraseAligner

    /** The highlighted phrases' times, read afresh on each call. */
    fun captionListProvider(): List<Long> = highlightTextsProvider()

    /** The timeline's blocks, which the caption loading posts from the worker thread. */
    val segmentsLive: MutableLiveData<ReadOnlyList<Segment>> get() = _blocksData

    /** Recognized and translated sentences for this shot */
    var sentences: Array<Sentence>? = null
    var translatedSentences: Array<Sentence>? = null
    lateinit var aiTranslateType: AiTranslateType
    lateinit var captionLanguage: RecognitionLanguage

    /**
     * A Compose state, so composables that read it recompose when the edit mode changes.
     */
    var editMode: EditMode by mutableStateOf<EditMode>(DefaultEditMode)

    var asrVoteInfo: AsrVoteInfo? = null

    private val _refreshEvent: MutableLiveData<Unit> = MutableLiveData()
    val refreshEvent: LiveData<Unit> = _refreshEvent

    private val _isProcessingData: MutableLiveData<Boolean> = MutableLiveData(false)
    val isProcessingData: LiveData<Boolean> = _isProcessingData

    lateinit var exportSession: AudioTrackInfo
    lateinit var audioTrackInfo: AudioTrackInfo

    private val _isExportingData: MutableLiveData<Boolean> = MutableLiveData(false)
    val isExportingData: LiveData<Boolean> = _isExportingData

    override fun dispose() {
        release()
    }

    /**
     * Maps a source time to the timeline time after removing the cut ranges that end before it.
     */
    fun toTrimmedTime(time: Long): Long {
        var trimmed = 0L
        for (range in timelineCutManager.allRanges()) {
            trimmed += if (time >= range.last) range.last - range.first + 1L else 0L
        }
        return time - trimmed
    }

    /**
     * Returns the start of the phrase covering [time], or [time] itself when none does.
     */
    fun snapToPhraseStart(time: Long): Long {
        val captions = _captionsData.value ?: return time
        val phrase = captions.flatMap { it.lines }.flatMap { it.phrases }
            .firstOrNull { time < it.pts + it.duration && it.pts <= time }
        return phrase?.pts ?: time
    }

    override fun release() {
        val cutManager = timelineCutManager
        if (cutManager.shotPath != null) {
            // Saving runs on AppScope so it can finish after this ViewModel is gone.
            AppScope.launch { TrimJsonWriter(cutManager).write() }
        }
        // Persist zoom keyframes only when they were modified
        val planner = autoZoomPlanner
        if (planner.isDirty) {
            val path = planner.shotPath
            if (path != null) {
                // The dirty flag is cleared before the save is launched, so calling release again
                // does not start a second save. Nothing is saved while shotPath is unset, which
                // stays so until refreshCaptionsSuspend has run.
                planner.isDirty = false
                AppScope.launch(Dispatchers.IO) { planner.save(path) }
            }
        }
        stylesManager.saveIfDirty()
        shotConfigManager.release()
        captionHighlightManager.retry()
    }

    fun getShotFile(): File {
        return ShotFileUtils.resolveVideoFile(
            shotVideoMetadata.mediaId,
            shotVideoMetadata.mediaPath,
            getShotFilePath()
        )
    }

    fun getShotFilePath(): String {
        return "${StorageFolders.internalFolder}/$shotPath"
    }

    suspend fun loadShotSuspend(
        shotName: String,
        shotPath: String,
        aiTranslateType: AiTranslateType,
        captionLanguage: RecognitionLanguage? = null
    ) {
        // A null language falls back to the default so the lateinit field is always set.
        this.captionLanguage =
            captionLanguage ?: RecognitionLanguage.Default

        this.shotName = shotName
        this.shotPath = shotPath

        this.aiTranslateType = aiTranslateType

        captionHighlightManager.requestHighlight(shotPath)

        val asrVoteInfoPath: String = File(StorageFolders.internalFolder.resolve(shotPath), "asr_vote_info.json").absolutePath
        // When no bytes are read, asrVoteInfo becomes null instead of keeping the previous shot's
        // value.
        val bytes: ByteArray? = readFileBytes(File(asrVoteInfoPath))
        this.asrVoteInfo = bytes?.let { JsonUtils.fromJson(AsrVoteInfo::class.java, String(it, Charsets.UTF_8)) }
    }

    suspend fun refreshCaptionsSuspend() {
        val planner = autoZoomPlanner
        val path = shotPath
        // The path is stored on the planner before loading so that release later saves the
        // keyframes back to the same shot.
        planner.shotPath = path
        withContext(Dispatchers.IO) { ZoomJsonLoader(path, planner)() }

        // Update UI with results
        loadZoomAndPublish()
    }

    fun loadZoomAndPublish() {
        val locked: List<KeyframeGroup> = autoZoomPlanner.zoomKeyframes.toList()
        _lockedCaptionsData.value = locked
        _loadedEvent.value = Unit
    }

    /**
     * Post caption list and update UI
     * @param captions Caption list
     * @param isAlign Whether the segment blocks are rebuilt as well
     */
    fun postCaptions(captions: List<Caption>, isAlign: Boolean) {
        // postValue delivers later, so a read of captionsData right after this call can still see
        // the old list.
        _captionsData.postValue(captions)

        if (isAlign) {
            // In TextTranslated mode the blocks are not rebuilt here; updateCaptionBlocks only
            // refreshes the cut state of the existing ones.
            if (aiTranslateType != AiTranslateType.TextTranslated) {
                val duration = shotVideoMetadata.duration
                val segments = timelineCutManager.buildSegments(captions, duration)
                _blocksData.postValue(segments)
            }
        }
    }

    /**
     * Re-applies the highlight texts to every caption and posts the result.
     */
    fun refreshCaptionHighlights() {
        val highlightTexts = highlightTextsProvider()
        val captions = _captionsData.value ?: return
        for (caption in captions) {
            // Highlights are applied to the caption objects in place, and then the same list is
            // posted again.
            caption.markHighlighted(highlightTexts)
        }
        postCaptions(captions, true)
    }

    /**
     * Lays the captions out with the current text edit settings and marks highlights and cuts.
     */
    fun layoutCaptions(captions: List<Caption>): List<Caption> {
        // Requires captionTextEditManager to be initialized, or the lateinit access throws.
        val textEditManager = captionTextEditManager
        val laidOut: List<Caption> = CaptionLayout.layoutCaptions(
            captions,
            textEditManager.style,
            textEditManager.captionLanguage,
            textEditManager.timingOffset,
            textEditManager.timingDuration
        )
        val highlightTexts = highlightTextsProvider()
        val cutStarts = timelineCutManager.allRanges().map { it.first }
        for (caption in laidOut) {
            caption.markHighlighted(highlightTexts)
            if (aiTranslateType != AiTranslateType.TextTranslated) {
                caption.markTrimmed(ArrayList(cutStarts))
            }
        }
        return laidOut
    }

    /**
     * Applies an edited caption style: it becomes the shot's current style (saved with the shot),
     * and the captions are laid out again in its lines and saved.
     */
    fun applyStyle(style: CaptionTemplate) {
        stylesManager.setCurrentStyleTemplate(style)
        val textEditManager = captionTextEditManager
        textEditManager.style = style
        textEditManager.captionEditor = CaptionRenderer(style, shotVideoMetadata.minDimension / 360.0f, shotVideoMetadata.getDisplaySize().width, captionLanguage)
        textEditManager.updateTiming()
        val captions = layoutCaptions(_captionsData.value ?: return)
        postCaptions(captions, true)
        AppScope.launch(Dispatchers.IO) { SaveCaptionsLambda(this@CaptionEditViewModel, captions)(this) }
    }

    /**
     * Removes the zoom keyframe group starting at [startTime]; the following group then starts
     * from the removed group's predecessor transform.
     * @return whether a group was removed
     */
    fun removeZoomKeyframeGroup(startTime: Long): Boolean {
        val planner = autoZoomPlanner
        val groups = planner.keyframeGroups
        var removed = false
        val index = groups.indexOfFirst { it.startTime == startTime }
        if (index != -1) {
            // When the first group is removed, the next group starts from the identity transform:
            // no translation or rotation, scale 1. The last() call throws if the previous group
            // has no keyframes.
            val previousTransform = groups.getOrNull(index - 1)?.keyframes?.last()?.transform
                ?: AnimationTransform(Translation(0.0f, 0.0f), Rotation(0.0f), Scale(1.0f, 1.0f), AnimationCurve.None)
            val nextIndex = index + 1
            // The next group is replaced before the removal so that nextIndex still points at it.
            if (groups.getOrNull(nextIndex) != null) {
                val next = groups[nextIndex]
                val translation = previousTransform.translate
                groups[nextIndex] = next.withScaleAndOffset(previousTransform.scale.x, translation.x, translation.y)
            }
            removed = true
            planner.isDirty = true
            groups.removeAt(index)
        }
        return removed
    }

    /**
     * Update caption blocks and range cuts
     * @param time Current editing time
     */
    fun updateCaptionBlocks(time: Long) {
        val currentCaptions = _captionsData.value ?: return
        if (aiTranslateType != AiTranslateType.TextTranslated) {
            val cutStarts = timelineCutManager.allRanges().map { it.first }
            currentCaptions.forEach { caption ->
                caption.markTrimmed(ArrayList(cutStarts))
            }
        }
        updateCaptionAt(time, true)
        postCaptions(currentCaptions, true)
        // Text mode: only refresh the cut state of the existing blocks
        if (aiTranslateType == AiTranslateType.TextTranslated) {
            check(aiTranslateType == AiTranslateType.TextTranslated) { "仅 TextTranslated 需要单独更新" }
            val oldBlocks = _blocksData.value
            if (oldBlocks != null) {
                // Both pending and saved ranges count. Enabled blocks are checked against cut
                // ranges and disabled blocks against kept ranges.
                val cutRanges = timelineCutManager.phraseCuts + timelineCutManager.silenceCuts
                val keptRanges = timelineCutManager.phraseKeeps + timelineCutManager.silenceKeeps
                val updatedBlocks = oldBlocks.map { block ->
                    if (block.enabled) {
                        block.withRangeState(TrimRequest.hasRangeAt(cutRanges, true, block.start, block.duration))
                    } else {
                        block.withRangeState(TrimRequest.hasRangeAt(keptRanges, false, block.start, block.duration))
                    }
                }
                _blocksData.postValue(updatedBlocks.wrap())
            }
        }
    }

    /**
     * Update caption active state at specified time
     * @param time Time position
     * @param forceSearch Refresh the current caption even if it has not changed
     * @param isScrubbing Scrubbing mode, passed to the caption animation
     */
    fun updateCaptionAt(time: Long, forceSearch: Boolean = false, isScrubbing: Boolean = false) {
        // Nothing updates until a style is selected.
        val style = stylesManager.getStyleTemplateFlow().value ?: return
        val highlightEnabled = style.activeEffect.hasRegion
        val activeWordRegion = style.activeEffect.region
        val animationType = style.captionTransitionType
        val animationScope = style.captionTransitionScope
        val activeWordAnimation = style.activeEffect.animation
        val zoomStyle = style.dynamicEffect
        val captions: List<Caption> = _captionsData.value ?: return
        val latestCaptions = _captionsData.value
        // Keep the current caption while it still covers the time, otherwise search for it
        val index = if (latestCaptions == null) {
            -1
        } else {
            val current = latestCaptions.getOrNull(currentCaptionIndex)
            if (current != null && isActiveAt(time, current)) {
                currentCaptionIndex
            } else {
                indexOfActiveCaption(latestCaptions, time)
            }
        }
        // A time outside every caption clears the active state, so the next hit counts as a
        // caption change.
        if (index == -1) {
            clearShot()
            return
        }
        val caption = captions.getOrNull(index) ?: return
        // A new caption goes through applyCaptionEffect, which prepares the animation for it. The
        // other branches only advance the animation that is already prepared.
        if (index != currentCaptionIndex) {
            Logger.d(LOG_TAG, "current caption changed : %s", index)
            applyActiveWord(time, caption, activeWordAnimation, activeWordRegion, highlightEnabled)
            applyCaptionEffect(time, animationType, animationScope, caption, isScrubbing)
            // The highlight controller works in timeline time, so the cut ranges are removed from
            // time first.
            highlightController.applyCaptionEffect(index, caption, toTrimmedTime(time), zoomStyle)
            currentCaptionIndex = index
            _currentCaptionData.value = caption
        } else if (forceSearch) {
            applyActiveWord(time, caption, activeWordAnimation, activeWordRegion, highlightEnabled)
            captionAnimationController.update(time, caption, isScrubbing)
            highlightController.applyCaptionEffect(index, caption, toTrimmedTime(time), zoomStyle)
            _currentCaptionData.value = caption
        } else {
            val wordChanged = applyActiveWord(time, caption, activeWordAnimation, activeWordRegion, highlightEnabled)
            val animationChanged = captionAnimationController.update(time, caption, isScrubbing) || wordChanged
            if (highlightController.applyCaptionEffect(index, caption, toTrimmedTime(time), zoomStyle) || animationChanged) {
                _renderTrigger.value = Unit
            }
        }
    }

    /**
     * Apply caption animation for the given caption, or the current one
     * @param time Current time
     * @param curCap Caption to animate, or null for the current caption
     * @param isScrubbing Scrubbing mode
     */
    fun applyCaptionEffect(
        time: Long,
        animationType: AnimationType,
        animationScope: AnimationScope,
        curCap: Caption?,
        isScrubbing: Boolean
    ) {
        // A null curCap falls back to the current caption. Nothing happens when there is none.
        val caption = curCap ?: _currentCaptionData.value ?: return
        // Requires shotVideoMetadata to be initialized.
        val size: Size = shotVideoMetadata.getDisplaySize()
        captionAnimationController.prepare(caption, size, animationType, animationScope)
        highlightController.applyCanvasSize(size)
        captionAnimationController.update(time, caption, isScrubbing)
    }

    /**
     * Apply active word animation to the given caption, or the current one
     * @return whether the active state changed
     */
    fun applyActiveWord(
        time: Long,
        curCap: Caption?,
        activeWordAnimation: ActiveAnimation,
        activeWordRegion: ActiveRegion,
        highlightEnabled: Boolean
    ): Boolean {
        val caption = curCap ?: _currentCaptionData.value ?: return false
        return updateActiveState(time, caption, activeWordAnimation, activeWordRegion, highlightEnabled)
    }

    /**
     * Clear shot state
     */
    fun clearShot() {
        // Clear active phrase data
        _currentCaptionData.value = null
        // Resetting the index makes the next matching caption count as a change, so its animation
        // is prepared again.
        currentCaptionIndex = -1

        // Reset all phrase states
        _captionsData.value?.forEach { caption ->
            caption.lines.forEach { line ->
                line.phrases.forEach { phrase ->
                    // Clear active state
                    phrase.active = false
                    // Clear passed state
                    phrase.passed = false
                }
            }
        }

        // Clear alignment animation state
        captionAnimationController.reset()
    }

    /**
     * Looks for a phrase matching [predicate] and passes the captions and the
     * (caption, line, phrase) indices of the match to [block].
     */
    fun findPhrase(predicate: (Phrase) -> Boolean, block: (List<Caption>, Triple<Int, Int, Int>) -> Unit) {
        // Indices stay -1 until a match is found, so block is called at most once and never when
        // no phrase matches.
        val captions = _captionsData.value ?: return
        var captionIndex = -1
        var lineIndex = -1
        var phraseIndex = -1
        outer@ for ((currentCaption, caption) in captions.withIndex()) {
            for ((currentLine, line) in caption.lines.withIndex()) {
                val matchIndex = line.phrases.indexOfFirst(predicate)
                if (matchIndex != -1) {
                    captionIndex = currentCaption
                    lineIndex = currentLine
                    phraseIndex = matchIndex
                    break@outer
                }
            }
        }
        if (captionIndex != -1) {
            block(captions, Triple(captionIndex, lineIndex, phraseIndex))
        }
    }

    /** The project the shot belongs to: the first folder of its path. */
    val projectId: String get() = shotPath.substringBefore('/')

    /** A caption copied for its edit panel, with its lines and words copied. */
    val editedCaption = MutableLiveData<Caption?>()

    /** The AI highlight request of the captions: whether it runs, its job, and whether its highlights are applied. */
    val autoEditLoading = MutableLiveData(false)
    var autoEditJob: kotlinx.coroutines.Job? = null
    var autoEdited = false

    /** The AI zoom request: whether it runs, and its job. */
    val aiZoomLoading = MutableLiveData(false)
    var aiZoomJob: kotlinx.coroutines.Job? = null

    /** Drops the highlights picked by hand, before the AI's are applied. */
    fun resetHighlights() = captionHighlightManager.reset()

    /** Applies the AI highlights: the phrases the server found are picked, and the captions shown with them. */
    fun runAutoHighlight() {
        captionHighlightManager.selectedPhrases += captionHighlightManager.excludedPhrases
        captionHighlightManager.needsSync = true
        refreshCaptionHighlights()
    }

    /** Undoes the AI highlights: the picked ones are dropped and the captions shown without them. */
    fun restoreCaptions() {
        captionHighlightManager.reset()
        refreshCaptionHighlights()
    }

    fun clearAutoEdit() {
        autoEdited = false
    }

    /** Whether the caption export or a load runs (the editor shows its loading dialog meanwhile). */
    val loadingLive: MutableLiveData<Boolean> get() = _loadingData

    /** Whether a caption's phrases are being edited, and a request to edit them. */
    val phraseEditing = MutableLiveData(false)
    val phraseEditRequest = MutableLiveData(false)

    /** Detects the shot's silences between its phrases: its timeline blocks are built from its captions. */
    fun initDetection() {
        postCaptions(_captionsData.value ?: emptyList(), true)
    }

    /** Applies a style's dynamic effect to the current [caption] at [time]. */
    fun applyDynamicEffect(caption: Caption, time: Long, effect: DynamicEffect) {
        highlightController.applyCaptionEffect(currentCaptionIndex, caption, toTrimmedTime(time), effect)
    }

    /* The members the editor's Compose screen (ClipEditPanel) reads. */

    /** The captions and the timeline's blocks, under the screen's names. */
    val captionSegments: LiveData<List<Caption>> get() = captionsData
    val keywordHighlights: LiveData<ReadOnlyList<Segment>> get() = blocksData
    val captionTrimManager: TrimRequest get() = timelineCutManager
    val queryHighlightPhrases: () -> List<Long> get() = highlightTextsProvider

    /** The caption being edited, which the caption list marks: its index, 0 when none. */
    val selectedMenu: LiveData<Caption?> get() = editedCaption

    fun menuIndexOf(caption: Caption?): Int = _captionsData.value?.indexOf(caption)?.coerceAtLeast(0) ?: 0

    /** The editor player's state (its activity keeps it current). */
    val player = EditorPlayerState()

    /** Playback started or stopped: the caption at the playhead is drawn again. */
    fun onPlayingChanged(playing: Boolean) {
        _renderTrigger.value = Unit
    }

    /** The shot's custom caption templates. */
    @Suppress("UNCHECKED_CAST")
    fun customTemplatesFlow(): StateFlow<List<CaptionTemplate>> = stylesManager.getStyleTemplatesFlow() as StateFlow<List<CaptionTemplate>>

    /** [style] saved as a custom template of the shot's captions (SaveTemplateAction). */
    fun createCustomTemplate(style: CaptionTemplate) {
        val styles = stylesManager as ArtisticTextStyleRepository
        val template = style.toTextStyle()
        styles.prependStyleTemplate(template)
        viewModelScope.launch(Dispatchers.IO) { SaveTemplateAction(shotPath, template, styles).run() }
    }

    /** The custom template [style] removed, and the templates saved. */
    fun removeCustomTemplate(style: CaptionTemplate) {
        val styles = stylesManager as ArtisticTextStyleRepository
        styles.removeStyleTemplate(style)
        viewModelScope.launch(Dispatchers.IO) { SaveTemplateAction(shotPath, styles.getStyleTemplateFlow().value ?: style, styles).run() }
    }

    /** The phrases between [start] and [end] highlighted or not, and the captions shown so. */
    fun setPhrasesHighlighted(start: Long, end: Long, highlighted: Boolean) {
        _captionsData.value.orEmpty().flatMap { caption -> caption.lines.flatMap { it.phrases } }
            .filter { it.pts in start until end.coerceAtLeast(start + 1) }
            .forEach { captionHighlightManager.setPhraseSelected(it, highlighted) }
        refreshCaptionHighlights()
    }

    /** The timeline block starting at [start] trimmed or kept, and the trims saved (trim.json). */
    fun setTrimmed(start: Long, trimmed: Boolean) {
        val block = _blocksData.value?.firstOrNull { it.start == start } ?: return
        val range = block.start until block.end
        val cuts = if (block.text.isEmpty()) timelineCutManager.silenceCuts else timelineCutManager.phraseCuts
        val keeps = if (block.text.isEmpty()) timelineCutManager.silenceKeeps else timelineCutManager.phraseKeeps
        if (trimmed) cuts.add(range) else {
            cuts.remove(range)
            keeps.remove(range)
        }
        updateCaptionBlocks(start)
        if (timelineCutManager.shotPath != null) viewModelScope.launch(Dispatchers.IO) { TrimJsonWriter(timelineCutManager).write() }
    }

    /** A caption text edit asked for by the screen's caption editor. */
    suspend fun startCaptionEdit(request: EditAction) = CaptionEditJob({}, this)(request)

    /** The zoom keyframe groups the screen's zoom panel shows, and the ones it sets (none: the shot's zooms removed). */
    val zoomKeyframes: LiveData<List<KeyframeGroup>> get() = lockedCaptionsData

    fun updateZoomKeyframes(keyframes: List<KeyframeGroup>) {
        autoZoomPlanner.keyframeGroups.clear()
        autoZoomPlanner.keyframeGroups.addAll(keyframes)
        autoZoomPlanner.isDirty = true
        loadZoomAndPublish()
    }

    /** An AI zoom applied: the screen opens its zoom panel. */
    val aiZoomAddedEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** The caption accuracy vote: the shot's vote info no longer asks for one, it is saved and reported. */
    fun voteAsr(upvote: Boolean) {
        val info = asrVoteInfo ?: return
        asrVoteInfo = AsrVoteInfo.copyWithoutVote(info)
        File(StorageFolders.internalFolder.resolve(shotPath), "asr_vote_info.json").writeText(JsonUtils.toJson(AsrVoteInfo::class.java, asrVoteInfo)!!)
        EventBus.post(RateAccuracyResult(if (upvote) FeedbackType.ThumbUp else FeedbackType.ThumbDown, captionLanguage, info.vendor), RateAccuracyResult::class.java)
    }

    /** The accuracy question answered (confirmed: the captions are accurate) or left: it is not asked again in this project. */
    fun onDialogConfirmed() {
        voteAsr(true)
        LocalPreferences.put("ignored_dialog/" + dialogIdOf(projectId), true)
    }

    fun onDialogIgnored() {
        LocalPreferences.put("ignored_dialog/" + dialogIdOf(projectId), true)
    }
    /** The vote info as the caption editor changed it (its accuracy prompt closed), kept in the shot. */
    fun updateAsrVoteInfo(info: AsrVoteInfo?) {
        asrVoteInfo = info ?: return
        File(StorageFolders.internalFolder.resolve(shotPath), "asr_vote_info.json").writeText(JsonUtils.toJson(AsrVoteInfo::class.java, info)!!)
    }

    /** The speed label's and the caption panel's names: the player's state, the caption shown; whether the export carries the watermark. */
    val playerController: EditorPlayerState get() = player
    val currentCaption: LiveData<Caption?> get() = currentCaptionData
    var showWatermark = true

    /** The shot's video as ShotPathSaver hands it to the noise reduction: its media id (sourcePath) and its media path. */
    fun getClipState(): ShotVideoMetadata = shotVideoMetadata
}

/** The shot's source video as the media store knows it (ShotFileUtils.resolveVideoFile looks it up by this id). */
val ShotVideoMetadata.sourcePath: String? get() = mediaId
